/*
 * Shows a list of video covers, one row per GoVideo, each opening VideoPlayer with that video's
 * fields when tapped. Every row inflates the same item layout and binds straight from goVideos at
 * the row's position, with no leading rows.
 */
package tt.op.ietv.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import tt.op.ietv.Date.GoVideo;
import tt.op.ietv.R;
import tt.op.ietv.VideoPlayer;

public class GoFragment_VideoAdapter extends RecyclerView.Adapter<GoFragment_VideoAdapter.myHolder> {
    private   Context context;
    private List<GoVideo> goVideos;
    private Activity activity;
    public GoFragment_VideoAdapter(Context context, List<GoVideo>goVideos,Activity activity)
    {
        this.goVideos=goVideos;
        this.context=context;
        this.activity=activity;
    }
    @Override
    public myHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        myHolder holder=null;
        // Both cases inflate the same layout, so the view type only affects how RecyclerView pools
        // holders.
        switch (viewType){
            case 0:
                holder=new myHolder(LayoutInflater.from(context).inflate(R.layout.gofragment_video_item,parent,false),viewType);
                break;
            default:
                holder=new myHolder(LayoutInflater.from(context).inflate(R.layout.gofragment_video_item,parent,false),viewType);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is returned as its own view type, so RecyclerView keeps a separate
        // recycle pool per row and reuses a holder only for the same position.
        switch (position){
            case 0:
                return position;
        }
        return position;
    }

    @Override
    public void onBindViewHolder(myHolder holder, int position) {
        final GoVideo goVideo=goVideos.get(position);
        // Covers here are resized to 200 by 200 pixels, center-cropped, with a cross-fade.
        Glide.with(context).load(goVideo.getPic_url()).centerCrop().override(200,200).crossFade().into(holder.img);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Seven string-keyed extras carry the video's fields; overridePendingTransition
                // follows startActivity immediately so the custom animations replace the default
                // one.
                Intent intent=new Intent(context,VideoPlayer.class);
                intent.putExtra("pic_url",goVideo.getPic_url());
                intent.putExtra("video_url",goVideo.getVideo_url());
                intent.putExtra("people_url",goVideo.getPeople_url());
                intent.putExtra("details_url",goVideo.getDetails_url());
                intent.putExtra("title",goVideo.getTitle());
                intent.putExtra("time",goVideo.getTime());
                intent.putExtra("id",goVideo.getId());
                context.startActivity(intent);
                activity.overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goVideos.size();
    }
    public   class myHolder extends RecyclerView.ViewHolder{
ImageView img;
        public myHolder(View itemView,int viewType) {
            super(itemView);
            img=itemView.findViewById(R.id.gofragment_video_item_img);
        }
    }
}
