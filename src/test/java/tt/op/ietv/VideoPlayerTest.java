/*
 * Opens the first video from the Go tab and checks the player screen. It checks the video path and
 * the details page built from the video id, the comment list and count, and that links in the
 * details page load in the same web view. It also sends a comment as a logged-in user, and checks
 * that short comments and logged-out users are refused without storing anything.
 */
package tt.op.ietv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import ietvstub.StubServer;

public class VideoPlayerTest extends AppTest {
    /**
     * Position 2 is the first video after the Go list's two leading rows; the wait on "评论 1" makes
     * sure the one comment on this video has loaded before any check.
     */
    private VideoPlayer openFirstVideo() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tab_go).performClick();
        RecyclerView list = main.findViewById(R.id.gofragmentrec);
        waitFor("the videos", () -> list.getAdapter().getItemCount() == 5);
        item(list, 2).findViewById(R.id.gofragment_video_item_img).performClick();
        VideoPlayer player = next(main, VideoPlayer.class);
        waitFor("the comments", () -> ((TextView) player.findViewById(R.id.pinglun_num)).getText().toString().equals("评论 1"));
        return player;
    }

    /** The comment field beside the send button (the comments' items use the same id). */
    private static EditText commentField(VideoPlayer player) {
        // findViewById returns the first match in the tree, which can be inside a comment item, so
        // the field is taken as the first child of the send button's parent.
        return (EditText) ((ViewGroup) player.findViewById(R.id.pinglun_send).getParent()).getChildAt(0);
    }

    @Test
    public void playsTheVideoListsAndSendsComments() throws Exception {
        login("2", "李四");
        VideoPlayer player = openFirstVideo();
        ViewGroup vv = player.findViewById(R.id.vv);
        assertTrue(texts(vv).contains("Android入门第一课"));
        // Both the video path and the details URL are built from the video id 101.
        assertEquals("http://media.example/ie/web/video/101.mp4", shadowOf((VideoView) vv.getChildAt(0)).getVideoPath());
        assertEquals("http://media.example/ie/web/details/101.html", shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl());
        RecyclerView comments = player.findViewById(R.id.RecyclerView);
        assertTrue(texts(item(comments, 0)).contains("张三|讲得很清楚|"));
        WebView web = player.findViewById(R.id.webview);
        // True means the client handled the link itself, and the last loaded URL shows it loaded
        // the new page into the same web view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link("http://media.example/ie/web/details/102.html")));
        assertEquals("http://media.example/ie/web/details/102.html", shadowOf(web).getLastLoadedUrl());

        commentField(player).setText("期待下一课");
        player.findViewById(R.id.pinglun_send).performClick();
        // The count goes from 1 to 2 only after the server has stored the comment and the list has
        // reloaded; the new comment is item 1, after the older one.
        waitFor("the new comment", () -> ((TextView) player.findViewById(R.id.pinglun_num)).getText().toString().equals("评论 2"));
        assertEquals("评论成功", toast());
        assertTrue(texts(item(comments, 1)).contains("李四|期待下一课|"));
    }

    @Test
    public void refusesShortCommentsAndLoggedOutUsers() throws Exception {
        VideoPlayer player = openFirstVideo();
        EditText text = commentField(player);
        // "ab" is refused for length before any login check, so the logged-out user gets the
        // length message first.
        text.setText("ab");
        player.findViewById(R.id.pinglun_send).performClick();
        assertEquals("字太少啦,再施舍一点吧", toast());
        text.setText("很好的一课");
        player.findViewById(R.id.pinglun_send).performClick();
        assertEquals("请先登陆后评论", toast());
        // A condition that is already true returns at once after one idle, flushing queued
        // main-looper work before the server state is read.
        waitFor("nothing", () -> true);
        JSONArray stored = StubServer.state().getJSONArray("comments");
        // Still the seeded count, so neither refused tap stored a comment.
        assertEquals(2, stored.length());
    }
}
