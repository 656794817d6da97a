/*
 * Fills the horizontal strip of people cards that GoAdapter nests in its first row. Each card
 * shows a name, a second text field and an avatar fetched by user id, with the outermost cards
 * given wider edge margins. Tapping a card opens user_details for that user through a scene
 * transition that shares the avatar image.
 */
package tt.op.ietv.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.transition.ChangeClipBounds;
import android.transition.Explode;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.List;

import tt.op.ietv.Date.Gohead;
import tt.op.ietv.R;
import tt.op.ietv.user_details;

public class GoFragmentHeadAdapter extends RecyclerView.Adapter<GoFragmentHeadAdapter.myViewHolder> {

    private Context context;
    private List<Gohead> goheads;
    private RequestManager glideRequest;
    private Activity activity;
    public GoFragmentHeadAdapter(Context context,List<Gohead> goheads,Activity activity)
    {
        this.goheads=goheads;
        this.context=context;
this.activity=activity;
    }
    @Override
    public GoFragmentHeadAdapter.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new GoFragmentHeadAdapter.myViewHolder(LayoutInflater.from(context).inflate(R.layout.gofragment_top_image,parent,false),viewType);
    }


    @Override
    public void onBindViewHolder(final GoFragmentHeadAdapter.myViewHolder holder, int position) {
        // Binding is skipped when the list is null, leaving the holder's views as inflated.
        if (goheads!=null){
            final Gohead gohead=goheads.get(position);
            holder.username.setText(gohead.getUsername());
            holder.zhiwei.setText(gohead.getZhiwei());
            // Every branch writes all four margins, so a recycled card never keeps the previous
            // position's spacing. With three heads, position 0 gets 30,30,15,15, position 2 gets
            // 15,30,30,15 and position 1 gets 15,30,15,15; a single head matches only the first
            // branch.
            if (position==0){
                RecyclerView.LayoutParams lp= (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
                lp.setMargins(30, 30, 15, 15);
                holder.cardView.setLayoutParams(lp);
            }else if(position==goheads.size()-1){
                RecyclerView.LayoutParams lp= (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
                lp.setMargins(15, 30, 30, 15);

                holder.cardView.setLayoutParams(lp);}
            else {
                RecyclerView.LayoutParams lp= (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
                lp.setMargins(15, 30, 15, 15);

                holder.cardView.setLayoutParams(lp);
            }
            // The avatar address is built from the user id followed by .jpg; a placeholder shows
            // until it loads, then the image fades in center-cropped.
            Glide
                    .with(context)
                    .load("http://media.example/ie/web/headpic/images/"+gohead.getUserid()+".jpg")
                    .centerCrop()
                    .placeholder(R.mipmap.em_avatar_ph)
                    .crossFade()
                    .into(holder.pic_url);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(activity,user_details.class);
                    intent.putExtra("userid", gohead.getUserid());
                    intent.putExtra("name", gohead.getUsername());
                    // Explode transitions are set on the calling window for exit, enter and
                    // reenter, and a one-second clip-bounds transition animates the shared avatar
                    // as the screen leaves.
                    activity.getWindow().setExitTransition(new Explode());
                    activity.getWindow().setEnterTransition(new Explode());
                    activity.getWindow().setReenterTransition(new Explode());
                    Transition ts=new ChangeClipBounds();
                    ts.setDuration(1000);
                    activity.getWindow().setSharedElementExitTransition(ts);

                    // The avatar view is paired with the transition name txl_img, which the scene
                    // transition uses to match it with a view carrying the same name on the opened
                    // screen.
                    Pair<View,String> pair=Pair.create(holder.pic_url,"txl_img");

                    // The context is cast to Activity here, so this adapter must be built with an
                    // Activity context or the tap throws ClassCastException.
                    ActivityOptionsCompat options=ActivityOptionsCompat.makeSceneTransitionAnimation((Activity)context,pair);

                    context.startActivity(intent,options.toBundle());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return goheads.size();
    }

    class  myViewHolder extends RecyclerView.ViewHolder{
        CardView cardView;
        TextView username;
        TextView zhiwei;

        ImageView pic_url;
        public myViewHolder(View itemView,int viewType) {
            super(itemView);

            cardView=itemView.findViewById(R.id.gofragment_head_card);
            username=itemView.findViewById(R.id.username);
            zhiwei=itemView.findViewById(R.id.zhiwei);
            pic_url=itemView.findViewById(R.id.pic_url);
        }
    }
}
