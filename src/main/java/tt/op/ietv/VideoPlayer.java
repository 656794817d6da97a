/*
 * Plays one video passed in through the launching intent and shows a two-page pager below it: a
 * comment list with an input box, and a web page of creator details. onCreate copies the intent
 * extras into fields, starts playback, queues a POST for this item's comments keyed by id, and
 * builds the pager. Posting a comment goes through listener, which on success queues the same
 * fetch again, so getpinglun is the one place that rebuilds quanziPlList and refreshes
 * pinglunAdapter. Rotating toggles fullscreen, and back leaves landscape before it closes the
 * screen.
 */
package tt.op.ietv;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.boredream.bdvideoplayer.BDVideoView;
import com.boredream.bdvideoplayer.bean.IVideoInfo;
import com.boredream.bdvideoplayer.listener.SimpleOnVideoControlListener;
import com.boredream.bdvideoplayer.utils.DisplayUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.op.ietv.Date.Quanzi_PL;

public class VideoPlayer extends AppCompatActivity {

    private BDVideoView videoView;
    String title;
    String video_url;
    String pic_url;
    /**
     * Item id, sent as quanzi_id both when fetching and when posting comments.
     */
    String id;
    String people_url;
    /**
     * Page loaded into the WebView on the second tab.
     */
    String details_url;
    String time;
    private ViewpagerAdapter pagerAdapter;
    private ViewPager viewpager;
    private TabLayout tab;
    /**
     * Pager pages in tab order: index 0 is the comment page and index 1 is the web page.
     * ViewpagerAdapter reads this list directly, so it must be filled before the adapter is set.
     */
    private List<View> viewlist = new ArrayList<>();
    private ImageButton pinglun_send;
    private EditText pinglun_text;
    private RecyclerView recyclerview;
    private pinglunAdapter REC_adapter;
    /**
     * Empty string when no user id is stored, and the send button then refuses to post.
     */
    private String userid;
    /**
     * Backing data of pinglunAdapter. It is never reassigned, only cleared and refilled by
     * getpinglun.
     */
    private List<Quanzi_PL> quanziPlList = new ArrayList<Quanzi_PL>();
    private TextView pinglun_num;
    private WebView WV;
    private ImageButton up;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gofragment_video);


        // The default of an empty string means a missing login gives "" rather than null, which
        // the send check relies on.
        userid = getSharedPreferences("data", MODE_PRIVATE).getString("userid", "");
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        video_url = intent.getStringExtra("video_url");
        pic_url = intent.getStringExtra("pic_url");
        id = intent.getStringExtra("id");
        people_url = intent.getStringExtra("people_url");
        details_url = intent.getStringExtra("details_url");
        time = intent.getStringExtra("time");

        videoView = (BDVideoView) findViewById(R.id.vv);
        // onRetry does nothing. onBack goes through onBackPressed, so the player's own back button
        // follows the same landscape rule as the hardware key.
        videoView.setOnVideoControlListener(new SimpleOnVideoControlListener() {
            @Override
            public void onRetry(int errorStatus) {}

            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onFullScreen() {
                DisplayUtils.toggleScreenOrientation(VideoPlayer.this);
            }
        });

        // Minimal video description; the player reads the title and path through these getters,
        // which return the fields just taken from the intent.
        IVideoInfo IV = new IVideoInfo() {
            @Override
            public String getVideoTitle() {
                return title;
            }
            @Override
            public String getVideoPath() {
                return video_url;
            }
        };

        videoView.startPlayVideo(IV);

        // Initial comment load with only quanzi_id. The reply goes to getpinglun, which touches
        // REC_adapter and pinglun_num. Those are created below in intViewpager, so this relies on
        // the reply arriving after onCreate returns. Failures are only logged.
        RequestQueue requestQueue = AppRequestQueue.get(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://app.example/ie/web/getquanzi_pinglun.php", getpinglun, errorListener) {
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("quanzi_id", id);
                return params;
            }
        };
        requestQueue.add(stringRequest);

        intViewpager();

    }

    /**
     * Inflates both pages, sets up the WebView, attaches the adapter, links the tabs and then
     * wires the comment page. setupWithViewPager creates one tab per page, so getTabAt(0) and
     * getTabAt(1) exist only because viewlist holds exactly two views.
     */
    private void intViewpager() {
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        View pinglun = View.inflate(getApplicationContext(), R.layout.videoplayer_pinglun, null);
        View webview = View.inflate(getApplicationContext(), R.layout.videoplayer_webview, null);
        viewlist.add(pinglun);
        viewlist.add(webview);
        WV = (WebView) webview.findViewById(R.id.webview);
        WebSettings settings  = WV.getSettings();
        settings.setJavaScriptEnabled(true);
        WV.loadUrl(details_url);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Each link followed inside the page is loaded into this same WebView. Returning true
        // tells the WebView that this code has handled the navigation.
        WV.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                WV.loadUrl(request.getUrl().toString());
                return true;
            }
        });




        pagerAdapter = new ViewpagerAdapter();
        viewpager.setAdapter(pagerAdapter);
        tab = (TabLayout) findViewById(R.id.tablayout);
        tab.setupWithViewPager(viewpager);
        // Tab titles follow viewlist order: the comment page first, the web page second.
        tab.getTabAt(0).setText("评论");
        tab.getTabAt(1).setText("创作信息");
        setpinglun(pinglun);
    }


    /**
     * Wires the comment page: tap-to-focus on the input box, the send button, and the list with
     * its adapter.
     */
    private void setpinglun(View view) {
        pinglun_send = (ImageButton) view.findViewById(R.id.pinglun_send);
        pinglun_num = (TextView) view.findViewById(R.id.pinglun_num);

        viewpager.setFocusableInTouchMode(true);
        pinglun_text = (EditText) view.findViewById(R.id.pinglun_text);
        // The box is not focusable until this runs, so each tap has to turn focus on, request it
        // and open the keyboard explicitly.
        pinglun_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pinglun_text.setFocusableInTouchMode(true);
                pinglun_text.setFocusable(true);
                pinglun_text.requestFocus();
                //弹出软键盘
                InputMethodManager inputManager =
                        (InputMethodManager) pinglun_text.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(pinglun_text, 0);
            }
        });
        // The input starts unfocusable, so it cannot take focus or raise the keyboard when the
        // page appears. Only a tap, through the click listener above, opens it.
        pinglun_text.setFocusableInTouchMode(false);
        pinglun_text.setFocusable(false);
        recyclerview = (RecyclerView) view.findViewById(R.id.RecyclerView);

        pinglun_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Posts only when the text has at least 3 characters and a user id is stored. For
                // example, "ab" has length 2 and shows the too-short toast without sending
                // anything.
                if (pinglun_text.getText().length() > 2) {
                    if (userid != null && !userid.equals("")) {
                        RequestQueue requestQueue = AppRequestQueue.get(VideoPlayer.this);
                        // Sends quanzi_id, userid and the text. getParams runs when Volley builds
                        // the request body, so the text is read at that point, not at the moment
                        // of the tap.
                        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://app.example/ie/web/quanzi_details_pinglun.php", listener, errorListener) {
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                params.put("quanzi_id", id);
                                params.put("userid", userid);
                                params.put("pinglun_text", pinglun_text.getText().toString());
                                return params;
                            }
                        };
                        requestQueue.add(stringRequest);
                    } else {
                        Toast.makeText(getApplicationContext(), "请先登陆后评论", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "字太少啦,再施舍一点吧", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A one-column grid lays the comments out as a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        recyclerview.setFocusableInTouchMode(false);
        recyclerview.setLayoutManager(manager);

        REC_adapter = new pinglunAdapter();
        recyclerview.setAdapter(REC_adapter);



    }
    /**
     * Shared by all three requests in this activity. Failures are only logged, with no toast and
     * no widget reset.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(VolleyLog.TAG, error.getMessage(), error);
        }
    };

    /**
     * Handles the reply to a posted comment. A "success" value of true queues a fresh comment
     * fetch into getpinglun, clears the box and hides the keyboard; false shows the network/server
     * toast. Both widgets are made clickable again either way. getBoolean throws on a missing or
     * non-boolean key, which lands in the catch and only prints the stack trace.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e(VolleyLog.TAG, response);
            try {
                Boolean success = new JSONObject(response).getBoolean("success");
                if (success) {

                    RequestQueue requestQueue = AppRequestQueue.get(VideoPlayer.this);
                    // Same fetch as in onCreate, but this one also carries userid.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://app.example/ie/web/getquanzi_pinglun.php", getpinglun, errorListener) {
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("userid", userid);
                            params.put("quanzi_id", id);
                            return params;
                        }
                    };
                    requestQueue.add(stringRequest);
                    Toast.makeText(VideoPlayer.this, "评论成功", Toast.LENGTH_SHORT).show();
                    pinglun_text.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // The decor view's window token belongs to the whole window, so the keyboard
                    // is hidden whichever view currently holds it.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView()
                            .getWindowToken(), 0);
                    pinglun_text.setClickable(true);
                    pinglun_send.setClickable(true);
                } else {
                    Toast.makeText(VideoPlayer.this, "您的网络有问题或者服务器异常", Toast.LENGTH_SHORT).show();
                }
                pinglun_text.setClickable(true);
                pinglun_send.setClickable(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Rebuilds the comment list from the reply's "quanzipinglun" field. That field is parsed as a
     * JSON array string unless it equals "success". In that case the list stays empty and the
     * counter keeps its previous text.
     */
    Response.Listener<String> getpinglun = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e(VolleyLog.TAG, response);

            // The list is cleared and notified before parsing. If parsing then fails, the
            // RecyclerView is already consistent with the empty list.
            quanziPlList.clear();
            REC_adapter.notifyDataSetChanged();
            try {
                String quanzipinglun = new JSONObject(response).getString("quanzipinglun");
                if (!quanzipinglun.equals("success")) {
                    JSONArray quanziPlArray = new JSONArray(quanzipinglun);
                    // Each item needs userid, quanzi_text, pinglun_time and pinglun_username. A
                    // missing key throws and ends the loop; items already added stay in the list,
                    // but the notify and counter update below are skipped.
                    for (int i = 0; i < quanziPlArray.length(); i++) {
                        JSONObject quanziPlItem = quanziPlArray.getJSONObject(i);
                        String userid = quanziPlItem.getString("userid");
                        String quanzi_text = quanziPlItem.getString("quanzi_text");
                        String pinglun_time = quanziPlItem.getString("pinglun_time");
                        String pinglun_username = quanziPlItem.getString("pinglun_username");
                        Quanzi_PL quanzi_pl = new Quanzi_PL(userid, quanzi_text, pinglun_time, pinglun_username);
                        quanziPlList.add(quanzi_pl);
                    }
                    REC_adapter.notifyDataSetChanged();

                    if(quanziPlList != null) {
                        // The counter is the label plus the size; five parsed comments show the
                        // label followed by " 5".
                        pinglun_num.setText("评论 " + quanziPlList.size());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };



    /**
     * Shows quanziPlList as comment cards. getItemViewType returns the position itself, so every
     * row has its own view type and holders are not shared between positions. onCreateViewHolder
     * picks the card layout whenever the list is non-null and the empty-list layout otherwise.
     */
    public class pinglunAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int TYPE_NULL = 0;


        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return quanziPlList != null ? new pinglunHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.quanzi_details_pinglun_item, parent, false), viewType) :
                    new myHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.quanzi_details_wupinglun, parent, false), viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof pinglunHolder) {
                if (quanziPlList != null) {
                    // The avatar path is built from the commenter's userid. Picasso decodes it as
                    // RGB_565 and shows the placeholder resource if the load fails.
                    final Quanzi_PL quanzi_pl = quanziPlList.get(position);
                    ((pinglunHolder) holder).pinglun_name.setText(quanzi_pl.getPinglun_username());
                    ((pinglunHolder) holder).pinglun_text.setText(quanzi_pl.getQuanzi_text());
                    ((pinglunHolder) holder).pinglun_time.setText(quanzi_pl.getPinglun_time());
                    Picasso.with(getApplicationContext()).load("http://app.example/ie/web/headpic/images/" + quanzi_pl.getUserid() + ".jpg").config(Bitmap.Config.RGB_565).error(R.mipmap.em_avatar_ph).into(((pinglunHolder) holder).pinglun_img);
                    ((pinglunHolder) holder).cardview.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    ((pinglunHolder) holder).pinglun_name.setTextColor(Color.parseColor("#a6a6a6"));
                    ((pinglunHolder) holder).pinglun_time.setTextColor(Color.parseColor("#a6a6a6"));
                    ((pinglunHolder) holder).pinglun_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the name or the avatar opens user_details with the
                            // commenter's id and name, using the same slide transition.
                            Intent intent = new Intent(VideoPlayer.this, user_details.class);
                            intent.putExtra("userid", quanzi_pl.getUserid());
                            intent.putExtra("name", quanzi_pl.getPinglun_username());
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);
                        }
                    });
                    ((pinglunHolder) holder).pinglun_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(VideoPlayer.this, user_details.class);
                            intent.putExtra("userid", quanzi_pl.getUserid());
                            intent.putExtra("name", quanzi_pl.getPinglun_username());
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);
                        }
                    });

                    //设置头和尾
                    if (quanziPlList.size() == 1) {
                        // Margins are in raw pixels, and the outer cards get extra space at the
                        // list's ends. A single comment gets 20 on top and 30 below. With several
                        // comments, position 0 and the middle cards get 0 below, and the last card
                        // gets 30 below.
                        RecyclerView.LayoutParams
                                layoutParams = (RecyclerView.LayoutParams) ((pinglunHolder) holder).cardview.getLayoutParams();
                        layoutParams.setMargins(20, 20, 20, 30);
                        ((pinglunHolder) holder).cardview.setLayoutParams(layoutParams);
                    } else if (position == 0) {
                        RecyclerView.LayoutParams
                                layoutParams = (RecyclerView.LayoutParams) ((pinglunHolder) holder).cardview.getLayoutParams();
                        layoutParams.setMargins(20, 20, 20, 0);
                        ((pinglunHolder) holder).cardview.setLayoutParams(layoutParams);
                    } else if (position == quanziPlList.size() - 1) {
                        RecyclerView.LayoutParams
                                layoutParams = (RecyclerView.LayoutParams) ((pinglunHolder) holder).cardview.getLayoutParams();
                        layoutParams.setMargins(20, 20, 20, 30);
                        ((pinglunHolder) holder).cardview.setLayoutParams(layoutParams);
                    } else {
                        RecyclerView.LayoutParams
                                layoutParams = (RecyclerView.LayoutParams) ((pinglunHolder) holder).cardview.getLayoutParams();
                        layoutParams.setMargins(20, 20, 20, 0);
                        ((pinglunHolder) holder).cardview.setLayoutParams(layoutParams);
                    }

                }
            }
            // The empty-list holder only shows a fixed message.
            if (holder instanceof myHolder) {
                ((myHolder) holder).text.setText("没有更多啦！");
            }

        }


        //返回的加载项总条目
        @Override
        public int getItemCount() {
            // Returns one row for the empty-list holder when the list is null, otherwise one per
            // comment, so an empty list shows no rows at all.
            return quanziPlList == null ? 1 : quanziPlList.size();
        }


        /**
         * Looks up the card's views once so that binding does not search the view tree again.
         * viewType is accepted but not kept.
         */
        class pinglunHolder extends RecyclerView.ViewHolder {
            TextView pinglun_name;
            TextView pinglun_text;
            TextView pinglun_time;
            ImageView pinglun_img;
            CardView cardview;

            public pinglunHolder(View itemView, int viewType) {
                super(itemView);
                pinglun_name = (TextView) itemView.findViewById(R.id.pinglun_name);
                pinglun_text = (TextView) itemView.findViewById(R.id.pinglun_text);
                pinglun_time = (TextView) itemView.findViewById(R.id.pinglun_time);
                pinglun_img = (ImageView) itemView.findViewById(R.id.pinglun_img);
                cardview = (CardView) itemView.findViewById(R.id.carview);

            }
        }


        class myHolder extends RecyclerView.ViewHolder {
            TextView text;

            public myHolder(View itemView, int viewType) {
                super(itemView);
                text = (TextView) itemView.findViewById(R.id.text);
            }
        }
    }

    /**
     * Serves the fixed views in viewlist. instantiateItem adds the view to the container and
     * returns that same view as the page key, which isViewFromObject then matches by identity.
     */
    public class ViewpagerAdapter extends PagerAdapter {
        //        来设置加载哪一个View
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewlist.get(position));
            return viewlist.get(position);
        }

        //        加载几个页面
        @Override
        public int getCount() {
            return viewlist.size();

        }

        //        是否是同一个View
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Runs for configuration changes the activity is declared to handle. Landscape adds
     * FLAG_FULLSCREEN to hide the status bar, portrait clears it, and any other orientation leaves
     * the flags unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The player receives each lifecycle callback right after the activity's own.
     */
    @Override
    protected void onStop() {
        super.onStop();
        videoView.onStop();
    }
    @Override
    protected void onStart() {
        super.onStart();
        videoView.onStart();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.onDestroy();
    }
    /**
     * In landscape, back rotates to portrait instead of leaving, and does nothing while the player
     * is locked. The activity only closes from portrait.
     */
    @Override
    public void onBackPressed() {
        if (!DisplayUtils.isPortrait(this)) {
            if (!videoView.isLock()) {
                DisplayUtils.toggleScreenOrientation(this);
            }
        } else {
            super.onBackPressed();
        }
    }
}
