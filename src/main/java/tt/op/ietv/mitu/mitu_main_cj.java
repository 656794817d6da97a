/*
 * Lists the student's course results. On start it reads webtoken from the launching intent and the
 * saved id from the "data" preferences, then posts both to the results endpoint behind a progress
 * dialog. listener turns each element of the reply's Data array into a Mitu_chengji and appends it
 * to mitu_cj. CJAdapter reads mitu_cj directly, so notifyDataSetChanged must follow the appends
 * for the rows to appear. Each row shows two status labels, which turn red when the server marks
 * them danger, plus the course name and two summary lines.
 */
package tt.op.ietv.mitu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.op.ietv.Date.Mitu_chengji;
import tt.op.ietv.AppRequestQueue;
import tt.op.ietv.R;

public class mitu_main_cj extends Activity {



    /**
     * Shared by listener, which only appends to it, and CJAdapter, which reads it by position; no
     * code here clears it.
     */
    private List<Mitu_chengji> mitu_cj = new ArrayList<>();
    private CJAdapter adapter;
    private RecyclerView rec;
    private Toolbar toolbar;
    private String webtoken;
    ProgressDialog dialog=null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mitu_main_cj);
        setView();

    }

    private void setView() {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);
            }
        });
        rec = (RecyclerView)findViewById(R.id.RecyclerView);
        // One span per row makes the grid a single-column list.
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 1);
        adapter = new CJAdapter();
        rec.setLayoutManager(manager);
        rec.setAdapter(adapter);

        // Filled in by the tile listener in mitu_main; if the activity is started without this
        // extra, getStringExtra returns null.
        webtoken = getIntent().getStringExtra("webtoken");
        final SharedPreferences data = getSharedPreferences("data", MODE_PRIVATE);
        // Shown before the request is queued, so it already exists when either listener dismisses
        // it.
        dialog = ProgressDialog.show(this, null, "页面加载中，请稍后..");
        final String mitu_user = data.getString("mitu_user","");
        RequestQueue requestQueue = AppRequestQueue.get(getApplication());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.fjpit.com/studentportal.php?1=1&m=Appuser&a=cjcx",
                listener,errorListener){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();

                // rybh carries the same saved id that mitu_main used to log in; token is the
                // webtoken read above.
                map.put("rybh", mitu_user);
                map.put("token", webtoken);

                return map;
            }
        };
        requestQueue.add(stringRequest);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);
        }
        return false;
    }
    Response.Listener<String> listener =  new Response.Listener<String>(){
        @Override
        public void onResponse(String response) {
            Log.e(VolleyLog.TAG, response);
            try {
                JSONObject getjson = new JSONObject(response);
                int Code = getjson.getInt("Code");
                String Data = getjson.getString("Data");
                // Msg is read before Code is checked, so a reply without Msg falls into the catch
                // block even on success.
                String Msg = getjson.getString("Msg");
                if (Code == 1){
                    // Data holds a JSON array in text form; each element must carry all seventeen
                    // keys, because getString throws on the first one that is missing.
                    JSONArray jsonArray = new JSONArray(Data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String cj = jsonObject.getString("cj");
                        String cjcolor = jsonObject.getString("cjcolor");
                        String cjjd = jsonObject.getString("cjjd");
                        String cjmc = jsonObject.getString("cjmc");
                        String cjsx = jsonObject.getString("cjsx");
                        String cjsxcolor = jsonObject.getString("cjsxcolor");
                        String cjsxmc = jsonObject.getString("cjsxmc");
                        String id = jsonObject.getString("id");
                        String kcdm = jsonObject.getString("kcdm");
                        String kcmc = jsonObject.getString("kcmc");
                        String kcxf = jsonObject.getString("kcxf");
                        String kcxz = jsonObject.getString("kcxz");
                        String kcxzmc = jsonObject.getString("kcxzmc");
                        String ssbjmc = jsonObject.getString("ssbjmc");
                        String xn = jsonObject.getString("xn");
                        String xq = jsonObject.getString("xq");
                        String zdjsxm = jsonObject.getString("zdjsxm");
                        // The argument order must match the Mitu_chengji constructor; every value
                        // is kept as a string.
                        Mitu_chengji chengji = new Mitu_chengji(cj,cjcolor,cjjd,cjmc,cjsx,cjsxcolor,cjsxmc,id,kcdm,kcmc,kcxf,kcxz,kcxzmc,ssbjmc,xn,xq,zdjsxm);
                        mitu_cj.add(chengji);

                    }
                    // Runs only after every element has parsed; an empty array leaves the list
                    // empty and still closes the dialog.
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }else {
                    Toast.makeText(getApplicationContext(),Msg,Toast.LENGTH_SHORT).show();
                    dialog.dismiss();

                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"您的网络有问题或者服务器异常",Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                adapter.notifyDataSetChanged();
            }

        }
    };
    /**
     * Nothing is appended on a network or HTTP failure, so the list stays empty once the dialog
     * closes.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(VolleyLog.TAG, volleyError.getMessage(), volleyError);
            Toast.makeText(getApplicationContext(),"您的网络有问题或者服务器异常",Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    };

    /**
     * Binds one card per entry of mitu_cj; getItemCount reads the list's size on each call, so the
     * adapter keeps no copy of the data.
     */
    public class CJAdapter extends RecyclerView.Adapter<CJAdapter.myViewholder>
    {
        class myViewholder extends RecyclerView.ViewHolder{
            private TextView cjmc;
            private TextView cjsxmc;
            private TextView kcmc;
            private TextView first;
            private TextView second;
            private CardView cardview;
            /**
             * The ids are looked up once per inflated card and kept, so binding a recycled card
             * needs no further lookups.
             */
            public myViewholder(View itemView) {
                super(itemView);
                cjmc = (TextView)itemView.findViewById(R.id.cjmc);
                cjsxmc = (TextView)itemView.findViewById(R.id.cjsxmc);
                kcmc = (TextView)itemView.findViewById(R.id.kcmc);
                first = (TextView)itemView.findViewById(R.id.first);
                second = (TextView)itemView.findViewById(R.id.second);
                cardview = (CardView)itemView.findViewById(R.id.carview);
            }
        }

        @Override
        public myViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.mitu_main_cj_item, parent, false);
            return new myViewholder(view);
        }

        @Override
        public void onBindViewHolder(myViewholder holder, int position) {
            Mitu_chengji chengji = mitu_cj.get(position);
            // Only the exact text danger gives red; any other value, including an empty one, gives
            // the blue-grey #6489b5. The cjmc label below follows the same rule using getCjcolor.
            if (chengji.getCjsxcolor().equals("danger")){
                holder.cjsxmc.setBackgroundColor(Color.parseColor("#FF0000"));
            }else {
                holder.cjsxmc.setBackgroundColor(Color.parseColor("#6489b5"));
            }
            if (chengji.getCjcolor().equals("danger")){
                holder.cjmc.setText(chengji.getCjmc());
                holder.cjmc.setBackgroundColor(Color.parseColor("#FF0000"));
            }else {
                holder.cjmc.setText(chengji.getCjmc());
                holder.cjmc.setBackgroundColor(Color.parseColor("#6489b5"));
            }
            holder.cjsxmc.setText(chengji.getCjsxmc());
            holder.kcmc.setText(chengji.getKcmc());
            // The first line joins getXn, getXq inside the term wording, getZdjsxm and getSsbjmc
            // with spaces; the second line puts getKcxf and getCjjd after their own labels.
            holder.first.setText(chengji.getXn()+" 第"+chengji.getXq()+"学期 "+chengji.getZdjsxm()+" "+chengji.getSsbjmc());
            holder.second.setText(chengji.getKcxzmc()+" 学分:"+chengji.getKcxf()+" 绩点:"+chengji.getCjjd());
            // Margins are reset on every bind because cards are recycled: a card that once sat at
            // the top must drop its 30 px top margin when reused lower down. With three items,
            // positions 0, 1 and 2 get top/bottom margins of 30/15, 15/15 and 15/30, so
            // neighbouring cards sit 30 px apart. With a single item only the first branch runs,
            // which leaves a 15 px bottom margin.
            if (position == 0){
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.cardview.getLayoutParams();
                params.setMargins(30,30,30,15);
                holder.cardview.setLayoutParams(params);
            }else if (position == mitu_cj.size()-1){
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.cardview.getLayoutParams();
                params.setMargins(30,15,30,30);
                holder.cardview.setLayoutParams(params);
            }else {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.cardview.getLayoutParams();
                params.setMargins(30,15,30,15);
                holder.cardview.setLayoutParams(params);
            }
        }

        @Override
        public int getItemCount() {
            return mitu_cj.size();
        }
    }

}
