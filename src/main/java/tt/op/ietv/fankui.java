/*
 * Feedback form: submitting posts a message and a phone number together with the stored user id.
 * While a request is pending, both inputs and the button are disabled. A true reply closes the
 * screen, while a false reply, bad JSON or a network error shows a toast and re-enables the
 * widgets. The toolbar's navigation icon and the back key both close the screen with the same
 * transition.
 */
package tt.op.ietv;

import android.app.Activity;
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

public class fankui extends Activity {
    private EditText tucao;
    private EditText dianhua;
    private Button tijiao;
    /**
     * Read from the "data" preferences, or an empty string; it is sent as-is, and no login check
     * is made here.
     */
    private String userid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fankui);
        setView();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fankui.this.finish();
                fankui.this.overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);
            }
        });

        userid = getSharedPreferences("data", MODE_PRIVATE).getString("userid", "");
    }

    private void setView() {
        tucao = (EditText) findViewById(R.id.tucao);
        dianhua = (EditText) findViewById(R.id.dianhua);
        tijiao = (Button) findViewById(R.id.tijiao);
        tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires at least 3 characters of message and at least 9 of phone number. For
                // example, an 8-digit phone number fails and shows the fill-in toast.
                if (tucao.length() > 2 && dianhua.length() > 8){
                    // Disabling everything before queuing blocks a second submit. Every reply path
                    // below either re-enables the widgets or closes the screen.
                    tucao.setEnabled(false);
                    tijiao.setEnabled(false);
                    dianhua.setEnabled(false);

                    RequestQueue requestQueue = AppRequestQueue.get(fankui.this);
                    com.android.volley.toolbox.StringRequest StringRequest = new StringRequest(Request.Method.POST, "https://app.example/ie/web/fankui.php", listener, errorListener){
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("userid", userid);
                            params.put("dianhua", dianhua.getText().toString());
                            params.put("tucao", tucao.getText().toString());
                            return params;
                        }
                    };
                    requestQueue.add(StringRequest);
                }else {
                    Toast.makeText(getApplicationContext(), "请填写完整的信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e(VolleyLog.TAG, response);
            try {
                // getBoolean throws on a missing or non-boolean key, and the catch treats that
                // like a failed reply.
                Boolean success = new JSONObject(response).getBoolean("success");
                if (success){
                    Toast.makeText(getApplicationContext(), "反馈成功,我们将尽快联系您处理问题", Toast.LENGTH_SHORT).show();
                    fankui.this.finish();
                    fankui.this.overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);
                }else {
                    Toast.makeText(getApplicationContext(), "反馈失败", Toast.LENGTH_SHORT).show();
                    tucao.setEnabled(true);
                    tijiao.setEnabled(true);
                    dianhua.setEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "反馈失败", Toast.LENGTH_SHORT).show();
                tucao.setEnabled(true);
                tijiao.setEnabled(true);
                dianhua.setEnabled(true);
            }
        }
    };
    /**
     * Network or server failure: logs the error, tells the user, and unlocks the form so it can be
     * sent again.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(VolleyLog.TAG, error.getMessage(), error);
            Toast.makeText(getApplicationContext(), "您的网络有问题或者服务器异常", Toast.LENGTH_SHORT).show();
            tucao.setEnabled(true);
            tijiao.setEnabled(true);
            dianhua.setEnabled(true);
        }
    };

    /**
     * Back closes the screen with the slide transition. The method returns false for every key,
     * back included, and never calls super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK){
            fankui.this.finish();
            fankui.this.overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);
        }
        return false;
    }
}
