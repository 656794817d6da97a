/*
 * Shows the home tab as one outer RecyclerView whose three rows are prebuilt views: a ViewPager
 * banner, a title and an inner list of posts. onViewCreated builds the views and adapters, then
 * getdata posts to the server through the shared queue. The listener refills the two lists the
 * adapters read from and notifies all three adapters. homeVPList feeds only the banner, while
 * homeQUANZIList is shared by the post adapter and the outer HomeAdapter. Becoming visible again
 * refetches everything.
 */
package tt.op.ietv.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

import tt.op.ietv.Adapter.HomeAdapter;
import tt.op.ietv.Adapter.Home_quanziAdapter;
import tt.op.ietv.Date.HomeQUANZI;
import tt.op.ietv.Date.HomeVP;
import tt.op.ietv.AppRequestQueue;
import tt.op.ietv.R;

public class HomeFragment extends Fragment {
    /**
     * Banner rows; BannerAdapter reads its page count and image URLs straight from this list.
     */
    private List<HomeVP> homeVPList = new ArrayList<>();
    private List<HomeQUANZI> homeQUANZIList = new ArrayList<>();
    /**
     * The outer list's fixed rows in display order; HomeAdapter receives this same list object.
     */
    private List<View> viewList = new ArrayList<>();
    private HomeAdapter adapter;
    private Home_quanziAdapter quanziAdapter;
    private BannerAdapter bannerAdapter;

    Response.Listener<String> listener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            Log.e(VolleyLog.TAG, response);
            // Both lists are emptied before parsing, so each response replaces the previous data
            // instead of appending to it.
            homeVPList.clear();
            homeQUANZIList.clear();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getString returns the value's JSON text, which the JSONArray constructor parses
                // again; a missing key in any row throws JSONException, which ends parsing at that
                // row and skips the three notify calls below.
                JSONArray homevp = new JSONArray(jsonObject.getString("homevp"));
                for (int i = 0; i < homevp.length(); i++) {
                    JSONObject rowdate = homevp.getJSONObject(i);
                    homeVPList.add(new HomeVP(rowdate.getString("id"), rowdate.getString("TYPE"), rowdate.getString("TYPE_id"),
                            rowdate.getString("pic_url"), rowdate.getString("content_url"), rowdate.getString("video_url"),
                            rowdate.getString("details"), rowdate.getString("baomingrenshu")));
                }
                JSONArray quanzi = new JSONArray(jsonObject.getString("quanzi"));
                for (int i = 0; i < quanzi.length(); i++) {
                    JSONObject rowdate = quanzi.getJSONObject(i);
                    homeQUANZIList.add(new HomeQUANZI(rowdate.getString("userid"), rowdate.getString("username"), rowdate.getString("text"),
                            rowdate.getString("pic_url"), rowdate.getString("id"), rowdate.getString("zan"), rowdate.getString("time")));
                }
                // Volley delivers this callback on the main thread, so the adapters can be
                // notified directly.
                bannerAdapter.notifyDataSetChanged();
                quanziAdapter.notifyDataSetChanged();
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.homefragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //0 轮播图，1 标题，2 圈子列表
        View banner = View.inflate(getContext(), R.layout.home_banner, null);
        bannerAdapter = new BannerAdapter();
        ((ViewPager) banner.findViewById(R.id.home_vp)).setAdapter(bannerAdapter);
        View quanzi = View.inflate(getContext(), R.layout.gofragment_heard, null);
        RecyclerView quanziRec = (RecyclerView) quanzi.findViewById(R.id.gofragment_headrec);
        quanziRec.setLayoutManager(new LinearLayoutManager(getContext()));
        // Off so the inner list scrolls along with the outer RecyclerView instead of handling the
        // gesture itself.
        quanziRec.setNestedScrollingEnabled(false);
        quanziAdapter = new Home_quanziAdapter(getContext(), homeQUANZIList, getActivity());
        quanziRec.setAdapter(quanziAdapter);
        viewList.add(banner);
        viewList.add(View.inflate(getContext(), R.layout.home_title, null));
        viewList.add(quanzi);
        // These views become rows of a RecyclerView, which expects its own LayoutParams: full
        // width, height taken from content.
        for (View item : viewList) {
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.homefragment_rec);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HomeAdapter(getContext(), viewList, homeQUANZIList);
        recyclerView.setAdapter(adapter);
        // Runs after all three adapters exist, since the response listener notifies each of them.
        getdata();
    }

    public void getdata() {
        RequestQueue requestQueue = AppRequestQueue.get(getContext());
        // POST with an empty form; getContext requires the fragment to be attached when this runs.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://server.example/ie/web/gethomefragment.php", listener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return new HashMap<>();
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // MainActivity switches tabs with hide/show, so this runs on each return to the home tab
        // and reloads the data.
        if (!hidden) {
            getdata();
        }
    }

    //轮播图：HomeVP的图片
    class BannerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a fresh ImageView; Glide ties the load to this fragment's lifecycle.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(HomeFragment.this).load(homeVPList.get(position).getPic_url()).centerCrop().crossFade().into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the ImageView itself, which is why isViewFromObject compares by
            // identity.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return homeVPList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
