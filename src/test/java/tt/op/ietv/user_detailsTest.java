/*
 * Robolectric test that a teacher card opened from the go tab's first list row shows the name at
 * once but fills in the telephone later, so only the telephone is waited for.
 */
package tt.op.ietv;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class user_detailsTest extends AppTest {
    @Test
    public void fetchesAFamousTeachersTelephone() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tab_go).performClick();
        RecyclerView list = main.findViewById(R.id.gofragmentrec);
        // The teacher list must reach five rows before its first row is tapped.
        waitFor("the teachers", () -> list.getAdapter().getItemCount() == 5);
        item(item(list, 0).findViewById(R.id.gofragment_headrec), 0).performClick();
        user_details card = next(main, user_details.class);
        assertEquals("王老师", ((TextView) card.findViewById(R.id.user_name)).getText().toString());
        TextView telephone = card.findViewById(R.id.user_telephone);
        waitFor("the telephone", () -> telephone.getText().toString().equals("13900000011"));
    }
}
