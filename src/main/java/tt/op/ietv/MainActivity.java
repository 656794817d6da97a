/*
 * Hosts the three main tabs. All fragments are added once at start and afterwards only hidden or
 * shown, so each keeps its view and state. switchTab hides the current fragment, shows the chosen
 * one and recolors the tab labels, with each tab and its fragment sharing the same index.
 */
package tt.op.ietv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import tt.op.ietv.Fragment.GoFragment;
import tt.op.ietv.Fragment.HomeFragment;
import tt.op.ietv.Fragment.MyieFragment;

public class MainActivity extends AppCompatActivity {
    private Fragment[] fragments;
    private TextView[] tabs;
    /**
     * Index of the visible fragment; its default 0 matches fragments[0], the one left shown at
     * start.
     */
    private int current;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fragments = new Fragment[]{new HomeFragment(), new GoFragment(), new MyieFragment()};
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_go), (TextView) findViewById(R.id.tab_mine)};
        //三个页面只添加一次，之后用hide/show切换
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_frame, fragments[0])
                .add(R.id.main_frame, fragments[1]).hide(fragments[1])
                .add(R.id.main_frame, fragments[2]).hide(fragments[2])
                .commit();
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchTab(index);
                }
            });
        }
        // current is already 0, so this adds no transaction and only colors the tabs.
        switchTab(0);
    }

    private void switchTab(int index) {
        // Picking the already visible tab skips the transaction but still refreshes the colors.
        if (index != current) {
            getSupportFragmentManager().beginTransaction().hide(fragments[current]).show(fragments[index]).commit();
            current = index;
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.colorPrimary : android.R.color.darker_gray));
        }
    }
}
