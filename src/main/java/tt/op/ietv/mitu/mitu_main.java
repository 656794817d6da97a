/*
 * Shows the signed-in student's home screen. On start it reads the id and password saved by
 * mitu_Login from the "data" preferences. If an id is present, it posts them to the login endpoint
 * behind a progress dialog. A Code of 1 yields a webtoken, a display name and a picture URL: the
 * name and picture are shown, and the three tiles kcb, cj and cq get click listeners that pass
 * webtoken to their own activities. A Code of 0, or no saved id, sends the user to mitu_Login. The
 * exit label blanks the saved id so the next start asks for a login.
 */
package tt.op.ietv.mitu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tt.op.ietv.AppRequestQueue;
import tt.op.ietv.R;

public class mitu_main extends Activity {

    private LinearLayout kcb;
    private LinearLayout cq;
    private LinearLayout cj;
    private Toolbar toolbar;
    /**
     * Set only from a Code 1 reply, and the tile listeners are attached in that same step, so a
     * tile cannot be tapped before the token exists.
     */
    private String webtoken;
    /**
     * Non-null whenever listener or errorListener runs, because the dialog is shown just before
     * the request is queued, and the request is queued only in that branch.
     */
    ProgressDialog dialog=null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mitu_main);
        kcb = (LinearLayout)findViewById(R.id.kcb);
        cq = (LinearLayout)findViewById(R.id.cq);
        cj = (LinearLayout)findViewById(R.id.cj);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    finish();
                    overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);

            }
        });

        SharedPreferences data = getSharedPreferences("data", MODE_PRIVATE);
        final String mitu_user = data.getString("mitu_user","");
        final String mitu_pwd = data.getString("mitu_pwd","");
        // A saved id must be at least two characters long; an empty id, such as the one the exit
        // label leaves, or a single character takes the else branch.
        if (mitu_user.length() > 1){
            dialog = ProgressDialog.show(this, null, "页面加载中，请稍后..");

            RequestQueue requestQueue = AppRequestQueue.get(getApplication());
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.fjpit.com/studentportal.php?1=1&m=Appindex&a=checkLogin",
                    listener,errorListener){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<String, String>();

                    map.put("user", mitu_user);
                    map.put("pwd", mitu_pwd);

                    return map;
                }
            };
            requestQueue.add(stringRequest);

        }else {
            //没有保存帐号时自动跳转登陆界面
            Intent intent = new Intent(this,mitu_Login.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);
            // finish only marks the activity to close; onCreate still runs to the end, so setView
            // and the exit listener are set up in both branches.
            finish();
        }
        setView();
        final TextView tuichu = (TextView)findViewById(R.id.tuichu);
        tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Blanking mitu_user alone is enough to make the length check above fail on the
               // next start.
               SharedPreferences data = getSharedPreferences("data", MODE_PRIVATE);
                SharedPreferences.Editor editor = data.edit();
                editor.putString("mitu_user","");
                editor.commit();
                overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);
                finish();
                Toast.makeText(mitu_main.this,"已退出学生系统",Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setView() {
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);

        }
        return false;
    }
    /**
     * Data is itself JSON text inside the reply, hence the second JSONObject parse; its webtoken,
     * xm and txzp keys must all be present, or the catch block runs.
     */
    Response.Listener<String> listener =  new Response.Listener<String>(){
        @Override
        public void onResponse(String response) {
            try {
                JSONObject getjson = new JSONObject(response);
                int Code = getjson.getInt("Code");
                String Data = getjson.getString("Data");
                if (Code == 1){
                    JSONObject dataJson = new JSONObject(Data);
                    webtoken = dataJson.getString("webtoken");
                    String xm = dataJson.getString("xm");
                    String pic = dataJson.getString("txzp");
                    TextView name = (TextView)findViewById(R.id.name);
                    ImageView img = (ImageView)findViewById(R.id.img);
                    name.setText(xm);
                    // The dialog closes before the picture starts loading, so the screen can be
                    // used while Picasso fetches it; RGB_565 uses two bytes per pixel instead of
                    // four, and em_avatar_ph is shown if the load fails.
                    dialog.dismiss();
                    Picasso.with(mitu_main.this)
                            .load(pic)
                            .config(Bitmap.Config.RGB_565)
                            .error(R.mipmap.em_avatar_ph)
                            .into(img);
                    // Each tile starts its screen with webtoken under the extra name webtoken;
                    // mitu_main_cj reads it back with getStringExtra to authorise its own request.
                    kcb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mitu_main.this, mitu_main_kcb.class);
                            intent.putExtra("webtoken",webtoken);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);

                        }
                    });
                    cj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mitu_main.this, mitu_main_cj.class);
                            intent.putExtra("webtoken",webtoken);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);
                        }
                    });
                    cq.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mitu_main.this, mitu_main_cqxx.class);
                            intent.putExtra("webtoken",webtoken);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);
                        }
                    });
                }
                // The server refused the saved credentials, so the user is sent to mitu_Login and
                // this screen closes.
                if (Code == 0){
                    Toast.makeText(getApplicationContext(),"帐号或密码错误，请重新登陆",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mitu_main.this, mitu_Login.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"您的网络有问题或者服务器异常",Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }

        }
    };
    /**
     * On a network or HTTP failure the user sees a toast and the dialog closes, but the tiles keep
     * no listeners, so tapping them does nothing.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(VolleyLog.TAG, volleyError.getMessage(), volleyError);
            Toast.makeText(getApplicationContext(),"您的网络有问题或者服务器异常",Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    };
}
