/*
 * Robolectric tests for publishing a post. The mine tab's publish button opens a popup whose album
 * row starts a gallery pick. Answering that pick leads MainActivity to open uphoto, which sends
 * the picture and text. The tests check a logged-in upload and where the new post then shows in
 * the mine tab and the home feed. They also check that nothing is sent while logged out, and that
 * the camera row asks for the picture to be written to a file Uri.
 */
package tt.op.ietv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import ietvstub.StubServer;

public class uphotoTest extends AppTest {
    /** The mine tab, its "发布圈子" tapped: the Initpaizhao popup. */
    private static PopupWindow publishPopup(MainActivity main) {
        item(mineTab(main), 1).findViewById(R.id.fabu).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks a picture through the popup's album row and answers the gallery with a file. */
    private static uphoto pickFromAlbum(MainActivity main) throws Exception {
        publishPopup(main).getContentView().findViewById(R.id.xiangce).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The album row must start ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(main.getCacheDir(), "picked.jpg");
        // A real 720 by 480 JPEG is written with ImageIO, so the preview has a decodable picture
        // to show.
        ImageIO.write(new BufferedImage(720, 480, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // RESULT_OK with a file Uri goes back to MainActivity, after which uphoto is the next
        // screen.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        return next(main, uphoto.class);
    }

    @Test
    public void publishesAPostThatShowsInMineAndHome() throws Exception {
        login("1", "张三");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        uphoto publish = pickFromAlbum(main);
        ImageView preview = publish.findViewById(R.id.uphoto_img);
        waitFor("the picked picture", () -> preview.getDrawable() != null);
        ((EditText) publish.findViewById(R.id.uphoto_text)).setText("新发布的圈子");
        publish.findViewById(R.id.uphoto_fabu).performClick();
        // The screen finishing itself marks a successful upload.
        waitFor("the upload", publish::isFinishing);
        assertEquals("发布成功", toast());
        // The two seeded posts plus the new one make three.
        assertEquals(3, StubServer.state().getJSONArray("posts").length());

        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_mine).performClick();
        RecyclerView mine = main.findViewById(R.id.myidfragment_rec);
        // photo_text1 in the mine header counts the user's posts: user 1's seeded post plus the
        // new one make 2.
        waitFor("the new post in mine", () -> header(mine, R.id.photo_text1).equals("2"));
        // Row 2 of the mine list holds the user's posts. The new one is at row 1.
        RecyclerView posts = item(mine, 2).findViewById(R.id.gofragment_headrec);
        assertTrue(texts(item(posts, 1)).contains("新发布的圈子"));
        main.findViewById(R.id.tab_home).performClick();
        RecyclerView feed = item(main.findViewById(R.id.homefragment_rec), 2).findViewById(R.id.gofragment_headrec);
        // The home feed grows from two posts to three.
        waitFor("the new post at home", () -> feed.getAdapter().getItemCount() == 3);
        // The newest post leads the feed at row 0.
        assertTrue(texts(item(feed, 0)).contains("新发布的圈子|张三|0|"));
    }

    @Test
    public void loggedOutSendsNothing() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        uphoto publish = pickFromAlbum(main);
        publish.findViewById(R.id.uphoto_fabu).performClick();
        assertEquals("请先登陆后再发布", toast());
        // The condition is true from the start, so the checks below run right after.
        waitFor("nothing", () -> true);
        assertFalse(publish.isFinishing());
        // The posts array keeps only the two seeded posts.
        assertEquals(2, StubServer.state().getJSONArray("posts").length());
    }

    @Test
    public void cameraWritesToANewFile() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        publishPopup(main).getContentView().findViewById(R.id.paizhao).performClick();
        // The camera row starts ACTION_IMAGE_CAPTURE for a result, with EXTRA_OUTPUT naming where
        // the picture goes.
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("file", output.getScheme());
        // The output must be a file Uri whose parent folder already exists, since the camera only
        // writes the file.
        assertTrue(new File(output.getPath()).getParentFile().isDirectory());
    }
}
