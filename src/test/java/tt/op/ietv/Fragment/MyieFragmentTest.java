/*
 * Checks the mine tab's header counts and rows for a logged-in user and for a logged-out one. Item
 * 0 is the header with three counts, item 1 the posts title row, item 2 the user's posts plus an
 * add card, item 3 a heading, item 4 the address-book groups and item 6 the courses.
 */
package tt.op.ietv.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import tt.op.ietv.AppTest;
import tt.op.ietv.MainActivity;
import tt.op.ietv.R;

public class MyieFragmentTest extends AppTest {
    /**
     * Counts the items of the nested list inside the given mine-list position, after item has
     * bound that position.
     */
    private static int rowCount(RecyclerView mine, int position) {
        return ((RecyclerView) item(mine, position).findViewById(R.id.gofragment_headrec)).getAdapter().getItemCount();
    }

    @Test
    public void countsAndListsTheUsersPostsGroupsAndCourses() {
        // User "1" has one post in the seed data, so photo_text1 reads "1".
        login("1", "张三");
        RecyclerView mine = mineTab(Robolectric.setupActivity(MainActivity.class));
        assertEquals("1", header(mine, R.id.photo_text1));
        assertEquals("3", header(mine, R.id.txl_text1));
        assertEquals("2", header(mine, R.id.kecheng_text1));
        // The title row's texts are exactly its two labels, in order.
        assertEquals("圈子|发布圈子|", texts(item(mine, 1)));
        assertEquals(1 + 1, rowCount(mine, 2)); // the post and the add card
        // The post comes before the add card, showing its text and like count.
        assertTrue(texts(item((RecyclerView) item(mine, 2).findViewById(R.id.gofragment_headrec), 0)).contains("今天的晚霞真好看|2|"));
        assertTrue(texts(item(mine, 3)).startsWith("通讯录|"));
        assertEquals(3, rowCount(mine, 4));
        assertEquals(2, rowCount(mine, 6));
    }

    @Test
    public void loggedOutStillShowsGroupsAndCourses() {
        // With no saved userid the post count is 0, but the groups and courses still load because
        // they do not depend on the user.
        RecyclerView mine = mineTab(Robolectric.setupActivity(MainActivity.class));
        assertEquals("0", header(mine, R.id.photo_text1));
        assertEquals("2", header(mine, R.id.kecheng_text1));
        assertEquals(1, rowCount(mine, 2)); // only the add card
        assertEquals(3, rowCount(mine, 4));
        assertEquals(2, rowCount(mine, 6));
    }
}
