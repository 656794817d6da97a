/*
 * Lets the user sign in with an id and a password. Tapping the login button turns the inputs off
 * and posts both values as form fields through the Volley queue. The reply goes to listener or
 * errorListener. A Code of 1 stores the id and password in the private "data" preferences under
 * mitu_user and mitu_pwd, then opens mitu_main and closes this screen; mitu_main reads those keys
 * to log in again by itself. The failure paths turn the inputs back on so the user can retry.
 */
package tt.op.ietv.mitu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tt.op.ietv.AppRequestQueue;
import tt.op.ietv.R;

public class mitu_Login extends Activity {

    private EditText userid;
    private EditText password;
    private String telephone;
    private Toolbar toolbar;
    private Button Login;
    private Button register;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mitu_login);
        setview();
    }
    /**
     * Must run after setContentView, because every findViewById here looks in the inflated
     * mitu_login layout; it only wires listeners, and nothing is sent until the button is tapped.
     */
    private void setview() {
        Login = (Button)findViewById(R.id.login_login);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        userid = (EditText)findViewById(R.id.login_telephone);
        password = (EditText)findViewById(R.id.login_password);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);
            }
        });
        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only checks that both fields are non-empty, so one character in each is enough
                // to send the request; an empty field shows a short toast instead.
                if (userid.getText().length() > 0 && password.getText().length() > 0){
                    // Turned off so repeated taps cannot queue a second request while one is
                    // pending; listener and errorListener turn them back on.
                    Login.setClickable(false);
                    userid.setClickable(false);
                    password.setClickable(false);

                    RequestQueue requestQueue = AppRequestQueue.get(getApplication());
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.fjpit.com/studentportal.php?1=1&m=Appindex&a=checkLogin",
                            listener,errorListener){
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> map = new HashMap<String, String>();

                            map.put("user", userid.getText().toString());
                            map.put("pwd", password.getText().toString());

                            return map;
                        }
                    };
                    requestQueue.add(stringRequest);
                }else {
                    Toast.makeText(getApplicationContext(),"帐号和密码格式有误",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences data = getSharedPreferences("data", MODE_PRIVATE);
        data.getString("telephone","");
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
     * Volley delivers this on the main thread, so it can update views directly; Code 1 means the
     * login was accepted and Code 0 that it was refused, with Msg as the reason shown to the user.
     */
    Response.Listener<String> listener =  new Response.Listener<String>(){
        @Override
        public void onResponse(String response) {
            try {
                JSONObject getjson = new JSONObject(response);
                // getInt and getString throw JSONException when a key is missing, so a reply
                // without Msg goes to the catch block even when Code is 1.
                int Code = getjson.getInt("Code");
                String Msg = getjson.getString("Msg");
                if (Code == 1){
                    Login.setClickable(true);
                    userid.setClickable(true);
                    SharedPreferences data = getSharedPreferences("data", MODE_PRIVATE);
                    SharedPreferences.Editor editor = data.edit();
                    // These two keys are the saved login that mitu_main reads at start; commit
                    // writes them synchronously, so they are stored before mitu_main is launched
                    // below.
                    editor.putString("mitu_user",userid.getText().toString());
                    editor.putString("mitu_pwd",password.getText().toString());
                    editor.commit();
                    Toast.makeText(getApplicationContext(),"登陆成功！",Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mitu_Login.this,mitu_main.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);
                    finish();
                }
                if (Code == 0){
                    Toast.makeText(getApplicationContext(),Msg,Toast.LENGTH_SHORT).show();
                    Login.setClickable(true);
                    userid.setClickable(true);
                    password.setClickable(true);

                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"您的网络有问题或者服务器异常",Toast.LENGTH_SHORT).show();
                Login.setClickable(true);
                userid.setClickable(true);
                password.setClickable(true);
            }

        }
    };
    /**
     * Network and HTTP failures land here instead of in listener; the error is only logged, with
     * no toast, and the inputs are turned back on.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(VolleyLog.TAG, volleyError.getMessage(), volleyError);
            Login.setClickable(true);
            userid.setClickable(true);
            password.setClickable(true);
        }
    };
}
