/*
 * Shows exactly three rows whose views are supplied whole by the caller in viewList, and the
 * adapter binds nothing itself. Each position is its own view type, and onCreateViewHolder wraps
 * the matching prebuilt view in a plain holder.
 */
package tt.op.ietv.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import tt.op.ietv.Date.HomeQUANZI;
import tt.op.ietv.R;

public class HomeAdapter extends RecyclerView.Adapter {
    private int TYPE_TOP=0;  //头部
    private int TYPE_CENTER=1; //中间部分
    private int TYPE_PHOTO=2; //相册
    private Context context;
    private View xiaobianRecommendView;
    private List<View> viewList;
    private List<HomeQUANZI> homeQUANZIList;





    public HomeAdapter(Context context, List<View> viewList, List<HomeQUANZI> homeQUANZIList)
    {
        this.context=context;
        this.viewList=viewList;
        this.homeQUANZIList=homeQUANZIList;
    }

    /**
     * Positions 0, 1 and 2 map to the three type ids, which equal the positions themselves.
     */
    @Override
    public int getItemViewType(int position) {
        if(position==0) {
            position = TYPE_TOP;
        } else if (position==1){
            //中间部分
            position = TYPE_CENTER;
        }else if (position==2){
            position=TYPE_PHOTO;
        }

        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view type doubles as the index into viewList, so type 2 wraps viewList.get(2);
        // viewList needs at least three entries, and any other type yields null.
        return viewType==TYPE_TOP?new CenterHolder(viewList.get(viewType),viewType):viewType==TYPE_CENTER?new CenterHolder(viewList.get(viewType),viewType):viewType==TYPE_PHOTO?new CenterHolder(viewList.get(viewType),viewType):null;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


    }
    @Override
    public int getItemCount() {
        // Fixed at three to match the three prebuilt views.
        return 3;
    }
    class CenterHolder extends RecyclerView.ViewHolder{

        public CenterHolder(View itemView,int viewType) {
            super(itemView);
        }
    }

    class quanzi extends RecyclerView.ViewHolder{
RecyclerView recyclerView;
        public quanzi(View itemView) {
            super(itemView);
            recyclerView=itemView.findViewById(R.id.gofragment_headrec);
        }
    }
}
