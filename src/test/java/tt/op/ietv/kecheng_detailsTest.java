/*
 * Opens courses from the mine tab's course row and checks the details screen. A logged-in user can
 * enrol once, and the enrolment count and button label persist on the server and show again on
 * reopening. A logged-out user is refused without a request. An enrolled user sees the course's
 * attendance records.
 */
package tt.op.ietv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import ietvstub.StubServer;

public class kecheng_detailsTest extends AppTest {
    /** Taps a course in the mine tab's course row and waits for its details to load. */
    private static kecheng_details openCourse(int position) {
        // Each call builds a fresh MainActivity, so a second openCourse reloads the course from
        // the server.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView courses = item(mineTab(main), 6).findViewById(R.id.gofragment_headrec);
        item(courses, position).findViewById(R.id.kc_pic).performClick();
        kecheng_details details = next(main, kecheng_details.class);
        Button baoming = details.findViewById(R.id.baoming);
        // Either state shows that the details have loaded: the button has a click listener, or it
        // shows the enrolled label.
        waitFor("the course details", () -> baoming.hasOnClickListeners() || baoming.getText().toString().equals("已报名"));
        return details;
    }

    private static String text(kecheng_details details, int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    @Test
    public void enrolsOnceAndShowsIt() throws Exception {
        login("2", "李四");
        kecheng_details details = openCourse(0);
        assertEquals("Android开发", text(details, R.id.name));
        assertEquals("王老师", text(details, R.id.techername));
        assertEquals("周一 08:00", text(details, R.id.time));
        assertEquals("实训楼301", text(details, R.id.didian));
        // The seed data has one student enrolled in course 0.
        assertEquals("1人报名", text(details, R.id.baomingrenshu));
        assertEquals("报名", text(details, R.id.baoming));

        details.findViewById(R.id.baoming).performClick();
        waitFor("the enrolment", () -> text(details, R.id.baoming).equals("已报名"));
        assertEquals("2人报名", text(details, R.id.baomingrenshu));
        // The server's students array now holds "2" after the seeded "1"; compact JSON makes the
        // string exact.
        assertEquals("[\"1\",\"2\"]", StubServer.state().getJSONArray("courses").getJSONObject(0).getJSONArray("students").toString());

        // Reopening proves the enrolled label and the count of two come from the server, not from
        // the old screen.
        kecheng_details again = openCourse(0);
        assertEquals("已报名", text(again, R.id.baoming));
        assertEquals("2人报名", text(again, R.id.baomingrenshu));
    }

    @Test
    public void loggedOutCannotEnrol() throws Exception {
        kecheng_details details = openCourse(1);
        assertEquals("Java基础", text(details, R.id.name));
        details.findViewById(R.id.baoming).performClick();
        assertEquals("请先登陆后再报名哦", toast());
        // Course 1 still has no students, so the refused tap sent nothing.
        assertEquals(0, StubServer.state().getJSONArray("courses").getJSONObject(1).getJSONArray("students").length());
    }

    @Test
    public void showsTheEnrolledUsersAttendance() {
        // User "1" is the student already enrolled in course 0, so its attendance loads.
        login("1", "张三");
        kecheng_details details = openCourse(0);
        RecyclerView attendance = details.findViewById(R.id.gofragment_headrec);
        // Four records, one for each mark checked below.
        waitFor("the attendance", () -> attendance.getAdapter().getItemCount() == 4);
        // The marks appear in this order on the buttons of items 0 to 3.
        String[] marks = {"出勤", "迟到", "请假", "旷课"};
        for (int i = 0; i < 4; i++) {
            assertEquals(marks[i], ((Button) item(attendance, i).findViewById(R.id.chuqin)).getText().toString());
        }
        assertTrue(texts(item(attendance, 0)).contains("讲师:王老师|课程:Android开发|实训楼301|2026-09-07 08:00|"));
    }
}
