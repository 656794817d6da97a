/*
 * Lists the people of one group. The caller passes a title and a jibie value as extras; the title
 * goes to the toolbar and jibie is posted to the server. The response fills txlList, which
 * TXLAdapter reads directly, and tapping a row opens user_details with everything it needs in
 * extras. The request is sent once from onCreate, so the list changes only when that response
 * arrives.
 */
package tt.op.ietv;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.op.ietv.Date.TXL;

//通讯录：一个分组里的人
public class txl2016 extends AppCompatActivity {
    private List<TXL> txlList = new ArrayList<>();
    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.txl2016);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("biaoti"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Captured final so the anonymous request below can read it when Volley builds the form.
        final String jibie = getIntent().getStringExtra("jibie");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.txl2016_rec);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TXLAdapter();
        recyclerView.setAdapter(adapter);
        RequestQueue requestQueue = AppRequestQueue.get(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://server.example/ie/web/gettxl.php", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("jibie", jibie);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e(VolleyLog.TAG, response);
            // Cleared first so a later response replaces the rows rather than appending.
            txlList.clear();
            try {
                // The txl value is read as text and parsed again as an array; a missing field in
                // any row throws and leaves the list partly filled with no notify.
                JSONArray txl = new JSONArray(new JSONObject(response).getString("txl"));
                for (int i = 0; i < txl.length(); i++) {
                    JSONObject rowdate = txl.getJSONObject(i);
                    txlList.add(new TXL(rowdate.getString("name"), rowdate.getString("dianhua"), rowdate.getString("pic_url")));
                }
                // Volley delivers responses on the main thread, so the adapter can be notified
                // here.
                adapter.notifyDataSetChanged();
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

    class TXLAdapter extends RecyclerView.Adapter<TXLAdapter.Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(txl2016.this).inflate(R.layout.txl2016_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Captured by the click listener; each bind sets a new listener, so a recycled row
            // never keeps an earlier row's data.
            final TXL txl = txlList.get(position);
            holder.name.setText(txl.getName());
            holder.dianhua.setText(txl.getDianhua());
            // The default avatar shows while the picture loads.
            Glide.with(txl2016.this).load(txl.getPic_url()).centerCrop().placeholder(R.mipmap.em_avatar_ph).into(holder.img);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(txl2016.this, user_details.class);
                    // isIE "1" makes user_details use the img extra as the avatar URL, and the
                    // telephone extra, never null since getString returned it, lets it skip its
                    // own request.
                    intent.putExtra("isIE", "1");
                    intent.putExtra("img", txl.getPic_url());
                    intent.putExtra("name", txl.getName());
                    intent.putExtra("telephone", txl.getDianhua());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return txlList.size();
        }

        /**
         * Caches the three child views so binding does not search the layout each time.
         */
        class Holder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView name;
            TextView dianhua;

            Holder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.txl2016_img);
                name = (TextView) itemView.findViewById(R.id.txl2016_name);
                dianhua = (TextView) itemView.findViewById(R.id.txl2016_dianhua);
            }
        }
    }
}
