/*
 * Binds a list of image-and-title cards to a RecyclerView and turns taps on a card's image into
 * navigation. The list and the Activity come in through the constructor, while the Context is
 * taken from the first parent seen in onCreateViewHolder, so binding depends on a holder having
 * been created first. onBindViewHolder sets each card's text, its side margins by position and its
 * Glide-loaded image, then attaches a click listener. A tap on the first item opens user_details
 * with window and shared-element transitions, and a tap on any other item opens txl2016 with that
 * item's jibie and title.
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

import java.util.List;

import tt.op.ietv.R;
import tt.op.ietv.txl2016;
import tt.op.ietv.user_details;

public class txlAdapter extends RecyclerView.Adapter<txlAdapter.ViewHolder> {

    /**
     * Used as the Intent source and for setting window transitions when the first item is tapped;
     * never reassigned after the constructor.
     */
    private Activity activity;
    /**
     * Starts null and is filled from the first parent passed to onCreateViewHolder; Glide and both
     * startActivity calls use it.
     */
    private Context context;
    private List<PIC> picList;
    CardView cardView;
    /**
     * One list item: the title shown in the card, the image string handed to Glide and to the
     * user_details intent, and the jibie value forwarded to txl2016.
     */
    public static class PIC {


        private String imageid;
        private String biaoti;
        private String jibie;

        /**
         * Argument order differs from the field order: title first, then image, then jibie, e.g.
         * new PIC("title", imageString, "2").
         */
        public PIC(String biaoti,String imageid,String jibie) {
            this.imageid = imageid;
            this.biaoti=biaoti;
            this.jibie=jibie;
        }

        public String getImageid() {
            return imageid;
        }

        public String getBiaoti(){
            return biaoti;
        }

        public String getJibie() {
            return jibie;
        }
    }
    /**
     * Looks up the image, title and card views once per inflated item so each rebind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView zhutu;
        TextView biaoti;
        CardView cardView;
        public ViewHolder(View itemView) {
            super(itemView);
            zhutu = (ImageView) itemView.findViewById(R.id.txl_img);
            biaoti = (TextView) itemView.findViewById(R.id.txl_text);
            cardView = (CardView) itemView.findViewById(R.id.carview);

        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the first parent's context is kept; later calls reuse it.
        if (context==null){
            context=parent.getContext();
        }
        // attachToRoot is false, so RecyclerView attaches the view itself and the card gets the
        // RecyclerView.LayoutParams that onBindViewHolder casts.
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.myiefragment_viewpager_txl_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
       final PIC pic=picList.get(position);
        holder.biaoti.setText(pic.getBiaoti());
        // Margins are in pixels: first card 30 left and 15 right, last card 15 and 30, others 15
        // and 15, so neighbours end up 30 apart and both list ends get 30. Every branch resets the
        // margins because holders are recycled between positions. With a single item, position 0
        // is also the last, and the first branch wins (30 and 15).
        if (position==0){
            RecyclerView.LayoutParams layoutParams=(RecyclerView.LayoutParams)holder.cardView.getLayoutParams();
            layoutParams.setMargins(30,0,15,0);
            holder.cardView.setLayoutParams(layoutParams);
        }else if (position== picList.size()-1){
            RecyclerView.LayoutParams layoutParams=(RecyclerView.LayoutParams)holder.cardView.getLayoutParams();
            layoutParams.setMargins(15,0,30,0);
            holder.cardView.setLayoutParams(layoutParams);
        }else {
            RecyclerView.LayoutParams layoutParams=(RecyclerView.LayoutParams)holder.cardView.getLayoutParams();
            layoutParams.setMargins(15,0,15,0);
            holder.cardView.setLayoutParams(layoutParams);
        }



        // Loads the image string into zhutu, centre-cropped with a cross-fade.
        Glide.with(context).load(pic.getImageid()).centerCrop().crossFade().into(holder.zhutu);
        // The listener captures the position and item as they were at bind time.
        holder.zhutu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position==0){
                    // Sends isIE "1", the item's image and title, and a fixed telephone string to
                    // user_details.
                    Intent intent=new Intent(activity,user_details.class);
                    intent.putExtra("isIE","1");
                    intent.putExtra("img",pic.getImageid());
                    intent.putExtra("name",pic.getBiaoti());
                    intent.putExtra("telephone","10000000000");

                    // Explode is set for exit, enter and reenter on the calling window, and
                    // ChangeClipBounds runs for 1000 ms as the shared-element exit.
                    activity.getWindow().setExitTransition(new Explode());
                    activity.getWindow().setEnterTransition(new Explode());
                    activity.getWindow().setReenterTransition(new Explode());
                    Transition ts=new ChangeClipBounds();
                    ts.setDuration(1000);
                    activity.getWindow().setSharedElementExitTransition(ts);
                    // Pairs the tapped image with the transition name "txl_img"; the opened screen
                    // must use the same name for the shared element to match.
                    Pair<View, String> pair = Pair.create(holder.zhutu,"txl_img");
                    ActivityOptionsCompat options = ActivityOptionsCompat
                            .makeSceneTransitionAnimation((Activity) context, pair);
                    // Passing the options bundle is what makes the scene transition run.
                    context.startActivity(intent,options.toBundle());
                }else {
                    // Other positions start txl2016 with jibie and biaoti extras and no custom
                    // animation.
                    Intent intent=new Intent(context,txl2016.class);
                    intent.putExtra("jibie",pic.getJibie());
                    intent.putExtra("biaoti",pic.getBiaoti());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Stores the caller's list itself, not a copy, so getItemCount and binding see later changes
     * to it.
     */
    public txlAdapter(List<PIC> picList,Activity activity) {
        this.picList=picList;
        this.activity=activity;
    }

    @Override
    public int getItemCount() {
        return picList.size();
    }
}
