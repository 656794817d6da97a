/*
 * Shows one user's records from a portal endpoint, fetched page by page, in a single-column
 * RecyclerView that ends with a load-more footer. setView builds the view, reads the token and
 * user id, and posts the first page request. A shared Volley listener parses the JSON reply,
 * appends each row to mitu_cqxx, advances all_page and refreshes RECadapter. The footer button
 * posts the next request with the same listener pair. Both request paths share the dialog field
 * and the all_page counter, and getParams reads that counter only when Volley builds the request
 * body.
 */
package tt.op.ietv.mitu;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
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

import tt.op.ietv.Date.Mitu_cqxx;
import tt.op.ietv.AppRequestQueue;
import tt.op.ietv.R;

public class mitu_main_cqxx extends FragmentActivity {
    private Toolbar toolbar;
    private RECadapter adapter;
    /**
     * The only list the adapter reads. The listener appends to it and nothing clears it, so pages
     * build up in arrival order.
     */
    private List<Mitu_cqxx> mitu_cqxx =new ArrayList<>();
    private List<Mitu_cqxx> mitu_cqxx_gj =new ArrayList<>();
    private List<Fragment> list = new ArrayList<>();
    private String webtoken;
    private String mitu_user;
    private TabLayout tab;
    private ViewPager viewpager;
    private PopupWindow pp;
    /**
     * Shared by both request paths. Each request shows a new dialog before it is queued, and both
     * listeners dismiss whichever one the field holds at that moment.
     */
    ProgressDialog dialog = null;
    int all_page; //全部的数据
    int kk_page;
    int bj_page;
    int cd_page;
    int gj_page;
    int sj_page;
    int zt_page;
    /**
     * Sent as the cqlx form parameter. It is "0" in every request, because no shown code assigns
     * it again.
     */
    private String cqlx = "0";
    /**
     * The first request and every footer request share this listener. It expects a JSON object
     * with Code, Data and Msg keys.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String s) {
            Log.e(VolleyLog.TAG, s);
            try {
                JSONObject parsed = new JSONObject(s);
                int Code = parsed.getInt("Code");
                // Data and Msg are read before Code is checked. A reply missing either key
                // therefore lands in the catch even when Code is not 1, and it shows the network
                // message instead of Msg.
                String Data = parsed.getString("Data");
                String Msg = parsed.getString("Msg");
                if (Code == 1) {
                    // Data arrives as a string that holds a JSON array, so it is parsed a second
                    // time. Each element becomes one Mitu_cqxx whose thirteen string fields go to
                    // the constructor in this order.
                    JSONArray data =new JSONArray(Data);
                    // getString throws if any key is missing. Records added before that entry stay
                    // in the list, and the catch below shows them.
                    for(int i=0;i<data.length();i++){
                        JSONObject row = data.getJSONObject(i);
                        String id = row.getString("id");
                        String jcshow = row.getString("jcshow");
                        String kcmc = row.getString("kcmc");
                        String kqsj = row.getString("kqsj");
                        String kqtjryxm = row.getString("kqtjryxm");
                        String kqzt = row.getString("kqzt");
                        String kqztcolor = row.getString("kqztcolor");
                        String kqztmc = row.getString("kqztmc");
                        String ks = row.getString("ks");
                        String skbjmc = row.getString("skbjmc");
                        String skcdmc = row.getString("skcdmc");
                        String skjsxm = row.getString("skjsxm");
                        String skrq = row.getString("skrq");
                        Mitu_cqxx cqxx = new Mitu_cqxx(id,jcshow,kcmc,kqsj,kqtjryxm,kqzt,kqztcolor,kqztmc,ks,skbjmc,skcdmc,skjsxm,skrq);
                        mitu_cqxx.add(cqxx);
                    }
                    // The page has arrived, so the next request asks for the one after it.
                    all_page++;
                    // The dialog is dismissed before the refresh. An empty array still advances
                    // all_page and leaves only the footer. For example, after a page of 10 rows
                    // the item count is 11 and the footer sits at position 10.
                    dialog.dismiss();
                    adapter.notifyDataSetChanged();

                } else {
                    // For any Code other than 1, the server's Msg is shown. The list and all_page
                    // stay unchanged, so the next footer click asks for the same page.
                    Toast.makeText(mitu_main_cqxx.this, Msg, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure leaves all_page as it was, so the next request repeats the page
                // number.
                Toast.makeText(mitu_main_cqxx.this, "您的网络有问题或者服务器异常", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Failures are logged and told, and the progress dialog is closed. The list is left as it is.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(VolleyLog.TAG, volleyError.getMessage(), volleyError);
            Toast.makeText(mitu_main_cqxx.this, "您的网络有问题或者服务器异常", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    };

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mitu_main_cqxx);
        // setView looks up views, so it must run after setContentView has inflated the layout.
        setView();
    }
    private void  setView(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The navigation button and the back key both close the screen with the same pair of
        // animations.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);
            }
        });
        RecyclerView rec = (RecyclerView) findViewById(R.id.gofragment_headrec);

        // With a span count of 1, the grid behaves as a one-column list.
        final GridLayoutManager manager = new GridLayoutManager(this, 1);
        rec.setBackgroundColor(Color.parseColor("#e2e2e2"));
        rec.setLayoutManager(manager);
        adapter = new RECadapter();
        rec.setAdapter(adapter);
        // The token comes from the launching intent and the user id from the "data" preferences,
        // defaulting to empty. Both are read once here and sent in every request.
        webtoken = getIntent().getStringExtra("webtoken");
        SharedPreferences preferences = getSharedPreferences("data", MODE_PRIVATE);
        mitu_user = preferences.getString("mitu_user", "");
        // The dialog is shown before the request is queued, so either listener finds it set when
        // it runs.
        dialog = ProgressDialog.show(mitu_main_cqxx.this, null, "页面加载中，请稍后..");
        // Paging starts at 1. The listener advances this value each time a page arrives.
        all_page = 1;
        RequestQueue requestQueue = AppRequestQueue.get(mitu_main_cqxx.this);
        // A POST whose form body comes from getParams below. The listener and errorListener fields
        // handle the reply.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/studentportal.php?1=1&m=Appuser&a=wdcqxx", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String page = String.valueOf(all_page);
                Map<String, String> map = new HashMap<>();
                map.put("rybh",mitu_user);
                map.put("cqlx",cqlx);
                map.put("optype","normal");
                map.put("page",page);
                map.put("token",webtoken);
                // The first request sends page 1, and a retry of it sends page 1 again. The
                // counter is shared with the footer's request.
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the exit animation. The method returns false for every key
        // and never calls super, so no key is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);
        }
        return false;
    }

    /**
     * Positions 0 to size-1 hold records, and position size holds the footer, so there is always
     * exactly one more item than there are records.
     */
    public class RECadapter extends RecyclerView.Adapter {
        @Override
        public int getItemViewType(int position) {
            // Records share view type 0 and the footer takes its own position, so onCreateViewHolder
            // can choose between a record card and the load-more footer, and a footer left over
            // from an earlier page is never reused for a record.
            return position < mitu_cqxx.size() ? 0 : position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The holder stays null only if the type matches neither branch. getItemViewType
            // returns only 0 or the list size.
            RecyclerView.ViewHolder holder = null;
            if(mitu_cqxx!=null){
                // With 10 records, positions 0 to 9 get type 0 and a record card. The footer at
                // position 10 gets type 10, which fails this test, equals the size, and gets the
                // footer layout.
                if(viewType == 0||viewType<mitu_cqxx.size()){
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mitu_main_cqxx_item, parent, false);
                    holder = new myHolder(view);
                }else if(mitu_cqxx!=null&&viewType==mitu_cqxx.size()){
                    //加载剩余的数据item
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mitu_main_cqxx_add_item, parent, false);
                    holder = new adddata(view);
                }
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
           if(holder instanceof myHolder){
               // With no records, the lone position 0 has type 0 and receives a record card. This
               // check leaves that card unfilled.
               if(mitu_cqxx.size()!=0) {
                   Mitu_cqxx mitu = mitu_cqxx.get(position);
                   if(position==0){ //当position为0的时候，给设置一个cardview格式
                       // Margins are in pixels. The first card gets 30 on top, the last gets 30 at
                       // the bottom, and the rest get 15 top and bottom, so adjacent cards sit 30
                       // apart. With a single record, position 0 matches first and gets a bottom
                       // margin of 15.
                       RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((myHolder) holder).cardview.getLayoutParams();
                       layoutParams.setMargins(30,30,30,15);
                       ((myHolder) holder).cardview.setLayoutParams(layoutParams);
                   }else if(position==mitu_cqxx.size()-1){
                       RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((myHolder) holder).cardview.getLayoutParams();
                       layoutParams.setMargins(30,15,30,30);
                       ((myHolder) holder).cardview.setLayoutParams(layoutParams);
                   }else{
                       RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((myHolder) holder).cardview.getLayoutParams();
                       layoutParams.setMargins(30,15,30,15);
                       ((myHolder) holder).cardview.setLayoutParams(layoutParams);
                   }
                   ((myHolder) holder).kcmc.setText(mitu.getSkrq()+" 第"+mitu.getJcshow()+"节 "+mitu.getKcmc());
                   ((myHolder) holder).first.setText(mitu.getKqsj()+" "+mitu.getSkbjmc()+" "+mitu.getSkcdmc());
                   ((myHolder) holder).second.setText("考勤时间:"+mitu.getKqsj()+" 节数"+mitu.getKs());
                   ((myHolder) holder).kqztmc.setText(mitu.getKqztmc());
                   // The words "warning", "danger" and "success" each pick their own label
                   // background. Any other value, including an empty one, gets the fallback color.
                   if(mitu.getKqztcolor().equals("warning")){
                       ((myHolder) holder).kqztmc.setBackgroundColor(Color.parseColor("#FFC125"));
                   }else if(mitu.getKqztcolor().equals("danger")){
                       ((myHolder) holder).kqztmc.setBackgroundColor(Color.parseColor("#FF0000"));
                   }else if(mitu.getKqztcolor().equals("success")){
                       ((myHolder) holder).kqztmc.setBackgroundColor(Color.parseColor("#00CD00"));
                   }else{
                       ((myHolder) holder).kqztmc.setBackgroundColor(Color.parseColor("#6489b5"));
                   }
               }
           }
            // A footer holder is only ever bound at position size, so this check holds for every
            // footer bind. The click listener is set again on each bind.
            if(holder instanceof adddata){
                if(position==mitu_cqxx.size()) {
                    ((adddata) holder).button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((adddata) holder).cardview.setVisibility(View.GONE);
                            // The footer is hidden before loading starts. After a page with rows
                            // arrives, the footer moves to a new position with a new view type, so
                            // a fresh, visible footer holder is created there.
                            dialog = ProgressDialog.show(mitu_main_cqxx.this, null, "页面加载中，请稍后..");
                            RequestQueue requestQueue = AppRequestQueue.get(mitu_main_cqxx.this);
                            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.portal.example/studentportal.php?1=1&m=Appuser&a=wdcqxx", listener, errorListener) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    // This uses the same all_page counter as the first request.
                                    // After page 1 has arrived, the first click sends page 2,
                                    // the next sends page 3, and so on.
                                    String page = String.valueOf(all_page);
                                    Map<String, String> map = new HashMap<>();
                                    map.put("rybh",mitu_user);
                                    map.put("cqlx",cqlx);
                                    map.put("optype","normal");
                                    map.put("page",page);
                                    map.put("token",webtoken);
                                    return map;
                                }
                            };
                            requestQueue.add(stringRequest);
                        }
                    });
                }
            }
        }
        @Override
        public int getItemCount() {
            // The count is the records plus one footer, so an empty list still gives 1.
            return mitu_cqxx!=null ? mitu_cqxx.size() + 1 : 0;
        }
        /**
         * Holds the four text views and the card of one record row, so binding avoids repeated
         * view lookups.
         */
        class myHolder extends RecyclerView.ViewHolder{
            private TextView kcmc;
            private TextView kqztmc;
            private TextView first;
            private TextView second;
            private CardView cardview;

            public myHolder(View itemView) {
                super(itemView);
                kcmc = (TextView)itemView.findViewById(R.id.kcmc);
                kqztmc = (TextView)itemView.findViewById(R.id.kqztmc);
                first = (TextView)itemView.findViewById(R.id.first);
                second = (TextView)itemView.findViewById(R.id.second);
                cardview = (CardView)itemView.findViewById(R.id.carview);
            }
        }

        /**
         * Holds the footer's card and its load-more button. Both are looked up in the footer
         * layout, which reuses the card id of the record layout.
         */
        class adddata extends RecyclerView.ViewHolder{
            CardView cardview;
            Button button;
            public adddata(View itemView) {
                super(itemView);
                cardview = (CardView)itemView.findViewById(R.id.carview);
                button = (Button)itemView.findViewById(R.id.add);
            }
        }
    }
}
