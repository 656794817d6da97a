/*
 * Follows the settings button in the mine tab's header to SetUp, then checks that its
 * student-system and feedback entries start mitu_main and fankui. next removes each started
 * intent, so each click is checked against its own activity.
 */
package tt.op.ietv;

import org.junit.Test;
import org.robolectric.Robolectric;

import tt.op.ietv.mitu.mitu_main;

public class SetUpTest extends AppTest {
    @Test
    public void opensTheStudentSystemAndFeedback() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        item(mineTab(main), 0).findViewById(R.id.settings).performClick();
        SetUp setUp = next(main, SetUp.class);
        setUp.findViewById(R.id.setup_mitu).performClick();
        next(setUp, mitu_main.class);
        setUp.findViewById(R.id.setup_fankui).performClick();
        next(setUp, fankui.class);
    }
}
