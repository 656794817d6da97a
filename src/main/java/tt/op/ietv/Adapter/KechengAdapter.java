/*
 * Binds each element of a list of KE items to a card showing its picture, loaded with Picasso,
 * inside the horizontal nested list that MyieFragment_Adapter builds in inikecheng. The same list
 * object is passed in there and counted in that adapter's header. Tapping a picture starts
 * kecheng_details with the item's fields as Intent extras. That launch uses explode window
 * transitions and a shared-element animation on the tapped ImageView under the name "kecheng_img".
 */
package tt.op.ietv.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityOptionsCompat;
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

import com.squareup.picasso.Picasso;

import java.util.List;

import tt.op.ietv.Date.KE;
import tt.op.ietv.R;
import tt.op.ietv.kecheng_details;

public class KechengAdapter extends RecyclerView.Adapter<KechengAdapter.KechengHoldel> {
    private Context context;
    private List<KE>KElist;
    private Activity activity;

    /**
     * context is used for Picasso and for starting the activity, and the click handler casts it to
     * Activity, so callers must pass an Activity here.
     */
    public KechengAdapter(Context context,List<KE>KElist,Activity activity) {
        this.context = context;
        this.KElist = KElist;
        this.activity = activity;
    }

    @Override
    public KechengHoldel onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the root view RecyclerView layout
        // params without attaching it; the margin code below casts the card's params to
        // RecyclerView.LayoutParams.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.myiefragment_kecheng_item,parent,false);
        return new KechengHoldel(view);
    }

    @Override
    public void onBindViewHolder(final KechengHoldel holder, int position) {
        // With a null list nothing is bound and the holder keeps whatever it showed before.
        if (KElist!=null) {
            final KE kecheng = KElist.get(position);
            // RGB_565 stores two bytes per pixel and no alpha, halving bitmap memory against
            // ARGB_8888; on a failed load em_avatar_ph is shown instead.
            Picasso.with(context).load(kecheng.getPic_url()).config(Bitmap.Config.RGB_565).error(R.mipmap.em_avatar_ph).into(holder.ke);
            // Margins are in pixels and are reset on every bind because recycled holders keep
            // earlier params. The first card gets 30 on the left, the last gets 30 on the right,
            // and the others get 15 on each side, so neighbours sit 30 apart. Every card gets 30
            // at the bottom. With a single item, the position 0 branch wins, giving left 30 and
            // right 15.
            if (position == 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
                layoutParams.setMargins(30, 0, 15, 30);
                holder.cardView.setLayoutParams(layoutParams);
            } else if (position == KElist.size() - 1) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
                layoutParams.setMargins(15, 0, 30, 30);
                holder.cardView.setLayoutParams(layoutParams);
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.cardView.getLayoutParams();
                layoutParams.setMargins(15, 0, 15, 30);
                holder.cardView.setLayoutParams(layoutParams);
            }
            holder.ke.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These extra keys are the names kecheng_details must read; all values come
                    // from the item captured when this position was bound.
                    Intent intent = new Intent(activity, kecheng_details.class);
                    intent.putExtra("img", kecheng.getPic_url());
                    intent.putExtra("kechengname", kecheng.getName());
                    intent.putExtra("techername", kecheng.getTechername());
                    intent.putExtra("techerid", kecheng.getTeacherid());
                    intent.putExtra("time", kecheng.getTime());
                    intent.putExtra("baomingrenshu",kecheng.getBaomingrenshu());
                    intent.putExtra("didian",kecheng.getDidian());
                    //设置窗口的退出、进入和重新进入动画
                    activity.getWindow().setExitTransition(new Explode());
                    activity.getWindow().setEnterTransition(new Explode());
                    activity.getWindow().setReenterTransition(new Explode());
                    //设置共享元素的退出动画
                    Transition ts = new ChangeClipBounds();
                    ts.setDuration(1000);
                    activity.getWindow().setSharedElementExitTransition(ts);
                    // The shared element name "kecheng_img" has to match the transition name on
                    // the details screen for the image to animate between the two.
                    ActivityOptionsCompat options = ActivityOptionsCompat
                            .makeSceneTransitionAnimation((Activity) context , holder.ke,
                                    "kecheng_img");
                    context.startActivity(intent, options.toBundle());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return KElist.size();
    }
    public class  KechengHoldel extends RecyclerView.ViewHolder{
        ImageView ke;
        CardView cardView;
        TextView name;
        TextView time;
        TextView teachername;
        TextView didian;
        TextView baomingrenshu;

        /**
         * Only the picture and the card are looked up here; they are the two views
         * onBindViewHolder uses.
         */
        public KechengHoldel(View itemView) {
            super(itemView);
            ke=(ImageView)itemView.findViewById(R.id.kc_pic);
            cardView=(CardView)itemView.findViewById(R.id.carview);
        }
    }
}
