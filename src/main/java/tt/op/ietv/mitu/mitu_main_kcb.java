/*
 * Shows a week-by-week timetable. On creation it posts the user id from SharedPreferences and a
 * token from the intent to a portal endpoint, and the shared response listener turns the returned
 * JSON into an HTML page shown in a WebView. The response also sets the toolbar title and the dqz
 * field, which the week picker uses to highlight the current entry. Tapping the select icon opens
 * a bottom popup grid of 24 numbered cells, and tapping a cell posts the same request with that
 * number as dqz, so the same listener redraws the page.
 */
package tt.op.ietv.mitu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.op.ietv.AppRequestQueue;
import tt.op.ietv.R;

public class mitu_main_kcb extends Activity {
    private WebView WV;
    private Toolbar toolbar;
    /**
     * Replaced by a new window on each initpopwindow call; onPageFinished dismisses whichever
     * window this field holds at that moment.
     */
    private PopupWindow pp;
    private xuanzeAdapter adapter;
    private String webtoken;
    /**
     * Current week number as text, taken from the latest successful response and compared against
     * each picker cell's label.
     */
    private String dqz;
    /**
     * Reassigned on every request, so the listeners always dismiss the dialog of the most recent
     * request.
     */
    ProgressDialog dialog = null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mitu_main_kcb);
        setview();
    }


    private void setview() {
        View view = View.inflate(this, R.layout.gofragment_heard, null);
        pp = new PopupWindow(this);
        pp.setContentView(view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);
            }
        });


        // Read once here and reused by every later request, including those sent from the week
        // picker.
        webtoken = getIntent().getStringExtra("webtoken");

        SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
        // Falls back to an empty string when no user is stored; the value is sent as rybh.
        String mitu_user = pref.getString("mitu_user", "");
        RequestQueue requestQueue = AppRequestQueue.get(getApplication());
        // Shown before the request is queued; the success, non-success, parse-failure and
        // network-error paths each dismiss it.
        dialog = ProgressDialog.show(this, null, "页面加载中，请稍后..");
        StringRequest stringRequest =//POST
                new StringRequest(Request.Method.POST, "https://portal.example/studentportal.php?1=1&m=Appuser&a=zkcb", listener, errorListener) {
                    // Volley calls this to build the form body; dqz is sent empty here, while the
                    // week picker sends the chosen number instead.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("dm", "");
                        map.put("dqz", "");
                        map.put("rybh", mitu_user);
                        map.put("optype", "xszkcb");
                        map.put("token", webtoken);
                        return map;
                    }
                };
        requestQueue.add(stringRequest);

    }

    /**
     * Declared as a field so it exists before setview queues the first request.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e(VolleyLog.TAG, response);
            try {

                JSONObject jsonObject = new JSONObject(response);
                // All three keys must be present; a missing one throws JSONException and ends in
                // the catch below with a generic toast.
                int Code = jsonObject.getInt("Code");
                String Data = jsonObject.getString("Data");
                String Msg = jsonObject.getString("Msg");
                if (Code == 1) {

                    // Data holds JSON text, so it is parsed a second time to reach the timetable
                    // fields.
                    JSONObject dat = new JSONObject(Data);
                    String kcb = dat.getString("kcb");
                    // Only the kcb2 copy reaches the page, so a cell styled "background:#fff"
                    // shows as "background:#e2e2e2", matching the page background.
                    String kcb2 = kcb.replaceAll("#fff","#e2e2e2");
                    String dqrq = dat.getString("dqrq");
                    // Stored so the next popup highlights the week this response describes.
                    dqz = dat.getString("dqz");
                    String kcbrq = dat.getString("kcbrq");
                    String title = dat.getString("title");
                    toolbar.setTitle(title);
                    // kcbrq is JSON text for an array; it must hold at least seven objects,
                    // because index 6 is read, or the catch below runs.
                    JSONArray dater = new JSONArray(kcbrq);
                    String rq0 = dater.getJSONObject(0).getString("rq");
                    String rq1 = dater.getJSONObject(1).getString("rq");
                    String rq2 = dater.getJSONObject(2).getString("rq");
                    String rq3 = dater.getJSONObject(3).getString("rq");
                    String rq4 = dater.getJSONObject(4).getString("rq");
                    String rq5 = dater.getJSONObject(5).getString("rq");
                    String rq6 = dater.getJSONObject(6).getString("rq");

                    // Looked up and configured again on every successful response, including each
                    // week change.
                    WV = (WebView) findViewById(R.id.webview);
                    WebSettings ws = WV.getSettings();
                    // Disables cache use so each load renders the freshly built string.
                    WV.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    ws.setJavaScriptEnabled(true);
                    try {
                        URLEncoder.encode("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n" +
                                "\n" +
                                "<title>无标题文档</title>\n" +
                                "<style type=\"text/css\">\n" +
                                "body{\n" +
                                "\tfont-family:微软雅黑;\n" +
                                "\tbackground:#e2e2e2;}\n" +
                                "\t\t\n" +
                                "td{width:15%;\n" +
                                "\theight:10%;\n" +
                                "\tborder-radius:5px;\n" +
                                "\tbackground:#FFF;\n" +
                                "\tpadding:5px;\n" +
                                "\tbackground:e2e2e2;\n" +
                                "\t} \n" +
                                "\n" +
                                "\t.tou{\n" +
                                "\t\ttext-align:center;\n" +
                                "\t} \n" +
                                "\n" +
                                "</style></head>\n" +
                                "\n" +
                                "<body>" + kcb + "</body></html>", "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }


                    // Builds the page from a fixed style block, a header row of seven cells each
                    // pairing a fixed label with the matching rq date (rq0 first, rq6 last), and
                    // then the server-supplied kcb2 markup.
                    String data = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n" +
                            "\n" +
                            "<title>无标题文档</title>\n" +
                            "<style type=\"text/css\">\n" +
                            "body{\n" +
                            "\tfont-family:微软雅黑;\n" +
                            "	background:#e2e2e2;}\n" +
                            "		\n" +
                            "td{width:15%;\n" +
                            "	height:10%;\n" +
                            "	border-radius:5px;\n" +
                            "	background:#FFF;\n" +
                            "	padding:5px;\n" +
                            "	background:e2e2e2;\n" +
                            "	} \n" +
                            "\n" +
                            "	.tou{\n" +
                            "		text-align:center;\n" +
                            "	} \n" +
                            "\n" +
                            "</style></head>\n" +
                            "\n" +
                            "<table width=\"100%\" style=\"font-size: 12px;background-color: #e2e2e2;\"><tr><th>日期</th><td rowspan=\"1\" class=\"tou\">" + "一" + "<div class=\"tou\">" + rq0 + "</div></td><td rowspan=\"1\"  class=\"tou\">" + "二" + "<div class=\"tou\">" + rq1 + "</div></td><td rowspan=\"1\"  class=\"tou\">" + "三" + "<div class=\"tou\">" + rq2 + "</div></td><td rowspan=\"1\"  class=\"tou\">" + "四" + "<div class=\"tou\">" + rq3 + "</div></td><td rowspan=\"1\"  class=\"tou\">" + "五" + "<div class=\"tou\">" + rq4 + "</div></td><td rowspan=\"1\"  class=\"tou\">" + "六" + "<div class=\"tou\">" + rq5 + "</div></td><td rowspan=\"1\"  class=\"tou\">" + "日" + "<div class=\"tou\">" + rq6 + "</div></td></tr>\t" +
                            "</table>" + kcb2 + "" +

                            "</body></html>";
                    // An empty base URL and history URL load the string directly as UTF-8 HTML.
                    WV.loadDataWithBaseURL("", data, "text/html", "utf-8", "");

                    // Replaced with a new client on each response; the client only closes the
                    // popup and dialog and keeps clicks inside the page.
                    WV.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            // The popup is only open when a week was picked from it, so the first
                            // load skips this dismissal.
                            if (pp.isShowing()) {
                                pp.dismiss();
                            }
                            dialog.dismiss();
                            super.onPageFinished(view, url);
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            // Any link tap reloads the same timetable string rather than following
                            // the link.
                            WV.loadDataWithBaseURL("", data, "text/html", "utf-8", "");

                            // Returning true tells the WebView the navigation was handled, so the
                            // requested URL is never loaded.
                            return true;
                        }
                    });

                    // The click handler is attached only after a successful response, so the
                    // picker cannot open before dqz has a value.
                    ImageView select = (ImageView) findViewById(R.id.select);
                    select.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initpopwindow();
                        }
                    });
                } else {
                    // A non-1 Code shows the server's Msg and leaves the previous page, if any,
                    // unchanged.
                    Toast.makeText(getApplicationContext(), Msg, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "您的网络有问题或者服务器异常", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }

    };

    /**
     * Runs for network failures and HTTP errors; it logs the error, shows the generic toast and
     * closes the progress dialog.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(VolleyLog.TAG, volleyError.getMessage(), volleyError);
            Toast.makeText(getApplicationContext(), "您的网络有问题或者服务器异常", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    };

    /**
     * Builds a fresh popup and adapter on every call, so the highlighted cell always reflects the
     * dqz value current at opening time.
     */
    private void initpopwindow() {
        View view = View.inflate(this, R.layout.gofragment_heard, null);
        pp = new PopupWindow(this);
        pp.setContentView(view);


        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.gofragment_headrec);
        // Six columns over the adapter's 24 items give four rows of week numbers.
        recyclerView.setBackgroundColor(Color.parseColor("#6489b5"));
        //设置为6列网格布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 6);

        recyclerView.setLayoutManager(gridLayoutManager);
        //创建适配器对象
        adapter = new xuanzeAdapter();
        //给列表设置适配器
        recyclerView.setAdapter(adapter);


        //这几个属性设置了一起使用  点击屏幕其他地方弹出框消失
        pp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Wrap-content height keeps the popup only as tall as its four rows.
        pp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pp.setTouchable(true);
        pp.setFocusable(true);
        pp.setOutsideTouchable(true);
        //设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        pp.setBackgroundDrawable(dw);
        //设置动画和显示的位置
        pp.setAnimationStyle(R.style.Animations_GrowFromBottom);
        // Anchored through the toolbar's window and placed at the bottom of the screen, with no
        // offset.
        pp.showAtLocation(toolbar, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Supplies the popup's week cells; positions 0 to 23 are shown as the labels "1" to "24".
     */
    public class xuanzeAdapter extends RecyclerView.Adapter<xuanzeAdapter.myHolder> {
        //创建holder继承viewholder
        class myHolder extends RecyclerView.ViewHolder {
            TextView textView;
            private CardView cardView;


            /**
             * The second argument receives the view type from onCreateViewHolder and is not
             * stored.
             */
            public myHolder(View itemView, int i) {

                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.text);

                cardView = (CardView) itemView.findViewById(R.id.carview);

            }


        }

        //创建holder 绑定显示item
        @Override
        public xuanzeAdapter.myHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with the parent but not attached, letting the RecyclerView add the view
            // itself.
            return new xuanzeAdapter.myHolder(LayoutInflater.from(mitu_main_kcb.this).inflate(R.layout.mitu_main_kcb_select, viewGroup, false), viewType);

        }

        //绑定数据到item
        @Override
        public void onBindViewHolder(final xuanzeAdapter.myHolder myholder, final int i) {

            // Labels are one-based, so position 0 shows "1" and position 23 shows "24".
            final String s = String.valueOf(i + 1);
            myholder.textView.setText(s);
            // Text comparison with dqz: when dqz is "3", only the cell at position 2 gets the blue
            // background and white text.
            if (dqz.equals(s)){
                myholder.textView.setTextColor(Color.parseColor("#FFFFFF"));
                myholder.cardView.setBackgroundColor(Color.parseColor("#6489b5"));
            }else{
                myholder.textView.setTextColor(Color.parseColor("#888888"));
                myholder.cardView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // Picking a cell sends the same request as setview, differing only in dqz; the
            // listener then redraws the page and onPageFinished closes the popup.
            myholder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
                    // Highlights the tapped cell at once, before the response arrives.
                    myholder.textView.setTextColor(Color.parseColor("#FFFFFF"));
                    myholder.cardView.setBackgroundColor(Color.parseColor("#6489b5"));
                    String mitu_user = pref.getString("mitu_user", "");
                    RequestQueue requestQueue = AppRequestQueue.get(getApplication());
                    // A new dialog is shown for this request and stored in the field so the
                    // listeners can dismiss it.
                    dialog = ProgressDialog.show(mitu_main_kcb.this, null, "页面加载中，请稍后..");
                    StringRequest stringRequest =//POST
                            new StringRequest(Request.Method.POST, "https://portal.example/studentportal.php?1=1&m=Appuser&a=zkcb", listener, errorListener) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("dm", "");
                                    // s is the tapped cell's label, so tapping the cell at
                                    // position 4 requests week "5".
                                    map.put("dqz",s);
                                    map.put("rybh", mitu_user);
                                    map.put("optype", "xszkcb");
                                    map.put("token", webtoken);
                                    return map;
                                }
                            };
                    requestQueue.add(stringRequest);

                }
            });

        }

        //    返回一共有多少条数据
        @Override
        public int getItemCount() {

            // The count is fixed and does not depend on any server data.
            return 24;
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the activity with the same transition as the toolbar's navigation
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//back键
            finish();
            overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);
        }
        // Returns false for every key, including back, so no key is reported as handled here.
        return false;


    }
}
