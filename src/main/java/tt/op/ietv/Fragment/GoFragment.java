/*
 * Shows a single-column list built from one server endpoint that returns a "famous" array of
 * people and a "video" array of clips. onViewCreated wires the RecyclerView and its GoAdapter to
 * the gohead and goVideo lists held here, starts the first fetch, then hooks the swipe-to-refresh
 * gesture to a second fetch of the same endpoint. Both response listeners parse into those same
 * lists and call notifyDataSetChanged, so the adapter sees new data only through that shared
 * state. The first-load listener appends, while the refresh listener clears first. The shared
 * error listener only logs and stops the refresh spinner.
 */
package tt.op.ietv.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import tt.op.ietv.Adapter.GoAdapter;
import tt.op.ietv.Date.GoVideo;
import tt.op.ietv.Date.Gohead;
import tt.op.ietv.AppRequestQueue;
import tt.op.ietv.R;

public class GoFragment extends Fragment{
    private RecyclerView recyclerView;
    private GoAdapter adapter;
    private View Headview;
    private RecyclerView Headrec;
    /**
     * Both lists are handed to GoAdapter by reference in setview, so they must be changed in place
     * and never reassigned, or the adapter would keep showing the old instances.
     */
    private List<Gohead> gohead=new ArrayList<>();
    private List<GoVideo> goVideo=new ArrayList<>();
    private List<View>viewlist;
    private List<String> photoviewlist;
    private List<String> datelist;
    private SwipeRefreshLayout refresh;
    private View movieView;
    /**
     * Handles the first load started by getdata. It appends without clearing, so each further call
     * to getdata would add every entry again. Any JSONException, such as a missing key, stops
     * parsing partway, keeps whatever was already added and skips the adapter notification.
     */
    Response.Listener<String> listener=new Response.Listener<String>(){
        @Override
        public void onResponse(String response) {
            Log.e(VolleyLog.TAG, response);
            try {
                JSONObject jsonObject=new JSONObject(response);
                String famous=jsonObject.getString("famous");
                // The "famous" value is read as a string and parsed again, which works whether the
                // server sends a nested array or an array encoded inside a string.
                JSONArray famousarray=new JSONArray(famous);
                for (int i=0;i<famousarray.length();i++){
                    JSONObject rowdate=famousarray.getJSONObject(i);
                    String userid=rowdate.getString("userid");
                    String username=rowdate.getString("username");
                    String zhiwei=rowdate.getString("zhiwei");
                    String pic_url=rowdate.getString("pic_url");
                   Gohead go=new Gohead(userid,username,zhiwei,pic_url);
                    gohead.add(go);
                }
                String video=jsonObject.getString("video");
                JSONArray videoarray=new JSONArray(video);
                for (int i=0;i<videoarray.length();i++){
                    JSONObject rowdate=videoarray.getJSONObject(i);
                    String pic_url=rowdate.getString("pic_url");
                    String video_url=rowdate.getString("video_url");
                    String people_url=rowdate.getString("people_url");
                    String details_url=rowdate.getString("details_url");
                    String title=rowdate.getString("title");
                    String time=rowdate.getString("time");
                    String id=rowdate.getString("id");
                    // GoVideo takes time before title, the reverse of the order in which the
                    // fields are read above.
                    GoVideo go=new GoVideo(pic_url,video_url,people_url,details_url,time,title,id);
                   goVideo.add(go);
                }
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handles pull-to-refresh. Both lists are cleared before parsing, so the response replaces the
     * data rather than extending it. Because the clearing happens before the try, a parse failure
     * still reaches the catch, which notifies the adapter and stops the spinner. The list then
     * shows whatever was parsed before the error, possibly nothing.
     */
    Response.Listener<String> refreshListener=new Response.Listener<String>(){
        @Override
        public void onResponse(String response) {
            Log.e(VolleyLog.TAG, response);
            goVideo.clear();
            gohead.clear();
            try {
                JSONObject jsonObject=new JSONObject(response);
                String famous=jsonObject.getString("famous");
                JSONArray famousarray=new JSONArray(famous);
                for (int i=0;i<famousarray.length();i++){
                    JSONObject rowdate=famousarray.getJSONObject(i);
                    String userid=rowdate.getString("userid");
                    String username=rowdate.getString("username");
                    String zhiwei=rowdate.getString("zhiwei");
                    String pic_url=rowdate.getString("pic_url");
                    Gohead go=new Gohead(userid,username,zhiwei,pic_url);
                    gohead.add(go);
                }
                String video=jsonObject.getString("video");
                JSONArray videoarray=new JSONArray(video);
                for (int i=0;i<videoarray.length();i++){
                    JSONObject rowdate=videoarray.getJSONObject(i);
                    String pic_url=rowdate.getString("pic_url");
                    String video_url=rowdate.getString("video_url");
                    String people_url=rowdate.getString("people_url");
                    String details_url=rowdate.getString("details_url");
                    String title=rowdate.getString("title");
                    String time=rowdate.getString("time");
                    String id=rowdate.getString("id");
                    GoVideo go=new GoVideo(pic_url,video_url,people_url,details_url,time,title,id);
                    goVideo.add(go);
                }
                adapter.notifyDataSetChanged();
                refresh.setRefreshing(false);
            } catch (JSONException e) {
                e.printStackTrace();
                adapter.notifyDataSetChanged();
                refresh.setRefreshing(false);
            }
        }
    };
    /**
     * Shared by both requests, so a failed first load also calls setRefreshing(false), which
     * leaves a stopped spinner stopped. refresh is assigned in setrefresh during onViewCreated,
     * before Volley can deliver any callback on the main thread.
     */
    Response.ErrorListener errorListener=new Response.ErrorListener(){

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            Log.e(VolleyLog.TAG, volleyError.getMessage(), volleyError);
            refresh.setRefreshing(false);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        return inflater.inflate(R.layout.gofragment,null);
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setview must come first because it creates the adapter that both listeners notify and it
        // starts the initial request.
        setview();
        setrefresh();
    }

    private void setrefresh() {
        // The lookup searches the whole activity rather than this fragment's view, so the id has
        // to be unique in the activity's hierarchy.
        refresh=(SwipeRefreshLayout) getActivity().findViewById(R.id.swipe1);
        refresh.setColorSchemeResources(R.color.colorAccent);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {

                RequestQueue requestQueue = AppRequestQueue.get(getActivity());
                // Uses the same endpoint and empty parameters as getdata, but sends the result to
                // refreshListener so old data is replaced.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://server.example/ie/web/getgofragment.php", refreshListener,errorListener){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {

                        // An empty map makes the POST carry no form fields.
                        Map<String, String> map = new HashMap<>();

                        return map;
                    }};
                requestQueue.add(stringRequest);
            }
        });
    }

    private void setview() {
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.gofragmentrec);
        // A grid with a span count of 1 lays items out as one vertical column.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(manager);
        adapter=new GoAdapter(getContext(),gohead,goVideo,getActivity());
        recyclerView.setAdapter(adapter);
        getdata();
    }
    /**
     * Queues the initial fetch on the app-wide queue. The response goes to listener, which appends
     * to the shared lists.
     */
    public void getdata() {
        RequestQueue requestQueue = AppRequestQueue.get(getContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://server.example/ie/web/getgofragment.php",listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                return map;
            }};
        requestQueue.add(stringRequest);
    }
}
