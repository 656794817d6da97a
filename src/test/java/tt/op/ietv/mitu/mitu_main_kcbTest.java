/*
 * Robolectric tests for the mitu_main_kcb timetable screen, which mitu_main's kcb button opens.
 * The page is read back from the shadow WebView's last loadDataWithBaseURL call. The tests drive
 * the week picker popup, and check that the loading dialog closes on a refused token, an empty
 * answer or a garbled one. The third test feeds those bad answers by putting bodies into
 * StubServer.faults under the key "zkcb" before each tap.
 */
package tt.op.ietv.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ietvstub.StubServer;
import tt.op.ietv.AppTest;
import tt.op.ietv.R;

public class mitu_main_kcbTest extends AppTest {
    /**
     * Only the latest loadDataWithBaseURL call is returned, so after a week change this gives the
     * new week's page, not the first one.
     */
    private static String page(mitu_main_kcb timetable) {
        return shadowOf((WebView) timetable.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsTheWeekAndPicksAnother() {
        mitu_main main = mituMain("abc123");
        main.findViewById(R.id.kcb).performClick();
        mitu_main_kcb timetable = next(main, mitu_main_kcb.class);
        Toolbar toolbar = timetable.findViewById(R.id.toolbar);
        // The title carries the current week number, and the rest of the test depends on reading
        // it.
        waitFor("the timetable", () -> String.valueOf(toolbar.getTitle()).matches("第\\d+周课表"));
        // Stripping every non-digit turns a title like 第5周课表 into "5", so the picker row checked
        // below is index 4.
        String week = String.valueOf(toolbar.getTitle()).replaceAll("\\D", "");
        assertTrue(page(timetable).contains("\tfont-family:微软雅黑;"));
        assertTrue(page(timetable).contains("Android开发"));
        WebView web = timetable.findViewById(R.id.webview);
        // A true result means the screen's WebViewClient keeps link taps out of the WebView
        // instead of letting it navigate.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link("http://portal.example/")));

        timetable.findViewById(R.id.select).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView weeks = picker.getContentView().findViewById(R.id.gofragment_headrec);
        // Rows 0 to 23 stand for weeks 1 to 24.
        assertEquals(24, weeks.getAdapter().getItemCount());
        TextView current = item(weeks, Integer.parseInt(week) - 1).findViewById(R.id.text);
        // The row of the week currently shown is marked by white text.
        assertEquals(Color.WHITE, current.getCurrentTextColor());

        // Row index 2 is week 3, and both the title and the page must follow it.
        item(weeks, 2).performClick();
        waitFor("week 3", () -> String.valueOf(toolbar.getTitle()).equals("第3周课表"));
        String third = page(timetable);
        // Both ends of week 3's date range must appear as cell endings, and its lessons must
        // differ from the first page's.
        assertTrue(third.contains("09-21</div>") && third.contains("09-27</div>"));
        assertTrue(third.contains("Java基础"));
        assertFalse(third.contains("数据库"));
    }

    @Test
    public void refusedTokenShowsTheMessageAndClosesTheSpinner() throws Exception {
        assertFalse(refused(R.id.kcb, mitu_main_kcb.class).dialog.isShowing());
    }

    @Test
    public void aFailedOrGarbledAnswerClosesTheSpinner() {
        mitu_main main = mituMain("abc123");
        // Each bad body gets a new screen from the same mitu_main. Both must end in the same
        // network-error toast.
        for (String fault : new String[]{"", "<html>"}) {
            StubServer.faults.put("zkcb", fault);
            main.findViewById(R.id.kcb).performClick();
            mitu_main_kcb timetable = next(main, mitu_main_kcb.class);
            // dialog is the screen's loading spinner, and it must also close on failure.
            waitFor("the spinner to close", () -> !timetable.dialog.isShowing());
            assertEquals("您的网络有问题或者服务器异常", toast());
        }
    }
}
