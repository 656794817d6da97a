/*
 * Settings screen whose toolbar back button closes it and whose two rows each start another
 * activity through open, all using the same enter and exit animation pair.
 */
package tt.op.ietv;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import tt.op.ietv.mitu.mitu_main;

//设置：学生系统和意见反馈
public class SetUp extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);
            }
        });
        open(R.id.setup_mitu, mitu_main.class);
        open(R.id.setup_fankui, fankui.class);
    }

    /**
     * Binds the view with this id to start the given activity class; each call wires one row, and
     * the class is captured final so the click listener can use it.
     */
    private void open(int id, final Class<?> activity) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetUp.this, activity));
                overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);
            }
        });
    }
}
