/*
 * Shows one person's avatar, name and telephone, taken from intent extras when present. When isIE
 * is "1" the avatar comes from the img extra, otherwise from a headpic URL built from the userid
 * extra. With no telephone extra, the number is fetched from the server by userid and filled in by
 * the listener. txl2016 sends the extras that skip that fetch.
 */
package tt.op.ietv;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//个人信息：头像、名字和电话
public class user_details extends AppCompatActivity {
    private TextView telephone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses a shared-element transition if the screen was opened with one,
                // otherwise finishes normally.
                supportFinishAfterTransition();
            }
        });
        Intent intent = getIntent();
        final String userid = intent.getStringExtra("userid");
        // "1".equals also handles an absent isIE extra, which selects the userid-based URL.
        String img = "1".equals(intent.getStringExtra("isIE")) ? intent.getStringExtra("img")
                : "http://server.example/ie/web/headpic/images/" + userid + ".jpg";
        // The same default avatar shows while loading and if the load fails.
        Glide.with(this).load(img).centerCrop().placeholder(R.mipmap.em_avatar_ph).error(R.mipmap.em_avatar_ph).into((ImageView) findViewById(R.id.user_img));
        ((TextView) findViewById(R.id.user_name)).setText(intent.getStringExtra("name"));
        telephone = (TextView) findViewById(R.id.user_telephone);
        // Any present telephone extra, even an empty one, skips the request.
        if (intent.getStringExtra("telephone") != null) {
            telephone.setText(intent.getStringExtra("telephone"));
        } else {
            RequestQueue requestQueue = AppRequestQueue.get(this);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://server.example/ie/web/getuserdetails.php", listener, errorListener) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> map = new HashMap<>();
                    map.put("userid", userid);
                    return map;
                }
            };
            requestQueue.add(stringRequest);
        }
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e(VolleyLog.TAG, response);
            try {
                // A response without a telephone field throws JSONException and leaves the text
                // unchanged.
                telephone.setText(new JSONObject(response).getString("telephone"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(VolleyLog.TAG, volleyError.getMessage(), volleyError);
        }
    };
}
