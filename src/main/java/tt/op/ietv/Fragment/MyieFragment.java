/*
 * Shows the user's own page: a single-column list whose adapter is built from three lists filled
 * by one server response (picture entries, courses with their sign-up counts, and posts), plus a
 * username label and an avatar image from a header layout. Identity comes from the "data"
 * SharedPreferences file. setview reads it, builds the adapter and requests data for the stored
 * userid. Each time the fragment is shown or hidden, onHiddenChanged rereads those preferences and
 * uses one-shot boolean flags left there to reload the avatar or the data. As a TakePhotoFragment
 * it receives picked images in takeSuccess and hands them to the uphoto activity.
 */
package tt.op.ietv.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tt.op.ietv.Adapter.MyieFragment_Adapter;
import tt.op.ietv.Adapter.MyieFragment_PhotoAdapter;
import tt.op.ietv.Adapter.txlAdapter;
import tt.op.ietv.Date.KE;
import tt.op.ietv.Date.QUANZI;
import tt.op.ietv.AppRequestQueue;
import tt.op.ietv.R;
import tt.op.ietv.uphoto;

public class MyieFragment extends TakePhotoFragment {
    private TextView usernameView;
    private List<Fragment> fragmentList;
    /**
     * These three lists are passed to MyieFragment_Adapter by reference. listener clears and
     * refills them in place, so they must not be reassigned.
     */
    private List<KE> KElist = new ArrayList<>();
    private List<txlAdapter.PIC> picList = new ArrayList<>();
    private List<QUANZI> quanziList = new ArrayList<>();
    private List<String> photoviewlist;
    private RecyclerView recyclerView;
    private MyieFragment_Adapter adapter;
    private MyieFragment_PhotoAdapter myieFragment_photoAdapter;
    private ImageView touxiangView;
    private ArrayList<TImage> images;
    private String username;
    private String userid;

    /**
     * Parses the response to initpic. All three lists are cleared before the try, so a parse
     * failure leaves them holding only the entries added before the error. The catch still
     * notifies the adapter so the screen shows that partial state.
     */
    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e(VolleyLog.TAG, response);
            picList.clear();
            KElist.clear();
            quanziList.clear();
            try {
                JSONObject jsonObject = new JSONObject(response);
                String xinxi = jsonObject.getString("success");
                JSONArray xinxiArray = new JSONArray(xinxi);
                String kechengxinxi = jsonObject.getString("kechengxinxi");
                String baomingrenshu = jsonObject.getString("baomingrenshu");
                JSONArray kechengArray = new JSONArray(kechengxinxi);
                // Courses and sign-up counts are parallel arrays: row i of baomingrenshu supplies
                // the count for course i of kechengxinxi.
                JSONArray baomingArray = new JSONArray(baomingrenshu);
                for (int i = 0; i < xinxiArray.length(); i++) {
                    JSONObject rowdate = xinxiArray.getJSONObject(i);
                    String jibie = rowdate.getString("jibie");
                    String biaoti = rowdate.getString("biaoti");
                    String pic_url = rowdate.getString("pic_url");
                    txlAdapter.PIC pic = new txlAdapter.PIC(biaoti, pic_url, jibie);
                    picList.add(pic);
                }
                for (int i = 0; i < kechengArray.length(); i++) {
                    JSONObject kechengrow = kechengArray.getJSONObject(i);
                    // If baomingrenshu has fewer rows than kechengxinxi, this throws
                    // JSONException, which ends parsing and skips the posts section entirely. For
                    // example, 3 courses with 2 counts adds 2 courses and no posts.
                    JSONObject baomingrow = baomingArray.getJSONObject(i);
                    String name = kechengrow.getString("name");
                    String teachername = kechengrow.getString("teachername");
                    String time = kechengrow.getString("time");
                    String didian = kechengrow.getString("didian");
                    String teacherid=kechengrow.getString("teacherid");
                    String pic_url = kechengrow.getString("pic_url");
                    String baomingshu = baomingrow.getString("baomingshu");
                    // KE takes teacherid before time and pic_url before didian, which differs from
                    // the order the fields are read.
                    KElist.add(new KE(name, teachername,teacherid, time, pic_url, didian, baomingshu));
                }
                String quanzi = jsonObject.getString("quanzi");
                JSONArray quanziArray = new JSONArray(quanzi);
                for (int i = 0; i < quanziArray.length(); i++) {
                    JSONObject rowdate = quanziArray.getJSONObject(i);
                    String id = rowdate.getString("id");
                    String yonghuid = rowdate.getString("userid");
                    String text = rowdate.getString("text");
                    String pic_url = rowdate.getString("pic_url");
                    String zan = rowdate.getString("zan");
                    String time = rowdate.getString("time");
                    // The post's own id goes fourth, after the author's userid, the text and
                    // pic_url.
                    QUANZI quanziItem = new QUANZI(yonghuid, text, pic_url, id, zan, time);
                    quanziList.add(quanziItem);
                }
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Only logs the error. The lists and the screen stay as they were.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(VolleyLog.TAG, volleyError.getMessage(), volleyError);
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the container's layout params are not applied to the root view.
        return inflater.inflate(R.layout.myiefragment,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setview();
        System.out.println("ContentValues:onViewCreated()");
    }

    private void setview() {
        SharedPreferences pref = getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        // These defaults apply when no login has been stored: a placeholder label for the name and
        // an empty userid, which initpic then sends unchanged.
        username = pref.getString("username", "请登录");
        userid = pref.getString("userid", "");
        // The header layout is inflated on its own here. usernameView and touxiangView point into
        // this instance.
        View heard=View.inflate(getContext(), R.layout.myiefragment_heard,null);
        usernameView=(TextView)heard.findViewById(R.id.myiefragment_username);
        usernameView.setText(username);
        touxiangView = (ImageView)heard.findViewById(R.id.touxiang);
        // initpic runs before setRec creates the adapter. This depends on Volley delivering the
        // response later on the main thread, after setRec has assigned adapter.
        initpic();
        setRec();

    }

    public void setRec() {
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.myidfragment_rec);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(manager);
        // photoviewlist starts empty and is only handed to the adapter.
        photoviewlist = new ArrayList<String>();
        // The TakePhoto object from getTakePhoto reports its results to this fragment's take
        // callbacks, so a pick started from the adapter ends in takeSuccess below.
        TakePhoto takePhoto = getTakePhoto();
        adapter = new MyieFragment_Adapter(getContext(), photoviewlist, picList, getActivity(), KElist,takePhoto,quanziList);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Runs on every show or hide, whatever the value of hidden, and rereads the preferences each
     * time.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SharedPreferences pref = getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        String newUsername = pref.getString("username", "请登录");
       String newUserid = pref.getString("userid", "");
       // quanzi and touxiang are one-shot flags: each is reset to false here once acted on, so a
       // flag triggers a reload only once.
       Boolean quanzi=pref.getBoolean("quanzi",false);

        if (username != newUsername) {
            usernameView.setText(newUsername);
            username = newUsername;
        adapter.notifyDataSetChanged();}
        Boolean touxiang=pref.getBoolean("touxiang",false);
        if(touxiang){
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("touxiang",false);
            // commit writes synchronously, so the flag is already cleared before the image load
            // starts.
            editor.commit();
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. A failed load shows the
            // placeholder avatar resource instead. The URL is built from the userid field.
            Picasso.with(getContext()).load("http://server.example/ie/web/headpic/images/" + userid + ".jpg").config(Bitmap.Config.RGB_565).error(R.mipmap.em_avatar_ph).into(touxiangView);
            adapter.notifyDataSetChanged();
        }
        if (newUserid != userid) {
            userid = newUserid;
            // A changed account refetches all three lists for the new id. If the quanzi flag is
            // also set, initpic runs a second time below.
            initpic();
        }
        if(quanzi){
            initpic();
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("quanzi",false);
            editor.commit();
            // Simulates a tap on the name label, which runs whatever click listener is attached to
            // it.
            usernameView.performClick();
            }

        System.out.println("ContentValues:onHiddenChanged()");
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The picked images go into the Intent as a Serializable extra under "images". Their
        // TImage elements must be serializable for the Bundle to carry them.
        images = result.getImages();
        Intent intent = new Intent(getContext(), uphoto.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("images", images);
        intent.putExtras(bundle);
        startActivity(intent);
        // Called right after startActivity so the custom enter and exit animations replace the
        // default transition.
        getActivity().overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);
    }
       /**
        * Posts the current userid to the endpoint, and listener then replaces all three lists.
        * Volley calls getParams only when the request is actually sent, so it reads the userid
        * field at that moment, not when initpic was called.
        */
       private void initpic(){
           RequestQueue requestQueue = AppRequestQueue.get(getContext());
           StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://server.example/ie/web/getmyiefragment.php", listener, errorListener) {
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
