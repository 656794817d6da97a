/*
 * Checks that MainActivity opens on the home tab and that each tab click shows that fragment's
 * list and hides the one shown before. isShown is true only when a view and all its ancestors are
 * visible, so it tells which fragment is on screen.
 */
package tt.op.ietv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {
    @Test
    public void startsOnHomeAndSwitchesTabs() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.findViewById(R.id.homefragment_rec).isShown());
        assertFalse(activity.findViewById(R.id.gofragmentrec).isShown());

        activity.findViewById(R.id.tab_mine).performClick();
        // Waits because the fragment switch only takes effect once the main looper runs.
        waitFor("the mine tab", () -> activity.findViewById(R.id.myidfragment_rec).isShown());
        assertFalse(activity.findViewById(R.id.homefragment_rec).isShown());
        RecyclerView mine = activity.findViewById(R.id.myidfragment_rec);
        // With no saved login, the header's name field shows the login prompt.
        assertEquals("请登录", ((TextView) item(mine, 0).findViewById(R.id.myiefragment_username)).getText().toString());

        activity.findViewById(R.id.tab_go).performClick();
        waitFor("the Go tab", () -> activity.findViewById(R.id.gofragmentrec).isShown());
        assertFalse(activity.findViewById(R.id.myidfragment_rec).isShown());
    }
}
