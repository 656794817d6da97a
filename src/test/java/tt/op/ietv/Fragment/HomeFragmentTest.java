/*
 * Checks that the home tab lists posts from every user, newest first, and that tapping a post's
 * picture or its author's avatar opens the post or user screen with the right extras. The feed is
 * a nested RecyclerView inside item 2 of the home list.
 */
package tt.op.ietv.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import tt.op.ietv.AppTest;
import tt.op.ietv.MainActivity;
import tt.op.ietv.R;
import tt.op.ietv.quanzi_details;
import tt.op.ietv.user_details;

public class HomeFragmentTest extends AppTest {
    @Test
    public void listsEveryUsersPostsAndOpensThem() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView home = activity.findViewById(R.id.homefragment_rec);
        // The feed sits in the home list's third item and reuses the gofragment_headrec id.
        RecyclerView feed = item(home, 2).findViewById(R.id.gofragment_headrec);
        waitFor("the feed", () -> feed.getAdapter().getItemCount() == 2);
        // newest first, with text, author and like count
        assertTrue(texts(item(feed, 0)).contains("图书馆三楼见|李四|0|"));
        View first = item(feed, 1);
        assertTrue(texts(first).contains("今天的晚霞真好看|张三|2|"));

        // The picture opens quanzi_details; the extras carry the post id, the author name and the
        // like count as strings, and "2" matches the count shown above.
        first.findViewById(R.id.quanzi_img).performClick();
        Intent details = next(activity, quanzi_details.class).getIntent();
        assertEquals("1", details.getStringExtra("quanzi_id"));
        assertEquals("张三", details.getStringExtra("quanzi_name"));
        assertEquals("2", details.getStringExtra("quanzi_zan"));
        // The avatar opens user_details with the author's userid.
        first.findViewById(R.id.quanzi_user_img).performClick();
        assertEquals("1", next(activity, user_details.class).getIntent().getStringExtra("userid"));
    }
}
