/*
 * Checks the feedback screen. It refuses a too-short complaint or a phone number that fails its
 * check without storing anything, and sends a valid form under the logged-in userid, then
 * finishes. After a failed send, the submit button stays enabled.
 */
package tt.op.ietv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import ietvstub.StubServer;

public class fankuiTest extends AppTest {
    /**
     * Fills both fields and taps submit; the same activity is reused across calls.
     */
    private static void send(fankui activity, String tucao, String dianhua) {
        ((EditText) activity.findViewById(R.id.tucao)).setText(tucao);
        ((EditText) activity.findViewById(R.id.dianhua)).setText(dianhua);
        activity.findViewById(R.id.tijiao).performClick();
    }

    @Test
    public void checksAndSendsFeedback() throws Exception {
        login("2", "李四");
        fankui activity = Robolectric.setupActivity(fankui.class);
        // A one-character complaint is refused even with an 11-digit number.
        send(activity, "卡", "13800000002");
        assertEquals("请填写完整的信息", toast());
        // An 8-digit number is refused even with a valid complaint.
        send(activity, "视频打不开", "12345678");
        assertEquals("请填写完整的信息", toast());
        // Flushes queued main-looper work so a wrongly sent request would show up in the server
        // state.
        waitFor("nothing", () -> true);
        assertEquals(0, StubServer.state().getJSONArray("feedback").length());

        send(activity, "视频打不开", "13800000002");
        // The activity finishes only after the server accepts the feedback.
        waitFor("the answer", activity::isFinishing);
        assertEquals("反馈成功,我们将尽快联系您处理问题", toast());
        JSONArray stored = StubServer.state().getJSONArray("feedback");
        // The stored record must carry the logged-in userid "2" together with the phone and
        // complaint as typed.
        assertEquals("2|13800000002|视频打不开", stored.getJSONObject(0).getString("userid") + "|"
                + stored.getJSONObject(0).getString("dianhua") + "|" + stored.getJSONObject(0).getString("tucao"));
    }

    @Test
    public void aFailedSendCanBeSentAgain() {
        login("2", "李四");
        fankui activity = Robolectric.setupActivity(fankui.class);
        // An empty body from the fankui endpoint makes the send fail.
        StubServer.faults.put("fankui", "");
        send(activity, "视频打不开", "13800000002");
        waitFor("the message", () -> "您的网络有问题或者服务器异常".equals(toast()));
        // The button is enabled again after the failure, so the form can be sent again.
        assertTrue(activity.findViewById(R.id.tijiao).isEnabled());
    }
}
