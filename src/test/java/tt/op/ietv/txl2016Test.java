/*
 * Robolectric test of the contact groups in row 4 of the mine tab. The first group image opens
 * user_details for the school, with its name and telephone shown and its image address passed as
 * the "img" extra. Another group image opens txl2016, which loads that group's people, and tapping
 * a person opens a user_details intent marked with isIE "1".
 */
package tt.op.ietv;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class txl2016Test extends AppTest {
    @Test
    public void opensTheSchoolAndAGroupsPeople() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView groups = item(mineTab(main), 4).findViewById(R.id.gofragment_headrec);
        item(groups, 0).findViewById(R.id.txl_img).performClick();
        user_details school = next(main, user_details.class);
        assertEquals("学院", ((TextView) school.findViewById(R.id.user_name)).getText().toString());
        assertEquals("10000000000", ((TextView) school.findViewById(R.id.user_telephone)).getText().toString());
        // The school card gets its picture address through the intent rather than loading it.
        assertEquals("http://media.example/ie/web/txl/0.png", school.getIntent().getStringExtra("img"));

        item(groups, 1).findViewById(R.id.txl_img).performClick();
        txl2016 group = next(main, txl2016.class);
        assertEquals("计算机系", ((Toolbar) group.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView people = group.findViewById(R.id.txl2016_rec);
        // The group's people arrive after the screen opens, so the count is waited for.
        waitFor("the group's people", () -> people.getAdapter().getItemCount() == 2);
        // Row 1 shows a person's name followed by the telephone.
        assertEquals("周秘书|13700000102|", texts(item(people, 1)));

        item(people, 1).performClick();
        Intent person = next(group, user_details.class).getIntent();
        assertEquals("1", person.getStringExtra("isIE"));
        // A fresh user_details is built from the same intent, so its shown fields can be checked
        // against the group row.
        user_details card = Robolectric.buildActivity(user_details.class, person).setup().get();
        assertEquals("周秘书", ((TextView) card.findViewById(R.id.user_name)).getText().toString());
        assertEquals("13700000102", ((TextView) card.findViewById(R.id.user_telephone)).getText().toString());
    }
}
