/*
 * Checks the student-system login screen. It refuses an empty password locally and shows the
 * portal's refusal of a wrong one without saving it. It saves the account and opens mitu_main
 * after a correct login. It also checks that a non-JSON answer leaves the login button usable.
 */
package tt.op.ietv.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ietvstub.StubServer;
import tt.op.ietv.AppTest;
import tt.op.ietv.R;

public class mitu_LoginTest extends AppTest {
    private static void tryLogin(mitu_Login login, String user, String pwd) {
        ((EditText) login.findViewById(R.id.login_telephone)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(pwd);
        login.findViewById(R.id.login_login).performClick();
    }

    @Test
    public void checksFieldsAndPasswordThenOpensTheSystem() {
        SharedPreferences data = RuntimeEnvironment.getApplication().getSharedPreferences("data", 0);
        mitu_Login login = Robolectric.setupActivity(mitu_Login.class);
        // An empty password is rejected by the format check with a toast.
        tryLogin(login, "20260001", "");
        assertEquals("帐号和密码格式有误", toast());
        tryLogin(login, "20260001", "wrong");
        // The portal rejects "wrong", and nothing is saved to preferences.
        waitFor("the portal's answer", () -> "用户名或密码错误".equals(toast()));
        assertFalse(data.contains("mitu_user"));

        // "abc123" is the password the portal accepts; both fields are then saved and the screen
        // finishes.
        tryLogin(login, "20260001", "abc123");
        waitFor("the login", login::isFinishing);
        assertEquals("登陆成功！", toast());
        assertEquals("20260001", data.getString("mitu_user", ""));
        assertEquals("abc123", data.getString("mitu_pwd", ""));
        next(login, mitu_main.class);
    }

    @Test
    public void aGarbledAnswerLetsTheUserTryAgain() {
        // "<html>" replaces the checkLogin answer with text that is not JSON.
        StubServer.faults.put("checkLogin", "<html>");
        mitu_Login login = Robolectric.setupActivity(mitu_Login.class);
        tryLogin(login, "20260001", "abc123");
        waitFor("the message", () -> "您的网络有问题或者服务器异常".equals(toast()));
        // The button stays clickable, so the user can try again.
        assertTrue(login.findViewById(R.id.login_login).isClickable());
    }
}
