/*
 * Publishes one post: the picked image passed in the images extra is previewed, and the publish
 * button posts userid, the typed text and the image as Base64 to the server. The button is
 * disabled while a request is in flight and enabled again on a failed or errored response. Success
 * sets the quanzi flag in the data preferences and closes the screen. readBase64 also serves
 * personalsettings for avatar uploads.
 */
package tt.op.ietv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//发布圈子：选好的图片加上文字
public class uphoto extends AppCompatActivity {
    private String path;
    private String userid;
    private EditText text;
    private Button fabu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uphoto);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);
            }
        });
        // The extra must hold at least one TImage; only the first one is used.
        ArrayList<TImage> images = (ArrayList<TImage>) getIntent().getSerializableExtra("images");
        path = images.get(0).getOriginalPath();
        Glide.with(this).load(new File(path)).centerCrop().into((ImageView) findViewById(R.id.uphoto_img));
        // Read once in onCreate; an empty value blocks publishing below.
        userid = getSharedPreferences("data", MODE_PRIVATE).getString("userid", "");
        text = (EditText) findViewById(R.id.uphoto_text);
        fabu = (Button) findViewById(R.id.uphoto_fabu);
        fabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns before the button is disabled, and nothing is sent.
                if (userid.equals("")) {
                    Toast.makeText(getApplicationContext(), "请先登陆后再发布", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Disabled before queuing so repeated taps cannot send the post twice; both
                // response listeners enable it again on failure.
                fabu.setEnabled(false);
                RequestQueue requestQueue = AppRequestQueue.get(uphoto.this);
                StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://server.example/ie/web/upquanzi.php", listener, errorListener) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<>();
                        map.put("userid", userid);
                        map.put("text", text.getText().toString());
                        map.put("pic", readBase64(path));
                        return map;
                    }
                };
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
                requestQueue.add(stringRequest);
            }
        });
    }

    //图片以base64放进表单
    static String readBase64(String path) {
        // The buffer is sized from the file length cast to int; the loop keeps reading until the
        // buffer is full or read returns 0 or -1, since one read may return fewer bytes than
        // asked.
        try (InputStream in = new FileInputStream(path)) {
            byte[] bytes = new byte[(int) new File(path).length()];
            int off = 0;
            for (int n; off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0; ) {
                off += n;
            }
            // NO_WRAP keeps the output on one line; every 3 bytes become 4 characters, so a
            // 1,000,000-byte file gives 1,333,336 characters.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            // A read failure gives an empty string, which callers still send as the pic value.
            return "";
        }
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e(VolleyLog.TAG, response);
            try {
                if (new JSONObject(response).getBoolean("success")) {
                    // quanzi is set to true in the shared data preferences only after a successful
                    // publish.
                    getSharedPreferences("data", MODE_PRIVATE).edit().putBoolean("quanzi", true).commit();
                    Toast.makeText(getApplicationContext(), "发布成功", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);
                } else {
                    Toast.makeText(getApplicationContext(), "发布失败", Toast.LENGTH_SHORT).show();
                    fabu.setEnabled(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(VolleyLog.TAG, volleyError.getMessage(), volleyError);
            fabu.setEnabled(true);
        }
    };
}
