/*
 * Checks the grades screen: it lists grades from the portal and colours failed results red, shows
 * the refusal for an unknown token with an empty list, and closes the progress dialog when the
 * request fails.
 */
package tt.op.ietv.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import ietvstub.StubServer;
import tt.op.ietv.AppTest;
import tt.op.ietv.R;

public class mitu_main_cjTest extends AppTest {
    /**
     * The view's background must be a ColorDrawable, or the cast fails.
     */
    private static int background(View item, int id) {
        return ((ColorDrawable) item.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void listsGradesWithFailuresInRed() {
        mitu_main main = mituMain("abc123");
        main.findViewById(R.id.cj).performClick();
        mitu_main_cj grades = next(main, mitu_main_cj.class);
        RecyclerView list = grades.findViewById(R.id.RecyclerView);
        // The seed data holds three grades for this account.
        waitFor("the grades", () -> list.getAdapter().getItemCount() == 3);
        View pass = item(list, 0);
        // The texts read as course, grade, exam type, term, teacher and class, then type, credits
        // and points.
        assertEquals("高等数学|优秀|正常考试|2025-2026 第1学期 孙老师 软件2601|必修 学分:4 绩点:4.2|", texts(pass));
        // A passing grade keeps the normal background.
        assertEquals(Color.parseColor("#6489b5"), background(pass, R.id.cjmc));
        View fail = item(list, 1);
        assertTrue(texts(fail).startsWith("大学英语|不及格|"));
        assertEquals(Color.parseColor("#FF0000"), background(fail, R.id.cjmc));
        // Item 2's failure is marked on a different field, cjsxmc, rather than on cjmc.
        assertEquals(Color.parseColor("#FF0000"), background(item(list, 2), R.id.cjsxmc));
    }

    @Test
    public void showsTheMessageForARefusedToken() {
        // The screen is built directly with the token "stale", which the server does not know.
        mitu_main_cj grades = Robolectric.buildActivity(mitu_main_cj.class, new Intent().putExtra("webtoken", "stale")).setup().get();
        waitFor("the refusal", () -> "登录已失效，请重新登录".equals(toast()));
        assertEquals(0, ((RecyclerView) grades.findViewById(R.id.RecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void aFailureClosesTheSpinner() {
        // An empty cjcx answer makes the request fail.
        StubServer.faults.put("cjcx", "");
        mitu_main_cj grades = Robolectric.buildActivity(mitu_main_cj.class, new Intent().putExtra("webtoken", "stale")).setup().get();
        waitFor("the spinner to close", () -> !grades.dialog.isShowing());
        assertEquals("您的网络有问题或者服务器异常", toast());
    }
}
