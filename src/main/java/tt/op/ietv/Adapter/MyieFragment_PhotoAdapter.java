/*
 * Shows quanziList as horizontal cards followed by one trailing add card. getItemViewType returns
 * the position, so onCreateViewHolder decides by index. The index equal to quanziList.size() gets
 * the add layout, as does every index when the list is null; all other indexes get a content card.
 * Content cards show picture, text and zan, and open quanzi_details with the entry's fields. The
 * add card constructs an Initpaizhao with the TakePhoto passed down from MyieFragment_Adapter.
 */
package tt.op.ietv.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhoto;
import com.squareup.picasso.Picasso;

import java.util.List;

import tt.op.ietv.Date.QUANZI;
import tt.op.ietv.Initpaizhao;
import tt.op.ietv.R;
import tt.op.ietv.quanzi_details;

public class MyieFragment_PhotoAdapter extends RecyclerView.Adapter {
    private PopupWindow pp;
    private List<String> viewList;
    private Context context;
    private Initpaizhao initpaizhao;
    private Activity activity;
    private TakePhoto takePhoto;
    private List<QUANZI>quanziList;
    myViewHolder holder;

    public MyieFragment_PhotoAdapter(Context context, List<String> viewList, Activity activity,TakePhoto takePhoto,List<QUANZI>quanziList) {
        this.viewList = viewList;
        this.context = context;
        this.activity = activity;
        this.takePhoto=takePhoto;
        this.quanziList=quanziList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // With three entries, positions 0 to 2 become content cards and position 3 the add card.
        // With a null list the count is 1, so position 0 becomes the add card.
        if (quanziList!=null&&viewType!=quanziList.size()) {
            holder = new myViewHolder(LayoutInflater.from(context).inflate(R.layout.myiefragment_photo_item, parent, false),viewType);
        }else{
            holder = new addphoto(LayoutInflater.from(context).inflate(R.layout.myiefragment_photo_add,parent,false),viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof myViewHolder){
            // The position can index quanziList directly because content holders are only created
            // for positions below its size.
            final QUANZI quanzi=quanziList.get(position);
            // Unlike the header avatar, no error image is set, so a failed load leaves the view as
            // it was.
            Picasso.with(context).load(quanzi.getPic_url()).config(Bitmap.Config.RGB_565).into(((myViewHolder) holder).imageView);
            ((myViewHolder) holder).textView.setText(quanzi.getText());
            ((myViewHolder) holder).zan.setText(quanzi.getZan());

            ((myViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,quanzi_details.class);
                    intent.putExtra("quanzi_text",quanzi.getText());
                    // quanzi_name is the current stored username, or "请登录", not a field of the
                    // entry.
                    SharedPreferences pref =context.getSharedPreferences("data",Context.MODE_PRIVATE);
                    String username=pref.getString("username","请登录");
                    intent.putExtra("quanzi_name",username);
                    intent.putExtra("quanzi_img",quanzi.getPic_url());
                    intent.putExtra("quanzi_userid",quanzi.getYonghuid());
                    intent.putExtra("quanzi_id",quanzi.getId());
                    intent.putExtra("quanzi_zan",quanzi.getZan());
                    intent.putExtra("quanzi_time",quanzi.getTime());
                    context.startActivity(intent);
                    activity.overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);
                }
            });
            // For three entries the cards get (left 30, right 15), then (15, 15) and (15, 15),
            // while the add card at position 3 gets (15, 30). The last content card keeps 15 on
            // the right because the add card follows it. Bottom margins are 0 here.
            if (position==0){
                RecyclerView.LayoutParams layoutParams=(RecyclerView.LayoutParams) ((myViewHolder) holder).cardView.getLayoutParams();
                layoutParams.setMargins(30,0,15,0);
                ((myViewHolder) holder).cardView.setLayoutParams(layoutParams);
            }else if(position==quanziList.size()-1){
                RecyclerView.LayoutParams layoutParams=(RecyclerView.LayoutParams)((myViewHolder) holder).cardView.getLayoutParams();
                layoutParams.setMargins(15,0,15,0);
                ((myViewHolder) holder).cardView.setLayoutParams(layoutParams);
            }else{
                RecyclerView.LayoutParams layoutParams=(RecyclerView.LayoutParams) ((myViewHolder) holder).cardView.getLayoutParams();
                layoutParams.setMargins(15,0,15,0);
                ((myViewHolder) holder).cardView.setLayoutParams(layoutParams);
            }
        }
        if (holder instanceof addphoto){
            ((addphoto) holder).cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进行拍照事件
                    initpaizhao=new Initpaizhao(context,takePhoto);
                }
            });
            // When the list is empty or null the add card is at position 0. This first branch
            // handles it before quanziList.size() is read, giving left 30 and right 15.
            if (position==0){
                RecyclerView.LayoutParams layoutParams=(RecyclerView.LayoutParams) ((addphoto) holder).cardView.getLayoutParams();
                layoutParams.setMargins(30,0,15,0);
                ((addphoto) holder).cardView.setLayoutParams(layoutParams);
            }else if(position==quanziList.size()){
                RecyclerView.LayoutParams layoutParams=(RecyclerView.LayoutParams)((addphoto) holder).cardView.getLayoutParams();
                layoutParams.setMargins(15,0,30,0);
                ((addphoto) holder).cardView.setLayoutParams(layoutParams);
            }else{
                RecyclerView.LayoutParams layoutParams=(RecyclerView.LayoutParams) ((addphoto) holder).cardView.getLayoutParams();
                layoutParams.setMargins(15,0,15,0);
                ((addphoto) holder).cardView.setLayoutParams(layoutParams);
            }
        }
    }



    @Override
    public int getItemViewType(int position) {
        // One view type per position means holders are never shared between positions, and the
        // type doubles as the index tested in onCreateViewHolder.
        return position;
    }

    @Override
    public int getItemCount() {
        //圈子条目之后多一个添加按钮，quanziList为空时只有添加按钮
        return quanziList==null?1:quanziList.size()+1;
    }
    class myViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        CardView cardView;
        ImageView imageView;
        TextView zan;
        public myViewHolder(View itemView,int viewType) {
            super(itemView);
            textView=(TextView)itemView.findViewById(R.id.myiefragment_photo_text);
            cardView=(CardView)itemView.findViewById(R.id.carview);
            imageView=(ImageView)itemView.findViewById(R.id.txl_img);
            zan=(TextView)itemView.findViewById(R.id.txl_text);
        }

    }
    class addphoto extends RecyclerView.ViewHolder{
        CardView cardView;
        private PopupWindow pp;

        public addphoto(View itemView,int viewType) {
            super(itemView);
            cardView=(CardView)itemView.findViewById(R.id.carview);
        }
    }
}
