/*
 * Renders a feed of posts from homeQUANZIList as cards with text, an author name, a like count, a
 * post image and the author's avatar. Tapping the image or text opens quanzi_details with the
 * post's fields, and tapping the avatar or name opens user_details for the author. Every screen
 * launch adds FLAG_ACTIVITY_NEW_TASK and then swaps in custom animations on the stored activity.
 */
package tt.op.ietv.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;

import java.util.List;

import tt.op.ietv.Date.HomeQUANZI;
import tt.op.ietv.R;
import tt.op.ietv.quanzi_details;
import tt.op.ietv.user_details;

public class Home_quanziAdapter extends RecyclerView.Adapter<Home_quanziAdapter.MYhoder>{
    /**
     * Static, so every construction overwrites it with the current display width in pixels, shared
     * by all instances.
     */
    private static  int SCREEN_WIDTH=0;
    private Context context;
    private List<HomeQUANZI> homeQUANZIList;
    private Activity activity;

    public Home_quanziAdapter(Context context, List<HomeQUANZI> homeQUANZIList, Activity activity){
        this.context=context;
        this.homeQUANZIList=homeQUANZIList;
        this.activity=activity;
        SCREEN_WIDTH=context.getResources().getDisplayMetrics().widthPixels;
    }
    @Override
    public MYhoder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MYhoder(LayoutInflater.from(context).inflate(R.layout.home_quanzi,parent,false),viewType);
    }

    @Override
    public void onBindViewHolder(MYhoder holder, int position) {
        // Binding is skipped when the list is null.
        if (homeQUANZIList!=null){
            // Colors are reset on every bind so a recycled card starts from the same white
            // background and grey text.
            holder.cardView.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.quanzi_name.setTextColor(Color.parseColor("#888888"));
            holder.quanzi_zan.setTextColor(Color.parseColor("#888888"));
            final HomeQUANZI homeQUANZI=homeQUANZIList.get(position);
            holder.quanzi_text.setText(homeQUANZI.getText());
            holder.quanzi_name.setText(homeQUANZI.getUsername());
            holder.quanzi_zan.setText(homeQUANZI.getZan());
            // The post image is resized to 500 by 500 pixels, and DiskCacheStrategy.ALL keeps both
            // the downloaded source and the resized result on disk.
            Glide.with(context).load(homeQUANZI.getPic_url()).centerCrop().override(500,500).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.quanzi_img);
            // The avatar address is built from the author's id followed by .jpg; the tag stop
            // groups these requests so they can be paused or cancelled together, RGB_565 uses half
            // the memory per pixel of ARGB_8888, and a default avatar shows on failure.
            Picasso.with(context).load("http://media.example/ie/web/headpic/images/"+homeQUANZI.getYonghuid()+".jpg")
                    .tag("stop")
                    .config(Bitmap.Config.RGB_565)
                    .error(R.mipmap.em_avatar_ph)
                    .into(holder.quanzi_user_img);

        // Image and text taps send the same seven extras, so quanzi_details receives the full post
        // either way.
        holder.quanzi_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,quanzi_details.class);
                intent.putExtra("quanzi_text",homeQUANZI.getText());
                intent.putExtra("quanzi_name",homeQUANZI.getUsername());
                intent.putExtra("quanzi_img",homeQUANZI.getPic_url());
                intent.putExtra("quanzi_userid",homeQUANZI.getYonghuid());
                intent.putExtra("quanzi_id",homeQUANZI.getId());
                intent.putExtra("quanzi_zan",homeQUANZI.getZan());
                intent.putExtra("quanzi_time",homeQUANZI.getTime());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Called right after startActivity so the custom animations replace the default
                // transition for this launch.
                activity.overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);

            }
        });
            holder.quanzi_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(context,quanzi_details.class);
                    intent.putExtra("quanzi_text",homeQUANZI.getText());
                    intent.putExtra("quanzi_name",homeQUANZI.getUsername());
                    intent.putExtra("quanzi_img",homeQUANZI.getPic_url());
                    intent.putExtra("quanzi_userid",homeQUANZI.getYonghuid());
                    intent.putExtra("quanzi_id",homeQUANZI.getId());
                    intent.putExtra("quanzi_zan",homeQUANZI.getZan());
                    intent.putExtra("quanzi_time",homeQUANZI.getTime());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    activity.overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);
                }
            });

            // Avatar and name taps both open user_details with the author id and name.
            holder.quanzi_user_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent=new Intent(activity,user_details.class);
                    intent.putExtra("userid", homeQUANZI.getYonghuid());
                    intent.putExtra("name", homeQUANZI.getUsername());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    activity.overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);
                }
            });

            holder.quanzi_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(activity,user_details.class);
                    intent.putExtra("userid", homeQUANZI.getYonghuid());
                    intent.putExtra("name", homeQUANZI.getUsername());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                    activity.overridePendingTransition(R.anim.anim_in1, R.anim.anim_out1);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
    return homeQUANZIList.size();
    }

    /**
     * Holds the card and its five child views, looked up once per inflation so later binds do not
     * search the view tree again.
     */
    class MYhoder extends RecyclerView.ViewHolder{

        ImageView quanzi_img;
        ImageView quanzi_user_img;
        TextView quanzi_text;
        TextView quanzi_name;
        TextView quanzi_zan;
        CardView cardView;
        public MYhoder(View itemView,int viewType) {
            super(itemView);
            cardView=itemView.findViewById(R.id.carview);
            quanzi_img=itemView.findViewById(R.id.quanzi_img);
            quanzi_user_img=itemView.findViewById(R.id.quanzi_user_img);
             quanzi_text=itemView.findViewById(R.id.quanzi_text);
             quanzi_name=itemView.findViewById(R.id.quanzi_name);
             quanzi_zan=itemView.findViewById(R.id.quanzi_zan);

        }
    }
}
