/*
 * Checks mitu_main's automatic login from a saved account. It checks that the tiles open with the
 * same session token, and that logout clears the saved user. A missing or refused account sends
 * the user to the login screen. A failed login closes the progress dialog.
 */
package tt.op.ietv.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ietvstub.StubServer;
import tt.op.ietv.AppTest;
import tt.op.ietv.R;

public class mitu_mainTest extends AppTest {
    @Test
    public void logsInBySavedAccountOpensTilesAndForgetsIt() {
        mitu_main main = mituMain("abc123");
        assertEquals("赵同学", ((TextView) main.findViewById(R.id.name)).getText().toString());
        ImageView photo = main.findViewById(R.id.img);
        waitFor("the photo", () -> photo.getDrawable() != null);
        main.findViewById(R.id.cj).performClick();
        // Each tile gets the token from the login as its "webtoken" extra; the same value must
        // reach all three screens.
        String token = next(main, mitu_main_cj.class).getIntent().getStringExtra("webtoken");
        assertTrue(token.length() > 8);
        main.findViewById(R.id.cq).performClick();
        assertEquals(token, next(main, mitu_main_cqxx.class).getIntent().getStringExtra("webtoken"));
        main.findViewById(R.id.kcb).performClick();
        assertEquals(token, next(main, mitu_main_kcb.class).getIntent().getStringExtra("webtoken"));

        // Logout shows a toast, finishes, and sets mitu_user to "" instead of removing it.
        main.findViewById(R.id.tuichu).performClick();
        assertEquals("已退出学生系统", toast());
        assertTrue(main.isFinishing());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).getString("mitu_user", null));
    }

    @Test
    public void withoutOrWithARefusedAccountOpensTheLogin() {
        // With no saved account, the screen finishes at once and starts mitu_Login.
        mitu_main none = Robolectric.setupActivity(mitu_main.class);
        assertTrue(none.isFinishing());
        next(none, mitu_Login.class);

        // "changed" is not the accepted password, so the portal refuses it and the screen sends
        // the user to the login screen.
        mitu_main refused = mituMain("changed");
        assertTrue(refused.isFinishing());
        assertEquals("帐号或密码错误，请重新登陆", toast());
        next(refused, mitu_Login.class);
    }

    @Test
    public void aFailedLoginClosesTheSpinner() {
        // An empty checkLogin answer makes the login fail; only the user is saved, with no
        // password.
        StubServer.faults.put("checkLogin", "");
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putString("mitu_user", "20260001").commit();
        mitu_main main = Robolectric.setupActivity(mitu_main.class);
        waitFor("the message", () -> "您的网络有问题或者服务器异常".equals(toast()));
        // dialog is the activity's progress dialog, which must close after the failure.
        assertFalse(main.dialog.isShowing());
    }
}
