/*
 * Tests the Go tab list: it loads teachers and videos from the server, reloads on a pull, and
 * opens the teacher or player screen on a tap. A second test makes the reload fail or return
 * non-JSON and checks that the spinner stops. The pull is simulated by calling the
 * SwipeRefreshLayout's private listener through reflection.
 */
package tt.op.ietv.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import ietvstub.StubServer;
import tt.op.ietv.AppTest;
import tt.op.ietv.MainActivity;
import tt.op.ietv.R;
import tt.op.ietv.VideoPlayer;
import tt.op.ietv.user_details;

public class GoFragmentTest extends AppTest {
    @Test
    public void listsTeachersAndVideosAndReloadsOnPull() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.tab_go).performClick();
        final RecyclerView list = activity.findViewById(R.id.gofragmentrec);
        // Two leading rows plus the three seeded videos; the teacher row is item 0, and videos
        // follow from position 2.
        waitFor("the Go data", () -> list.getAdapter().getItemCount() == 3 + 2);
        RecyclerView teachers = item(list, 0).findViewById(R.id.gofragment_headrec);
        assertEquals(2, teachers.getAdapter().getItemCount());
        assertTrue(texts(item(teachers, 0)).contains("王老师|软件学院教授"));

        // The video is added straight into the server's state, so only a fresh request can show
        // it; the count of 4 + 2 checked after the pull proves the reload asked again.
        StubServer.state().getJSONArray("videos").put(new JSONObject().put("id", "104").put("title", "新视频").put("time", "2026-12-01").put("userid", "12"));
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe1);
        // mListener is SwipeRefreshLayout's private field holding the listener the fragment set;
        // calling onRefresh stands in for the gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        waitFor("the reload", () -> list.getAdapter().getItemCount() == 4 + 2);

        // Teacher item 1 is the second teacher; its name travels to user_details as the "name"
        // extra.
        item(teachers, 1).performClick();
        assertEquals("陈老师", next(activity, user_details.class).getIntent().getStringExtra("name"));
        // Position 5 is the last of the six items, the video just added, and its title travels to
        // the player.
        item(list, 5).findViewById(R.id.gofragment_video_item_img).performClick();
        assertEquals("新视频", next(activity, VideoPlayer.class).getIntent().getStringExtra("title"));
    }

    @Test
    public void aFailedOrGarbledReloadStopsTheSpinner() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.tab_go).performClick();
        RecyclerView list = activity.findViewById(R.id.gofragmentrec);
        waitFor("the Go data", () -> list.getAdapter().getItemCount() == 3 + 2);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe1);
        // The empty body and "<html>" are an empty answer and one that is not JSON; the faults key
        // names the endpoint they replace.
        for (String fault : new String[]{"", "<html>"}) {
            StubServer.faults.put("getgofragment", fault);
            // The spinner is turned on by hand so the wait proves the fragment turns it off on the
            // error path.
            swipe.setRefreshing(true);
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
            waitFor("the spinner to stop", () -> !swipe.isRefreshing());
        }
    }
}
