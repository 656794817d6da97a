/*
 * Feeds one vertical RecyclerView with three kinds of rows: row 0 holds a horizontal strip of
 * people, row 1 a fixed center layout, and every later row one video cover. getItemViewType maps
 * positions to types, onCreateViewHolder inflates a holder per type, and onBindViewHolder
 * dispatches on the holder's class. The header strip gets its own GoFragmentHeadAdapter over the
 * goheads list, while video rows index goVideos shifted past the two leading rows. Tapping a cover
 * opens VideoPlayer with that video's fields as extras.
 */
package tt.op.ietv.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import tt.op.ietv.Date.GoVideo;
import tt.op.ietv.Date.Gohead;
import tt.op.ietv.R;
import tt.op.ietv.VideoPlayer;

public class GoAdapter extends RecyclerView.Adapter{
    private int TYPE_TOP=0;  //头部
    private int TYPE_CENTER=1; //中间部分
    private int TYPE_VIDEO=3; //视频列表
    private Context context;
    private View xiaobianRecommendView;
    private List<Gohead> goheads;
    private List<GoVideo> goVideos;
    private Activity activity;

    public GoAdapter(Context context, List<Gohead> goheads, List<GoVideo> goVideos, Activity activity)
    {
        this.context=context;
        this.goheads=goheads;
        this.goVideos=goVideos;
        this.activity=activity;
    }

    /**
     * Positions 0 and 1 become the top and center types; any other position is returned unchanged,
     * so position 5 reports type 5 and falls through to the video branch of onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if(position==0) {
            position =TYPE_TOP;
        } else if (position==1){
            //中间部分
            position = TYPE_CENTER;
        }

        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // The header is inflated without a parent, while the other two layouts are inflated
        // against the parent without attaching, since RecyclerView attaches item views itself.
        if (viewType==TYPE_TOP) {
            View view=View.inflate(context, R.layout.gofragment_heard,null);
            holder=new HeadViewHolder(view);
        }else if(viewType==TYPE_CENTER){
            holder = new CenterViewHolder(LayoutInflater.from(context).inflate(R.layout.gofragment_movie, parent, false),viewType);
        }else {
            if(viewType==TYPE_VIDEO){
            }
            holder = new VideoHolder(LayoutInflater.from(context).inflate(R.layout.gofragment_video_item, parent, false),viewType);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class rather than view type; a CenterViewHolder matches none of
        // these checks, so the center row keeps its inflated content.
        if (holder instanceof GoAdapter.MyViewHolder) {
           init(((MyViewHolder) holder),position);
        }
        if (holder instanceof GoAdapter.HeadViewHolder){
            inithead((HeadViewHolder)holder,position);
        }


        if (holder instanceof GoAdapter.VideoHolder){
            initVideo(((VideoHolder) holder),position);
        }
    }

    private void init(MyViewHolder holder,int position) {


    }


    /**
     * Runs on each bind of row 0, building a fresh horizontal LinearLayoutManager and a new
     * GoFragmentHeadAdapter over the shared goheads list and activity, so the strip reflects the
     * list as it is at bind time.
     */
    private void inithead(HeadViewHolder holder, int position) {



        //创建布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);
        GoFragmentHeadAdapter adapter = new GoFragmentHeadAdapter(context, goheads,activity);
        holder.recyclerView.setAdapter(adapter);
    }
    private void initVideo(final VideoHolder holder, int position) {
        // Rows 0 and 1 are not videos, so position 2 reads goVideos[0] and position 4 reads
        // goVideos[2].
        final GoVideo goVideo=goVideos.get(position-2);
        // Glide resizes the cover to 500 by 300 pixels, center-cropped, with a cross-fade when it
        // arrives.
        Glide.with(context).load(goVideo.getPic_url()).centerCrop().override(500,300).crossFade().into(holder.img);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each field of the tapped video travels as a string-keyed extra; the custom
                // animations are applied right after startActivity so they replace the default
                // transition for this launch.
                Intent intent=new Intent(context,VideoPlayer.class);
            intent.putExtra("pic_url",goVideo.getPic_url());
            intent.putExtra("video_url",goVideo.getVideo_url());
                intent.putExtra("people_url",goVideo.getPeople_url());
                intent.putExtra("details_url", goVideo.getDetails_url());
                intent.putExtra("title",goVideo.getTitle());
                intent.putExtra("time",goVideo.getTime());
                intent.putExtra("id",goVideo.getId());
            context.startActivity(intent);
                activity.overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);


            }
        });
    }

    @Override
    public int getItemCount() {

      // Two fixed rows precede the videos, so an empty list still yields the header and center
      // rows.
      return goVideos.size()+2;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public MyViewHolder(View view,int count) {
            super(view);
            if (view !=null) {

                textView=itemView.findViewById(R.id.myiefragment_photo_text);
            }
        }
    }

    class CenterViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public CenterViewHolder(View itemView,int viewType) {
            super(itemView);
            textView=itemView.findViewById(R.id.movie);
        }
    }

    int count=0;
    class VideoHolder extends RecyclerView.ViewHolder{


        ImageView img;
        public VideoHolder(View itemView,int viewType) {
            super(itemView);

            img=itemView.findViewById(R.id.gofragment_video_item_img);
        }
    }
    /**
     * Wraps the row-0 layout and keeps the nested RecyclerView that inithead configures on every
     * bind.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {
RecyclerView recyclerView;
        public HeadViewHolder(View itemView) {
            super(itemView);
            recyclerView=itemView.findViewById(R.id.gofragment_headrec);
        }
    }
}
