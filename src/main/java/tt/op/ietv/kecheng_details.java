/*
 * Shows one course's details and the current user's attendance for it, as two pages in a tabbed
 * ViewPager. onCreate loads the course image, then initViewpager builds both pages and the tabs.
 * On the way, initxinxi fills the info page from intent extras and posts a details request with
 * the stored user id. The details response fills cqlist, which the attendance adapter reads, and
 * either marks the sign-up button as done or arms it to post a sign-up request. baomingListener
 * then updates the sign-up count, and errorListener re-enables the button after a failed request.
 */
package tt.op.ietv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class kecheng_details extends AppCompatActivity {
    private ViewPager viewpager;
    private List<View> list;
    private PagerAdapter pageradapter;
    /**
     * Sign-up flag from the details response: 1 greys the button out as signed up, 0 attaches the
     * click handler, and any other value leaves the button as inflated with no handler.
     */
    private int shifoubaoming;
    private Button baoming;
    private TabLayout tab;
    private String kechengname;
    private String techername;
    private String teacherid;
    /**
     * Read from the "data" preferences; an empty string means no stored login, which blocks
     * sign-up and hides attendance rows.
     */
    private String userid;
    /**
     * Count kept as the string passed in the intent; baomingListener parses it, adds one and
     * stores it back.
     */
    private String baomingrenshu;
    private TextView baomingrenshuView;
    private String didian;
    private RecyclerView rec;
    private kaoqingAdapter adapter;
    /**
     * Shared between the details listener, which appends rows, and kaoqingAdapter, which reads
     * them; it starts empty, so the attendance page has no rows until the response arrives.
     */
    private List<CQ> cqlist=new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kecheng_details);
        //读取intent传入的课程图片
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        String img=intent.getExtras().getString("img");
        ImageView imageView = (ImageView) findViewById(R.id.kecheng_img);
        // RGB_565 stores two bytes per pixel instead of four, dropping alpha to save memory for a
        // photo.
        Picasso.with(this).load(img).config(Bitmap.Config.RGB_565).into(imageView);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the shared-element return transition if one was set up, otherwise just
                // finishes.
                supportFinishAfterTransition();
            }
        });




        //加载数据
        //初始化viewpager
        initViewpager();

    }

    //初始化viewpager
    private void initViewpager() {
        viewpager = (ViewPager) findViewById(R.id.kecheng_details_viewpager);
        //初始化两个试图
        list = new ArrayList<>();
        View xinxi = View.inflate(this, R.layout.kecheng_details_xinxi, null);
        View kaoqing = View.inflate(this, R.layout.gofragment_heard, null);
        kaoqing.setBackgroundColor(Color.parseColor("#e2e2e2"));
        // Order in the list fixes the tab indexes: 0 is course info, 1 is attendance.
        list.add(xinxi);
        list.add(kaoqing);

        //初始化报名按钮
        baoming=(Button) xinxi.findViewById(R.id.baoming);
        //初始化课程信息页面
        initxinxi(xinxi);
        //初始化adapter
        pageradapter = new PagerAdapter();
        viewpager.setAdapter(pageradapter);

        //初始化tab
        tab = (TabLayout) findViewById(R.id.tablayout);
        // setupWithViewPager builds one tab per page from the adapter, so getTabAt(1) depends on
        // the list holding two views; the adapter gives no page titles, hence the explicit labels.
        tab.setupWithViewPager(viewpager);
        tab.getTabAt(0).setText("课程信息");
        tab.getTabAt(1).setText("出勤信息");
        //初始化出勤介面
        initkaoqing(kaoqing);

    }

    //初始化出勤介面
    private void initkaoqing(View kaoqing) {
        //recyclerview配置
        rec =(RecyclerView)kaoqing. findViewById(R.id.gofragment_headrec);
        // A grid with a span count of 1 lays rows out as a single-column list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        rec.setLayoutManager(manager);
        adapter = new kaoqingAdapter(getApplicationContext());
        //调用适配器
        rec.setAdapter(adapter);
    }

    //初始化课程信息页面
    private void initxinxi(View view) {
        //读取intent传入的课程信息
        Intent intent = getIntent();
        kechengname = intent.getExtras().getString("kechengname");
        techername = intent.getExtras().getString("techername");
        teacherid = intent.getExtras().getString("techerid");
        String time = intent.getExtras().getString("time");
        baomingrenshu = intent.getExtras().getString("baomingrenshu");
        didian=intent.getExtras().getString("didian");

        //初始化课程信息视图
        TextView teachernameView = (TextView) view.findViewById(R.id.techername);
        TextView kechengnameView = (TextView) view.findViewById(R.id.name);
        TextView timeView = (TextView) view.findViewById(R.id.time);
        baomingrenshuView = (TextView) view.findViewById(R.id.baomingrenshu);
        TextView didianView=(TextView)view.findViewById(R.id.didian);
        //设置课程信息
        teachernameView.setText(techername);
        kechengnameView.setText(kechengname);
        timeView.setText(time);
        baomingrenshuView.setText(baomingrenshu + "人报名");
        didianView.setText(didian);

        // A missing key yields an empty string, and that empty id is still sent with the details
        // request.
        SharedPreferences vif=getSharedPreferences("data",MODE_PRIVATE);
        userid=vif.getString("userid","");
        //获取头像
        ImageView touxiang=(ImageView)view.findViewById(R.id.touxiang);
        // The avatar URL is built from the teacher id; if loading fails, the placeholder mipmap is
        // shown.
        Picasso.with(this).load("http://courses.example/ie/web/headpic/images/"+teacherid+".jpg").error(R.mipmap.em_avatar_ph).config(Bitmap.Config.RGB_565).into(touxiang);
        //volley获取数据
        RequestQueue requestQueue = AppRequestQueue.get(this);
        // Volley sends the map from getParams as form fields of the POST body.
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,
                "http://courses.example/ie/web/getkechengdetails.php", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userid", userid);
                params.put("teacherid", teacherid);
                params.put("teachername", techername);
                return params;
            }
        };
        requestQueue.add(stringRequest);

    }
    //volley解析信息
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e(VolleyLog.TAG, response);
            JSONObject jsonObject= null;
            try {
                jsonObject = new JSONObject(response);
                // getInt throws JSONException if the key is absent, which jumps to the catch and
                // skips the button setup and the list refresh.
                shifoubaoming=jsonObject.getInt("shifoubaoming");

                //qq
                int qq=jsonObject.getInt("QQ");
                // Attendance rows are read only when QQ is 1; "kecheng" is taken as a string and
                // parsed again into an array.
                if (qq ==1){
                    String kecheng=jsonObject.getString("kecheng");
                    JSONArray kechengArray=new JSONArray(kecheng);
                    for (int i=0;i<kechengArray.length();i++) {
                        JSONObject kaoqin = kechengArray.getJSONObject(i);
                        String zhuangtai = kaoqin.getString("zhuangtai");
                        String time = kaoqin.getString("time");
                        // The login check sits inside the loop, so for a logged-out user every row
                        // is dropped and the list stays empty.
                        if (userid != null && !userid.isEmpty()){
                            cqlist.add(new CQ(time,zhuangtai));}
                    }
                }
                //判定是否报名
                if (shifoubaoming==1) {
                    baoming.setText("已报名");
                    baoming.setBackgroundColor(Color.parseColor("#a6a6a6"));
                }
                //报名
                if (shifoubaoming==0){
                    //判定用户是否登陆
                    baoming.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (userid != null && !userid.isEmpty()) {
                                // Disabling before sending blocks a second submit while the
                                // request is in flight; baomingListener or errorListener turn it
                                // back on after a failure.
                                baoming.setEnabled(false);
                                RequestQueue requestQueue = AppRequestQueue.get(kecheng_details.this);
                                StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,
                                        "http://courses.example/ie/web/setkechengbaoming.php", baomingListener, errorListener) {
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("userid", userid);
                                        params.put("teacherid", teacherid);
                                        return params;
                                    }
                                };
                                requestQueue.add(stringRequest);
                            }
                            else{
                                // With no stored user id, no request is made and only a hint to
                                // log in appears.
                                Toast.makeText(getApplicationContext(),"请先登陆后再报名哦",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                // Tells the attendance list that cqlist has grown, so it rebinds its rows.
                adapter.notifyDataSetChanged();
                pageradapter.notifyDataSetChanged();
                // TabLayout repopulates its tabs when the pager adapter reports a change, which
                // resets the labels, so they are set again after notifyDataSetChanged.
                tab.getTabAt(0).setText("课程信息");
                tab.getTabAt(1).setText("出勤信息");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    //报名完成后的监听
    Response.Listener<String> baomingListener=new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e(VolleyLog.TAG, response);
            JSONObject jsonObject= null;
            try {
                jsonObject = new JSONObject(response);
                // The reply must hold a boolean "success"; either branch below runs, never both.
                boolean success=jsonObject.getBoolean("success");
                if(success) {
                    baoming.setText("已报名");
                    // For example, an intent value of "12" becomes 13, is stored back as "13" and
                    // shown as "13人报名".
                    int baomingrenshu_int=Integer.parseInt(baomingrenshu)+1;
                    baomingrenshu=Integer.toString(baomingrenshu_int);
                    baomingrenshuView.setText(baomingrenshu_int+"人报名");
                    baoming.setBackgroundColor(Color.parseColor("#a6a6a6"));
                    baoming.setEnabled(false);
                    Toast.makeText(kecheng_details.this,"报名成功，请关注开课时间",Toast.LENGTH_SHORT).show();
                }
                if(!success){
                    // The button is enabled again so the user can retry.
                    baoming.setEnabled(true);
                    Toast.makeText(kecheng_details.this,"未知错误，报名失败",Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    //请求错误
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(VolleyLog.TAG, error.getMessage(), error);
            // Shared by the details and sign-up requests, so a failed details request also enables
            // the button.
            baoming.setEnabled(true);
        }
    };

    //设置viewpager的适配器
    public class PagerAdapter extends android.support.v4.view.PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Pages are the two views kept in list, added to the container when shown; the view
            // itself is the key object that isViewFromObject compares by identity.
            container.addView(list.get(position));
            return list.get(position);
        }

        @Override
        public int getCount() {
            // Always 2 here, matching the two views added in initViewpager.
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    //出勤回显
    public class kaoqingAdapter extends RecyclerView.Adapter<kaoqingAdapter.ViewHolder> {
        private Context context;
        public kaoqingAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.kecheng_details_chuqing, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // Every row repeats the same teacher, place and course taken from the activity fields;
            // only time and status vary per row.
            holder.teachername.setText("讲师:" + techername);
            holder.didian.setText(didian);
            holder.kecheng.setText("课程:" + kechengname);
            // Colors are reset on each bind because RecyclerView reuses holders from other rows.
            holder.time.setTextColor(Color.parseColor("#333333"));
            holder.didian.setTextColor(Color.parseColor("#333333"));
            holder.teachername.setTextColor(Color.parseColor("#333333"));
            holder.cardView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            if(cqlist!=null){
                CQ cq=cqlist.get(position);
                holder.time.setText(cq.getTime());
                // Status codes: "1" shows present in green, "2" late in red, "3" leave in orange,
                // and any other value shows absent in red; the button is disabled in every case,
                // so it only displays the status.
                if (cq.getZhuangtai().equals("1")) {
                    holder.chuqin.setText("出勤");
                    holder.chuqin.setEnabled(false);
                    holder.chuqin.setBackgroundColor(Color.parseColor("#00c290"));
                }else if (cq.getZhuangtai().equals("2")) {
                    holder.chuqin.setText("迟到");
                    holder.chuqin.setEnabled(false);
                    holder.chuqin.setBackgroundColor(Color.parseColor("#CC0033"));
                }else if (cq.getZhuangtai().equals("3")) {
                    holder.chuqin.setText("请假");
                    holder.chuqin.setEnabled(false);
                    holder.chuqin.setBackgroundColor(Color.parseColor("#FF9900"));
                }else  {
                    holder.chuqin.setText("旷课");
                    holder.chuqin.setEnabled(false);
                    holder.chuqin.setBackgroundColor(Color.parseColor("#CC0033"));
                }

            }

        }
        @Override
        public int getItemCount() {
            // Row count follows cqlist, so the list shows nothing until the details response adds
            // rows.
            return cqlist.size();
        }
        /**
         * Caches the row's child views once per inflated row so binding skips repeated
         * findViewById calls.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView teachername;
            TextView kecheng;
            TextView didian;
            TextView time;
            Button chuqin;
            CardView cardView;
            public ViewHolder(View itemView, int viewType) {
                super(itemView);

                teachername = (TextView) itemView.findViewById(R.id.teachername);
                kecheng = (TextView) itemView.findViewById(R.id.kecheng);
                didian = (TextView) itemView.findViewById(R.id.didian);
                time = (TextView) itemView.findViewById(R.id.time);
                chuqin = (Button) itemView.findViewById(R.id.chuqin);
                cardView=(CardView)itemView.findViewById(R.id.carview);
            }
        }
    }

    //出勤实体类
    public class CQ {
        /**
         * Time and status string exactly as read from the details response; the status is matched
         * against "1", "2" and "3" in onBindViewHolder.
         */
        private String time;
        private String zhuangtai;

        public CQ(String time, String zhuangtai) {
            setTime(time);
            setZhuangtai(zhuangtai);
        }

        public void setTime(String time) {
            this.time = time;
        }
        public void setZhuangtai(String zhuangtai) {
            this.zhuangtai = zhuangtai;
        }

        public String getTime() {
            return time;
        }
        public String getZhuangtai() {
            return zhuangtai;
        }
    }

    //返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key uses the same return transition as the toolbar's navigation button; false
        // is returned for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            supportFinishAfterTransition();
        }
        return false;
    }
}
