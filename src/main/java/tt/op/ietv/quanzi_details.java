/*
 * Shows one post whose image, text, author, author id, like count and time arrive as Intent
 * extras, and loads its comments and the current user's like state from a server with Volley.
 * Comments are fetched by a POST that runs on create, on swipe-to-refresh and after a comment is
 * posted successfully. All comment fetches share the getpinglun listener, which rebuilds
 * quanziPlList and refreshes the adapter. A comment is posted from a bottom popup through
 * listener, and a like is set through dianzan. Every request also sends the userid saved in the
 * "data" preferences, and errorListener re-enables whatever controls a pending request disabled.
 */
package tt.op.ietv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.op.ietv.Date.Quanzi_PL;

public class quanzi_details extends Activity {
    /**
     * Post fields copied from the launching Intent; any extra the caller did not supply stays null
     * and is shown or sent as null.
     */
    private String quanzi_id,quanzi_text,quanzi_name,
            quanzi_img,quanzi_userid,quanzi_zan,quanzi_time;
    private SwipeRefreshLayout refresh;
    private RecyclerView recyclerview;
    private Toolbar toolbar;
    private ImageButton up,pinglun_send;
    /**
     * Backing list for the adapter, cleared and refilled in place by getpinglun and never
     * reassigned, so the adapter always reads this same instance.
     */
    private List<Quanzi_PL> quanziPlList = new ArrayList<Quanzi_PL>();
    /**
     * Logged-in user id read in onCreate; an empty string means no saved login, and the post and
     * like handlers check for it before sending.
     */
    private String userid;
    private pinglunAdapter adapter;
    private TextView pinglun_num;
    private EditText pinglun_text;
    /**
     * Comment popup, created anew each time the inline comment box is tapped; listener dismisses
     * it after a successful post.
     */
    private PopupWindow pp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quanzi_details);
        Intent intent = getIntent();
        quanzi_id = intent.getStringExtra("quanzi_id");
        quanzi_text = intent.getStringExtra("quanzi_text");
        quanzi_name = intent.getStringExtra("quanzi_name");
        quanzi_img = intent.getStringExtra("quanzi_img");
        quanzi_userid = intent.getStringExtra("quanzi_userid");
        quanzi_zan = intent.getStringExtra("quanzi_zan");
        quanzi_time = intent.getStringExtra("quanzi_time");


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        pinglun_num = (TextView) findViewById(R.id.pinglun_num);
        up = (ImageButton) findViewById(R.id.up);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);
            }
        });
        // The empty default is what the post and like handlers treat as not logged in.
        userid = getSharedPreferences("data", MODE_PRIVATE).getString("userid", "");
        RequestQueue requestQueue = AppRequestQueue.get(this);
        // Initial comment fetch; getParams runs when Volley builds the request body, so it reads
        // userid and quanzi_id at send time.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.example/ie/web/getquanzi_pinglun.php", getpinglun, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("userid", userid);
                params.put("quanzi_id", quanzi_id);
                return params;
            }
        };
        requestQueue.add(stringRequest);
        // setView, setpinglun and setrefresh assign up, adapter and refresh, which the response
        // listeners use, so these setup calls must finish before any response is handled.
        setView();
        setpinglun();
        setrefresh();
    }
    private void setrefresh(){
        refresh = (SwipeRefreshLayout) findViewById(R.id.swipe);
        // Swipe refresh repeats the same comment fetch; getpinglun or errorListener stops the
        // spinner when it ends.
        refresh.setColorSchemeResources(R.color.colorAccent);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RequestQueue requestQueue = AppRequestQueue.get(quanzi_details.this);
                final StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.example/ie/web/getquanzi_pinglun.php", getpinglun, errorListener) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        params.put("userid", userid);
                        params.put("quanzi_id", quanzi_id);
                        return params;
                    }
                };
                requestQueue.add(stringRequest);

            }
        });
    }
    private void setpinglun() {
        recyclerview = (RecyclerView) findViewById(R.id.RecyclerView);
        // A grid with one span lays the comments out as a single vertical column.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        recyclerview.setLayoutManager(manager);
        adapter = new pinglunAdapter();
        recyclerview.setAdapter(adapter);
    }

    private void setView() {
        ImageView quanziImageView = (ImageView) findViewById(R.id.quanzi_img);
        ImageView quanzi_user_img=(ImageView) findViewById(R.id.quanzi_user_img);
        TextView quanziTextView = (TextView) findViewById(R.id.quanzi_text);
        TextView quanziNameView = (TextView) findViewById(R.id.quanzi_name);
        TextView quanziTimeView = (TextView) findViewById(R.id.quanzi_time);
        EditText pinglun=(EditText)findViewById(R.id.pinglun);
        // Turning off focus in touch mode keeps the inline field from raising the keyboard, so a
        // tap only reaches the click listener that opens the popup editor.
        pinglun.setFocusableInTouchMode(false);
        pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initpopwindow();
            }
        });
        // RESULT disk caching stores the decoded, transformed image rather than the original
        // download.
        Glide.with(this).load(quanzi_img).crossFade().diskCacheStrategy(DiskCacheStrategy.RESULT).into(quanziImageView);
        quanziTextView.setText(quanzi_text);
        quanziNameView.setText(quanzi_name);
        quanziTimeView.setText(quanzi_time);
        // Tapping the author avatar or the author name opens the same user page with the author's
        // id and name.
        quanzi_user_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(quanzi_details.this,user_details.class);
                intent.putExtra("userid",quanzi_userid);
                intent.putExtra("name",quanzi_name);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);
            }
        });
        quanziNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(quanzi_details.this,user_details.class);
                intent.putExtra("userid",quanzi_userid);
                intent.putExtra("name",quanzi_name);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);
            }
        });

        // Avatar URL is built from the author id plus ".jpg"; RGB_565 uses two bytes per pixel
        // instead of four, and a failed load shows the placeholder avatar.
        Picasso.with(this)
                .load("http://api.example/ie/web/headpic/images/" + quanzi_userid + ".jpg")
                .config(Bitmap.Config.RGB_565)
                .error(R.mipmap.em_avatar_ph)
                .into(quanzi_user_img);


    }


    /**
     * Builds the comment editor popup, shows it at the bottom of the screen and raises the soft
     * keyboard on its text field.
     */
    private void initpopwindow() {
        View view = View.inflate(getApplication(), R.layout.quanzi_details_pinglun_up, null);
        pp = new PopupWindow(getApplicationContext());
        CardView cardView=(CardView)view.findViewById(R.id.carview);
        cardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
        pinglun_text=(EditText)view.findViewById(R.id.pinglun_text);
        pinglun_text.setTextColor(Color.parseColor("#888888"));
        pinglun_send=(ImageButton)view.findViewById(R.id.pinglun_send);
        pinglun_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires at least three characters: "ok" (length 2) shows the too-short toast,
                // while "nice" (length 4) goes on to the login check.
                if (pinglun_text.getText().length() > 2) {
                    if (userid != null&&userid!="") {
                        // Field and send button stay disabled while the post is in flight;
                        // listener or errorListener enables them again.
                        pinglun_text.setEnabled(false);
                        pinglun_send.setEnabled(false);
                        RequestQueue requestQueue = AppRequestQueue.get(quanzi_details.this);
                        final StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                "https://api.example/ie/web/quanzi_details_pinglun.php", listener, errorListener) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                Map<String, String> params = new HashMap<>();
                                params.put("quanzi_id", quanzi_id);
                                params.put("userid", userid);
                                // Read when the body is built, so this is the text that was in the
                                // field when the request was sent.
                                params.put("pinglun_text", pinglun_text.getText().toString());
                                return params;
                            }
                        };
                        requestQueue.add(stringRequest);

                    }else if (userid == null||userid=="") {
                        Toast.makeText(getApplicationContext(), "请登陆后再评论", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "字太少啦,再施舍一点吧", Toast.LENGTH_SHORT).show();
                }

            }
        });
        pp.setContentView(view);
        pp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Touchable, focusable and outside-touchable together let the popup take keyboard input
        // and close on a tap outside it.
        pp.setTouchable(true);
        pp.setFocusable(true);
        pp.setOutsideTouchable(true);
        // A background drawable, here a transparent one, is needed for outside-touch dismissal to
        // work on older Android versions.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        pp.setBackgroundDrawable(dw);
        pp.setAnimationStyle(R.style.Animations_GrowFromBottom);
        // The toolbar only supplies the window token; Gravity.BOTTOM with zero offsets puts the
        // popup at the bottom edge of the screen.
        pp.showAtLocation(toolbar, Gravity.BOTTOM, 0, 0);
        pinglun_text.performClick();
        pinglun_text.setClickable(true);
        // The field is made focusable and given focus so that showSoftInput has a focused view to
        // open the keyboard for.
        pinglun_text.setFocusableInTouchMode(true);
        pinglun_text.setFocusable(true);
        pinglun_text.findFocus();
        pinglun_text.requestFocus();
        InputMethodManager inputManager =(InputMethodManager) pinglun_text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(pinglun_text, 0);
    }

    /**
     * Handles the comment post response, which is expected to be JSON with a boolean "success"; a
     * missing or non-boolean key throws JSONException, so the catch block runs and the re-enable
     * calls below are skipped.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e(VolleyLog.TAG, response);
            try {
                JSONObject json = new JSONObject(response);
                boolean success = json.getBoolean("success");
                if (success) {
                    // On success the comment list is fetched again so that the new comment appears
                    // and the count updates.
                    RequestQueue requestQueue = AppRequestQueue.get(quanzi_details.this);
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.example/ie/web/getquanzi_pinglun.php", getpinglun, errorListener) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put("userid", userid);
                            params.put("quanzi_id", quanzi_id);
                            return params;
                        }
                    };
                    requestQueue.add(stringRequest);
                    Toast.makeText(quanzi_details.this, "评论成功", Toast.LENGTH_SHORT).show();
                    pp.dismiss();
                    pinglun_text.setEnabled(true);
                    pinglun_send.setEnabled(true);

                } else {
                    Toast.makeText(quanzi_details.this, "您的网络有问题或者服务器异常", Toast.LENGTH_SHORT).show();
                }
                // Runs after either branch, so the editor controls are usable again whether or not
                // the post succeeded.
                pinglun_text.setEnabled(true);
                pinglun_send.setEnabled(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Back key closes the screen with the same transition the toolbar navigation button uses.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                finish();
                overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);

                break;
            }

        }
        return false;
    }

    /**
     * Handles comment list responses. The JSON holds "quanzipinglun", either the string "success"
     * or the text of a JSON array of comments, and "ifzan", the current user's like state as the
     * text "true" or "false".
     */
    Response.Listener<String> getpinglun = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e(VolleyLog.TAG, response);
            // The list is cleared first, so each fetch replaces the shown comments instead of
            // appending to them.
            quanziPlList.clear();
            try {
                JSONObject json = new JSONObject(response);
                String quanzipinglun = json.getString("quanzipinglun");
                String ifzan = json.getString("ifzan");
                // "true" only swaps in the liked icon, "false" only attaches the like handler, and
                // any other value does neither.
                if ("true".equals(ifzan)) {
                    Picasso.with(quanzi_details.this)
                            .load(R.mipmap.ic_liked)
                            .config(Bitmap.Config.RGB_565)
                            .error(R.mipmap.em_avatar_ph)
                            .into(up);

                } else if ("false".equals(ifzan)) {
                    up.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (userid != null&&userid!="") {
                                // The like button stays disabled until dianzan or errorListener
                                // enables it again, which blocks repeated taps while the request
                                // is pending.
                                up.setEnabled(false);
                                RequestQueue requestQueue = AppRequestQueue.get(quanzi_details.this);
                                final StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://api.example/ie/web/setzan.php", dianzan, errorListener) {
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("userid", userid);
                                        params.put("quanzi_id", quanzi_id);
                                        return params;
                                    }
                                };
                                requestQueue.add(stringRequest);
                            } else {
                                Toast.makeText(quanzi_details.this, "请先登陆哦", Toast.LENGTH_SHORT).show();
                                up.setEnabled(true);
                            }
                        }
                    });
                }
                // The literal "success" marks a response with no comment array; any other value is
                // parsed as an array whose elements must each carry userid, quanzi_text,
                // pinglun_time and pinglun_username, or JSONException ends the loop.
                if (!quanzipinglun.equals("success")) {
                    JSONArray quanzipinglunArray = new JSONArray(quanzipinglun);
                    for (int i = 0; i < quanzipinglunArray.length(); i++) {
                        JSONObject pinglunobj = quanzipinglunArray.getJSONObject(i);
                        // This local userid shadows the field and holds the comment author's id,
                        // not the viewer's.
                        String userid = pinglunobj.getString("userid");
                        String quanzi_text = pinglunobj.getString("quanzi_text");
                        String pinglun_time = pinglunobj.getString("pinglun_time");
                        String pinglun_username = pinglunobj.getString("pinglun_username");
                        Quanzi_PL quanziPL = new Quanzi_PL(userid, quanzi_text, pinglun_time, pinglun_username);
                        quanziPlList.add(quanziPL);
                    }

                }
                // Notified once after the whole list is rebuilt; the refresh spinner stops only on
                // this path, or in errorListener.
                adapter.notifyDataSetChanged();
                refresh.setRefreshing(false);
                if (quanziPlList != null) {
                    // For example, three parsed comments show the comment label followed by 3.
                    pinglun_num.setText("评论 " + quanziPlList.size());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Handles the like response, which is expected to carry a boolean "setzan"; true swaps in the
     * liked icon and false shows a failure toast.
     */
    Response.Listener<String> dianzan = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e(VolleyLog.TAG, response);
            try {
                JSONObject json = new JSONObject(response);
                Boolean setzan = json.getBoolean("setzan");
                if (setzan) {
                    Picasso.with(quanzi_details.this)
                            .load(R.mipmap.ic_liked)
                            .config(Bitmap.Config.RGB_565)
                            .error(R.mipmap.em_avatar_ph)
                            .into(up);
                } else {
                    Toast.makeText(quanzi_details.this, "失败", Toast.LENGTH_SHORT).show();
                }
                // Re-enabled after either result so that the user can try again.
                up.setEnabled(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Shared by all four request kinds, so on any network error it resets every control those
     * requests disable: the spinner, the like button and the comment editor.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(VolleyLog.TAG, error.getMessage(), error);
            refresh.setRefreshing(false);
            up.setEnabled(true);
            // pinglun_send stays null until the popup is first built, so this guard skips the
            // editor controls before then.
            if (pinglun_send != null) {
                pinglun_text.setEnabled(true);
                pinglun_send.setEnabled(true);
            }
        }
    };

    /**
     * Binds quanziPlList to comment cards, with layout chosen in onCreateViewHolder and each
     * card's margins chosen by its position in the list.
     */
    public class pinglunAdapter extends RecyclerView.Adapter {
        private int TYPE_NULL = 0;

        @Override
        public int getItemViewType(int position) {
            // Each position returns its own view type, and that value is handed to the holder
            // constructors as type.
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The comment layout is used while the list exists, with the empty-state layout as the
            // other branch.
            if (quanziPlList != null) {
                return new pinglunHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.quanzi_details_pinglun_item, parent, false), viewType);
            } else {
                return new myHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.quanzi_details_wupinglun, parent, false), viewType);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof pinglunHolder) {
                if (quanziPlList != null) {
                    final Quanzi_PL quanzi_pl = quanziPlList.get(position);
                    ((pinglunHolder) holder).pinglun_name.setText(quanzi_pl.getPinglun_username());
                    ((pinglunHolder) holder).pinglun_text.setText(quanzi_pl.getQuanzi_text());
                    ((pinglunHolder) holder).pinglun_time.setText(quanzi_pl.getPinglun_time());
                    // The "stop" tag groups these avatar loads so that Picasso can pause, resume
                    // or cancel them together by tag.
                    Picasso.with(getApplicationContext())
                            .load("http://api.example/ie/web/headpic/images/" + quanzi_pl.getUserid() + ".jpg")
                            .tag("stop")
                            .config(Bitmap.Config.RGB_565)
                            .error(R.mipmap.em_avatar_ph)
                            .into(((pinglunHolder) holder).pinglun_img);
                    ((pinglunHolder) holder).cardview.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    ((pinglunHolder) holder).pinglun_name.setTextColor(Color.parseColor("#888888"));
                    ((pinglunHolder) holder).pinglun_time.setTextColor(Color.parseColor("#888888"));
                    ((pinglunHolder) holder).pinglun_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(quanzi_details.this, user_details.class);
                            intent.putExtra("userid", quanzi_pl.getUserid());
                            intent.putExtra("name", quanzi_pl.getPinglun_username());
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);
                        }
                    });
                    ((pinglunHolder) holder).pinglun_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(quanzi_details.this, user_details.class);
                            intent.putExtra("userid", quanzi_pl.getUserid());
                            intent.putExtra("name", quanzi_pl.getPinglun_username());
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);
                        }
                    });
                    // Margins are in pixels: a lone card gets 20,20,20,30; otherwise the last card
                    // gets a 30 bottom margin and the rest get 0. With three comments, positions 0
                    // and 1 get 20,20,20,0 and position 2 gets 20,20,20,30.
                    if (quanziPlList.size() == 1) {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((pinglunHolder) holder).cardview.getLayoutParams();
                        layoutParams.setMargins(20, 20, 20, 30);
                        ((pinglunHolder) holder).cardview.setLayoutParams(layoutParams);
                    } else if (position == 0) {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((pinglunHolder) holder).cardview.getLayoutParams();
                        layoutParams.setMargins(20, 20, 20, 0);
                        ((pinglunHolder) holder).cardview.setLayoutParams(layoutParams);
                    } else if (position == quanziPlList.size() - 1) {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((pinglunHolder) holder).cardview.getLayoutParams();
                        layoutParams.setMargins(20, 20, 20, 30);
                        ((pinglunHolder) holder).cardview.setLayoutParams(layoutParams);
                    } else {
                        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ((pinglunHolder) holder).cardview.getLayoutParams();
                        layoutParams.setMargins(20, 20, 20, 0);
                        ((pinglunHolder) holder).cardview.setLayoutParams(layoutParams);
                    }
                }

            }
            // The empty-state holder only shows its fixed message and carries no comment data.
            if (holder instanceof myHolder) {
                ((myHolder) holder).text.setText("没有更多啦！");
            }

        }


        @Override
        public int getItemCount() {
            // The count follows the list size, so an empty list shows no rows.
            if (quanziPlList != null) return quanziPlList.size();
            else return 1;
        }

        /**
         * Holder for the empty-state layout, holding only its single text view.
         */
        class myHolder extends RecyclerView.ViewHolder {
            TextView text;

            public myHolder(View itemView, int type) {
                super(itemView);
                text = (TextView) itemView.findViewById(R.id.text);
            }
        }


        /**
         * Caches the views of one comment card so that binding does not look them up again.
         */
        class pinglunHolder extends RecyclerView.ViewHolder {
            TextView pinglun_name, pinglun_text, pinglun_time;
            ImageView pinglun_img;
            CardView cardview;

            public pinglunHolder(View itemView, int type) {
                super(itemView);
                pinglun_name = (TextView) itemView.findViewById(R.id.pinglun_name);
                pinglun_text = (TextView) itemView.findViewById(R.id.pinglun_text);
                pinglun_time = (TextView) itemView.findViewById(R.id.pinglun_time);
                pinglun_img = (ImageView) itemView.findViewById(R.id.pinglun_img);
                cardview = (CardView) itemView.findViewById(R.id.carview);
            }
        }
    }

}
