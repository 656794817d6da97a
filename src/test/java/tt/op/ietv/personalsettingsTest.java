/*
 * Robolectric test of the personalsettings screen, reached from the mine tab's header. It covers
 * login checks and refusal, and the SharedPreferences file "data" that a login fills with userid
 * and username. It also covers an avatar change through the album popup, which uploads the picture
 * and sets the touxiang flag, and a logout that removes the user keys. After each change it
 * switches tabs in MainActivity, so that the mine header is rebuilt from the stored values.
 */
package tt.op.ietv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

public class personalsettingsTest extends AppTest {
    /**
     * The logged-in user lives in the preferences file named data. Mode 0 is MODE_PRIVATE.
     */
    private static SharedPreferences data() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("data", 0);
    }

    private static void tryLogin(personalsettings settings, String telephone, String password) {
        ((EditText) settings.findViewById(R.id.ps_telephone)).setText(telephone);
        ((EditText) settings.findViewById(R.id.ps_password)).setText(password);
        settings.findViewById(R.id.ps_login).performClick();
    }

    /**
     * Tapping home first makes the tap on mine a real tab change, so the header is read again from
     * the preferences.
     */
    private static void switchToMine(MainActivity main) {
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_mine).performClick();
    }

    @Test
    public void logsInChangesTheAvatarAndLogsOut() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView mine = mineTab(main);
        assertEquals("请登录", header(mine, R.id.myiefragment_username));
        item(mine, 0).findViewById(R.id.myiefragment_username).performClick();
        personalsettings settings = next(main, personalsettings.class);

        // Empty fields are refused with a toast that is read at once, with no wait.
        tryLogin(settings, "", "");
        assertEquals("请输入手机号和密码", toast());
        // A wrong password must produce the refusal toast and leave no userid stored.
        tryLogin(settings, "13800000001", "wrong");
        waitFor("the refusal", () -> "手机号或密码错误".equals(toast()));
        assertFalse(data().contains("userid"));
        tryLogin(settings, "13800000001", "123456");
        // The login counts as done only once userid is written. The name and id checks follow it.
        waitFor("the login", () -> data().contains("userid"));
        assertEquals("1", data().getString("userid", ""));
        assertEquals("张三", data().getString("username", ""));
        switchToMine(main);
        waitFor("the name in the header", () -> header(mine, R.id.myiefragment_username).equals("张三"));

        settings.findViewById(R.id.ps_change).performClick();
        // The change button opens a popup whose xiangce row starts the album pick for a result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.xiangce).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        // A few bytes framed by the JPEG start and end markers. They are compared exactly after
        // the upload, so any change on the way fails the test.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 9, 8, 7, (byte) 0xFF, (byte) 0xD9};
        File file = new File(settings.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        // The answer carries a file Uri to those bytes, the way a gallery returns a chosen
        // picture.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor("the upload", () -> "头像已更换".equals(toast()));
        assertTrue(data().getBoolean("touxiang", false));
        // The avatar is stored under the user's id, so user 1's picture is 1.jpg.
        try (InputStream in = new URL("http://media.example/ie/web/headpic/images/1.jpg").openStream()) {
            assertTrue(Arrays.equals(picture, in.readAllBytes()));
        }
        switchToMine(main);
        // touxiang marks a new avatar. The mine header sets it back to false once it reloads, so
        // the flag turning false shows the reload ran.
        waitFor("the header's reload", () -> !data().getBoolean("touxiang", true));

        // Logout removes both keys at once, and this is checked without waiting.
        settings.findViewById(R.id.ps_logout).performClick();
        assertFalse(data().contains("userid"));
        assertFalse(data().contains("username"));
        switchToMine(main);
        waitFor("the header logged out", () -> header(mine, R.id.myiefragment_username).equals("请登录"));
    }
}
