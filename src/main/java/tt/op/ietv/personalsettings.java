/*
 * Account screen that shows either a login form or the signed-in user's name and avatar, chosen by
 * setView from the userid stored in the data preferences that uphoto also reads. Login, avatar
 * upload and logout each change those preferences and then call setView again. Network calls go
 * through post, which sends form pairs to a server script by name. The avatar upload starts in
 * Initpaizhao and returns here through takeSuccess.
 */
package tt.op.ietv;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.model.TResult;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//个人设置：未登录时登录，已登录时换头像和退出登录
public class personalsettings extends TakePhotoActivity {
    private SharedPreferences pref;
    private EditText telephone;
    private EditText password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalsettings);
        // An empty or absent userid in this file means logged out, here and in uphoto.
        pref = getSharedPreferences("data", MODE_PRIVATE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);
            }
        });
        telephone = (EditText) findViewById(R.id.ps_telephone);
        password = (EditText) findViewById(R.id.ps_password);
        findViewById(R.id.ps_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty before anything is sent; otherwise only a toast
                // appears.
                if (telephone.length() > 0 && password.length() > 0) {
                    post("login.php", loginListener, "telephone", telephone.getText().toString(), "password", password.getText().toString());
                } else {
                    Toast.makeText(getApplicationContext(), "请输入手机号和密码", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.ps_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Initpaizhao(personalsettings.this, getTakePhoto());
            }
        });
        findViewById(R.id.ps_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these two keys are removed; commit writes them before returning.
                pref.edit().remove("userid").remove("username").commit();
                Toast.makeText(getApplicationContext(), "已退出登录", Toast.LENGTH_SHORT).show();
                setView();
            }
        });
        setView();
    }

    private void setView() {
        String userid = pref.getString("userid", "");
        // Exactly one panel is visible: the login form when userid is empty, the user panel
        // otherwise.
        findViewById(R.id.login_view).setVisibility(userid.equals("") ? View.VISIBLE : View.GONE);
        findViewById(R.id.user_view).setVisibility(userid.equals("") ? View.GONE : View.VISIBLE);
        if (!userid.equals("")) {
            ((TextView) findViewById(R.id.ps_username)).setText(pref.getString("username", ""));
            // NO_CACHE skips Picasso's memory cache so a newly uploaded avatar is fetched again;
            // the default avatar shows on error.
            Picasso.with(this).load("http://media.example/ie/web/headpic/images/" + userid + ".jpg")
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .error(R.mipmap.em_avatar_ph)
                    .into((ImageView) findViewById(R.id.ps_touxiang));
        }
    }

    /**
     * params alternate key and value, e.g. ("k1", "a", "k2", "b") becomes {k1=a, k2=b}; an odd
     * count makes params[i + 1] throw.
     */
    private void post(String name, Response.Listener<String> listener, final String... params) {
        RequestQueue requestQueue = AppRequestQueue.get(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://server.example/ie/web/" + name, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < params.length; i += 2) {
                    map.put(params[i], params[i + 1]);
                }
                return map;
            }
        };
        // 20 s timeout with zero retries, so a slow login or upload is not sent a second time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        requestQueue.add(stringRequest);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first picked image is used; readBase64 reads the whole file here, before the
        // request is queued, and yields an empty string if reading fails.
        String path = result.getImages().get(0).getOriginalPath();
        post("uptouxiang.php", touxiangListener, "userid", pref.getString("userid", ""), "pic", uphoto.readBase64(path));
    }

    Response.Listener<String> loginListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e(VolleyLog.TAG, response);
            try {
                JSONObject json = new JSONObject(response);
                // A response without a success field throws JSONException and shows no toast.
                if (json.getBoolean("success")) {
                    // Stores the server's userid and username, which setView then displays.
                    pref.edit().putString("userid", json.getString("userid")).putString("username", json.getString("username")).commit();
                    Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
                    setView();
                } else {
                    Toast.makeText(getApplicationContext(), "手机号或密码错误", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    Response.Listener<String> touxiangListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e(VolleyLog.TAG, response);
            try {
                if (new JSONObject(response).getBoolean("success")) {
                    String userid = pref.getString("userid", "");
                    // Both image URLs are dropped from Picasso's cache so neither address serves
                    // the old avatar.
                    Picasso.with(personalsettings.this).invalidate("http://media.example/ie/web/headpic/images/" + userid + ".jpg");
                    Picasso.with(personalsettings.this).invalidate("http://server.example/ie/web/headpic/images/" + userid + ".jpg");
                    // touxiang is set here and not removed on logout.
                    pref.edit().putBoolean("touxiang", true).commit();
                    Toast.makeText(getApplicationContext(), "头像已更换", Toast.LENGTH_SHORT).show();
                    setView();
                } else {
                    Toast.makeText(getApplicationContext(), "头像上传失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Failures are only logged; the user sees no message.
            Log.e(VolleyLog.TAG, volleyError.getMessage(), volleyError);
        }
    };
}
