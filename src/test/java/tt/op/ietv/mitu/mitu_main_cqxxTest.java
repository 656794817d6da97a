/*
 * Checks the attendance screen, which loads records ten per page. The last list item is a footer
 * whose add button loads the next page. The tests page to the end with coloured statuses and close
 * the progress dialog on failed or non-JSON pages. They also check that a retried first page still
 * starts at the first record, and that a refused token shows the message.
 */
package tt.op.ietv.mitu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import ietvstub.StubServer;
import tt.op.ietv.AppTest;
import tt.op.ietv.R;

public class mitu_main_cqxxTest extends AppTest {
    private static int records(RecyclerView list) {
        return list.getAdapter().getItemCount() - 1; // less the footer
    }

    /** Opens the attendance tile and waits for its first page. */
    private static mitu_main_cqxx open(mitu_main main) {
        main.findViewById(R.id.cq).performClick();
        mitu_main_cqxx attendance = next(main, mitu_main_cqxx.class);
        // A full first page is ten records, with the footer at position 10.
        waitFor("the first page", () -> records(attendance.findViewById(R.id.gofragment_headrec)) == 10);
        return attendance;
    }

    @Test
    public void pagesThroughTheRecordsWithColouredStatus() {
        mitu_main_cqxx attendance = open(mituMain("abc123"));
        RecyclerView list = attendance.findViewById(R.id.gofragment_headrec);
        TextView first = item(list, 0).findViewById(R.id.kqztmc);
        assertEquals("正常", first.getText().toString());
        // A normal status has a green background.
        assertEquals(Color.parseColor("#00CD00"), ((ColorDrawable) first.getBackground()).getColor());

        // After the first page the footer sits at position 10.
        item(list, 10).findViewById(R.id.add).performClick();
        waitFor("the second page", () -> records(list) == 20);
        assertTrue(!attendance.dialog.isShowing());
        int before;
        do { // on to the last page, and one past it, which adds nothing
            before = records(list);
            // The footer's position always equals the number of records.
            item(list, before).findViewById(R.id.add).performClick();
            waitFor("the next page", () -> !attendance.dialog.isShowing());
            // No page adds more than ten records.
            assertTrue(records(list) - before <= 10);
        } while (records(list) > before);
        boolean late = false;
        // At least one late record must exist, and every late one has the yellow background.
        for (int i = 0; i < records(list); i++) {
            TextView status = item(list, i).findViewById(R.id.kqztmc);
            if (status.getText().toString().equals("迟到")) {
                late = true;
                assertEquals(Color.parseColor("#FFC125"), ((ColorDrawable) status.getBackground()).getColor());
            }
        }
        assertTrue(late);
    }

    @Test
    public void failedOrGarbledPagesCloseTheSpinner() {
        mitu_main_cqxx attendance = open(mituMain("abc123"));
        RecyclerView list = attendance.findViewById(R.id.gofragment_headrec);
        // The empty body and "<html>" are an empty answer and one that is not JSON, sent for the
        // next page.
        for (String fault : new String[]{"", "<html>"}) {
            StubServer.faults.put("wdcqxx", fault);
            item(list, 10).findViewById(R.id.add).performClick();
            waitFor("the spinner to close", () -> !attendance.dialog.isShowing());
            assertEquals("您的网络有问题或者服务器异常", toast());
        }
    }

    @Test
    public void aRetriedFirstPageIsStillTheFirst() {
        mitu_main main = mituMain("abc123");
        String first = texts(item(open(main).findViewById(R.id.gofragment_headrec), 0));
        // The "slow" fault is set for the next attendance request before a second screen opens.
        StubServer.faults.put("wdcqxx", "slow");
        // The new screen's first item must match the first record seen before, so a slowed request
        // still starts from the first page.
        RecyclerView retried = open(main).findViewById(R.id.gofragment_headrec);
        assertEquals(first, texts(item(retried, 0)));
    }

    @Test
    public void refusedTokenShowsTheMessageAndClosesTheSpinner() throws Exception {
        // refused opens the attendance tile after the tokens are forgotten and waits for the
        // refusal; the dialog must be closed by then.
        assertFalse(refused(R.id.cq, mitu_main_cqxx.class).dialog.isShowing());
    }
}
