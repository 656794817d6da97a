/*
 * Robolectric tests for the quanzi_details post screen, opened from the first seeded post in the
 * home feed. They check the shown post and comment, that a like counts only once, the comment
 * popup's checks and sending, and pull-to-refresh. Changes are checked both on screen and in
 * StubServer.state(). In that JSON, the posts array holds each post's likes, and the comments
 * array is what a refresh reads again. Which answers the like and comment buttons give depends on
 * whether login ran before openPost.
 */
package tt.op.ietv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ietvstub.StubServer;

public class quanzi_detailsTest extends AppTest {
    /** The first seeded post (张三's, liked by two others, one comment), opened from the home feed. */
    private static quanzi_details openPost() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The feed list sits inside row 2 of the home list. Its row 1 is the post at index 0 of
        // the state's posts array.
        RecyclerView feed = item(main.findViewById(R.id.homefragment_rec), 2).findViewById(R.id.gofragment_headrec);
        waitFor("the feed", () -> feed.getAdapter().getItemCount() == 2);
        item(feed, 1).findViewById(R.id.quanzi_text).performClick();
        quanzi_details details = next(main, quanzi_details.class);
        // Waiting for 评论 1 makes sure the comments have loaded before any test reads the screen.
        waitFor("the comments", () -> count(details).equals("评论 1"));
        return details;
    }

    private static String count(quanzi_details details) {
        return ((TextView) details.findViewById(R.id.pinglun_num)).getText().toString();
    }

    /**
     * The button reads as liked only when its drawable is a bitmap decoded from R.mipmap.ic_liked.
     * Any other drawable, non-bitmap ones included, reads as not liked.
     */
    private static boolean liked(ImageButton up) {
        return up.getDrawable() instanceof BitmapDrawable
                && shadowOf(((BitmapDrawable) up.getDrawable()).getBitmap()).getCreatedFromResId() == R.mipmap.ic_liked;
    }

    private static PopupWindow commentPopup(quanzi_details details, String text) {
        details.findViewById(R.id.pinglun).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.pinglun_text)).setText(text);
        popup.getContentView().findViewById(R.id.pinglun_send).performClick();
        return popup;
    }

    @Test
    public void showsThePostLikesOnceAndComments() throws Exception {
        login("1", "张三");
        quanzi_details details = openPost();
        // The |-separated texts fix the order: author, time and post text, then the comment count,
        // and then the commenter and the comment.
        assertTrue(texts(details.findViewById(R.id.swipe)).contains("张三|2026-10-01 18:30|今天的晚霞真好看|评论 1|李四|真不错|"));

        ImageButton up = details.findViewById(R.id.up);
        up.performClick();
        waitFor("the like mark", () -> liked(up));
        // Two users had already liked the post, so a like that is accepted makes three entries.
        assertEquals(3, StubServer.state().getJSONArray("posts").getJSONObject(0).getJSONArray("likes").length());
        up.performClick();
        // A second like from the same user is refused with a 失败 toast and leaves the count at
        // three.
        waitFor("the refusal", () -> "失败".equals(toast()));
        assertEquals(3, StubServer.state().getJSONArray("posts").getJSONObject(0).getJSONArray("likes").length());

        PopupWindow popup = commentPopup(details, "好美的晚霞");
        // The count rising to 评论 2 shows the comment was stored and the list reloaded. The popup
        // must be closed by then.
        waitFor("the new comment", () -> count(details).equals("评论 2"));
        assertEquals("评论成功", toast());
        assertTrue(!popup.isShowing());
        // every screen and request so far has gone through the app's one queue
        assertEquals(4, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    @Test
    public void commentChecksAndPullToRefresh() throws Exception {
        quanzi_details details = openPost();
        // Two characters are refused for length even while logged out, so the length check comes
        // before the login check.
        commentPopup(details, "ab");
        assertEquals("字太少啦,再施舍一点吧", toast());
        commentPopup(details, "写得真好");
        assertEquals("请登陆后再评论", toast());
        details.findViewById(R.id.up).performClick();
        // The like button also refuses a logged-out user.
        assertEquals("请先登陆哦", toast());

        // The comment is written straight into the state for post 1, so only a reload can bring it
        // onto the screen.
        StubServer.state().getJSONArray("comments").put(new JSONObject().put("quanzi_id", "1").put("userid", "11").put("text", "新评论").put("time", "2026-10-03 08:00"));
        SwipeRefreshLayout swipe = details.findViewById(R.id.swipe);
        // The listener is read from SwipeRefreshLayout's private mListener field and called
        // directly, taking the place of a pull gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        waitFor("the reload", () -> count(details).equals("评论 2"));
    }
}
