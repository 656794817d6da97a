/*
 * Builds a fixed seven-row screen: a header with the stored username, an avatar fetched by user id
 * and three list counts, then three pairs of a title row and a row hosting a horizontal nested
 * RecyclerView. getItemViewType returns the position itself, so each TYPE_ constant names one row
 * and onCreateViewHolder picks the holder class per row. Rows 2, 4 and 6 get
 * MyieFragment_PhotoAdapter over quanziList, txlAdapter over picList and KechengAdapter over
 * KElist. Each of these nested adapters is created anew whenever its row binds. The list objects
 * passed to the constructor are the ones handed to the nested adapters and counted in the header.
 */
package tt.op.ietv.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhoto;
import com.squareup.picasso.Picasso;

import java.util.List;

import tt.op.ietv.Date.KE;
import tt.op.ietv.Date.QUANZI;
import tt.op.ietv.Initpaizhao;
import tt.op.ietv.R;
import tt.op.ietv.SetUp;
import tt.op.ietv.personalsettings;

public class MyieFragment_Adapter extends RecyclerView.Adapter {
    /**
     * Each constant equals its row position: 0 header, 1 circle title, 2 circle list, 3 txl title,
     * 4 txl list, 5 kecheng title, 6 kecheng list. Both the type lookup and the title texts depend
     * on this match.
     */
    private int TYPE_HEARD=0;
    private int TYPE_PHOTO_TITLE=1;
    private int TYPE_PHOTO=2;
    private int TYPE_TXL_TITLE=3;
    private int TYPE_TXL=4;
    private int TYPE_KECHENG_TITLE=5;
    private int TYPE_KECHENG=6;
    private Context context;
    private List<String>photoviewlist;
    private List<txlAdapter.PIC>picList;
    private Activity activity;
    private List<KE>KElist;
    private PopupWindow pp;
    private Initpaizhao initpaizhao;
    private TakePhoto takePhoto;
    private RecyclerView recyclerView;
    private List<QUANZI>quanziList;

    public MyieFragment_Adapter(Context context,List<String>photoviewlist,List<txlAdapter.PIC>picList,Activity activity
    ,List<KE>KElist,TakePhoto takePhoto,List<QUANZI>quanziList) {
        this.context = context;
        this.photoviewlist=photoviewlist;
        this.picList=picList;
        this.activity=activity;
        this.KElist=KElist;
        this.takePhoto=takePhoto;
        this.quanziList=quanziList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 1, 3 and 5 fall through to the title branch. View.inflate with a null root means
        // root attributes that need a parent's LayoutParams are not applied.
        if (viewType == TYPE_HEARD) {
            View heard = View.inflate(context, R.layout.myiefragment_heard, null);
            holder = new HeardHolder(heard);
        }else if(viewType==TYPE_PHOTO){
            // All three list rows reuse the gofragment_heard layout; each holder only looks up its
            // gofragment_headrec RecyclerView.
            View photo=View.inflate(context,R.layout.gofragment_heard,null);
            holder=new PhotoHolder(photo);
        }else if(viewType==TYPE_TXL){
            View Txk=View.inflate(context,R.layout.gofragment_heard,null);
            holder=new TXLHolder(Txk);
        }else if(viewType==TYPE_KECHENG){
            View kecheng=View.inflate(context,R.layout.gofragment_heard,null);
            holder=new KechengHolder(kecheng);
        } else {
            //显示标题
            View Title = View.inflate(context, R.layout.myiefragment_rec_jiange, null);
            holder = new TitleHolder(Title);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeardHolder){
            ((HeardHolder) holder).settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,SetUp.class);
                    context.startActivity(intent);
                    activity.overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);
                }
            });
            // The header reads the "data" preferences: username falls back to "请登录" when absent,
            // and userid is inserted into the avatar URL before ".jpg".
            SharedPreferences pref=context.getSharedPreferences("data",Context.MODE_PRIVATE);
            String username=pref.getString("username","请登录");
            String userid=pref.getString("userid","");
            Picasso.with(context).load("http://media.example/ie/web/headpic/images/"+userid+".jpg").config(Bitmap.Config.RGB_565).error(R.mipmap.em_avatar_ph).into(((HeardHolder) holder).touxiang);
            // The touxiang flag is cleared on every header bind; commit writes it synchronously on
            // the calling thread.
            SharedPreferences.Editor editor =pref.edit();
            editor.putBoolean("touxiang",false);
            editor.commit();
            ((HeardHolder) holder).username.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(activity,personalsettings.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);
                }
            });
            ((HeardHolder) holder).touxiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(activity,personalsettings.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.anim_in1,R.anim.anim_out1);
                }
            });
            ((HeardHolder) holder).username.setText(username);
            // The counts are read at bind time, so each of quanziList, picList and KElist must be
            // non-null. For example, three circle entries make photo_text1 show "3".
            String photoCount=Integer.toString(quanziList.size());
            ((HeardHolder) holder).photo_text1.setText(photoCount);
            String  txlCount= Integer.toString(picList.size());
            ((HeardHolder) holder).txl_text1.setText(txlCount);
            String kechengCount=Integer.toString(KElist.size());
            ((HeardHolder) holder).kecheng_text1.setText(kechengCount);
        }
        if (holder instanceof TitleHolder){
            // Title rows are told apart by position. Every position has its own view type, so a
            // TitleHolder never moves between rows. For that reason only the circle title sets
            // fabu, and rows 3 and 5 need not reset it.
            if (position==TYPE_PHOTO_TITLE){
                ((TitleHolder) holder).textView.setText("圈子");
                ((TitleHolder) holder).fabu.setText("发布圈子");
                ((TitleHolder) holder).fabu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click only constructs an Initpaizhao from the context and the
                        // TakePhoto instance, keeping it in the initpaizhao field.
                        initpaizhao=new Initpaizhao(context,takePhoto);
                    }
                });
            }
            if (position==TYPE_KECHENG_TITLE){
                ((TitleHolder) holder).textView.setText("我的课程");
            }

            if (position==TYPE_TXL_TITLE){
                ((TitleHolder) holder).textView.setText("通讯录");
            }
        }
        if (holder instanceof PhotoHolder){
            iniphoto((PhotoHolder) holder);
        }
        if (holder instanceof TXLHolder){
            inishuju((TXLHolder)holder);
        }
        if (holder instanceof KechengHolder){
            inikecheng((KechengHolder)holder);
        }
    }
    //初始化数据
    private void inishuju(TXLHolder holder){
        // A new layout manager and adapter are set on every bind, so the nested row is rebuilt
        // from the current contents of picList.
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);
        txlAdapter adapter=new txlAdapter(picList,activity);
        holder.recyclerView.setAdapter(adapter);
    }
    private void iniphoto(PhotoHolder holder){
        // Same pattern for the circle row. The nested adapter gets the same quanziList and
        // takePhoto as the header, so its add card and this row's title share one photo flow.
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);
        final MyieFragment_PhotoAdapter adapter=new MyieFragment_PhotoAdapter(context,photoviewlist,activity,takePhoto,quanziList);
        holder.recyclerView.setAdapter(adapter);
    }
    private void inikecheng(KechengHolder holder){
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);
        // KechengAdapter receives activity as its context too, which satisfies that adapter's cast
        // to Activity.
        KechengAdapter adapter=new KechengAdapter(context,KElist,activity);
        holder.recyclerView.setAdapter(adapter);
    }
    //设置标签
    @Override
    public int getItemViewType(int position) {
        // Every branch ends up returning the position, so view type equals position for all seven
        // rows. For example, position 3 returns 3, which onCreateViewHolder turns into a
        // TitleHolder.
        if (position==TYPE_PHOTO){
            return TYPE_PHOTO;
        }
        if (position==TYPE_TXL){
            return TYPE_TXL;
        }
        if (position==TYPE_KECHENG){
            return TYPE_KECHENG;
        }
        return position;
    }

    //固定返回7个条目：头部、三个标题和三个列表
    @Override
    public int getItemCount() {
        return 7;
    }
    //头部
    public class HeardHolder extends RecyclerView.ViewHolder{
        ImageButton settings;
        TextView photo_text;
        TextView photo_text1;
        TextView txl_text;
        TextView txl_text1;
        TextView kecheng_text;
        TextView kecheng_text1;
        TextView username;
        ImageView touxiang;
        LinearLayout txl;
        LinearLayout kc;
        LinearLayout zp;
        /**
         * Besides the views bound above, the header holder also looks up the label texts and the
         * three LinearLayout blocks txl, kc and zp.
         */
        public HeardHolder(View itemView) {
            super(itemView);
            settings=(ImageButton)itemView.findViewById(R.id.settings);
            photo_text=(TextView)itemView.findViewById(R.id.photo_text);
            photo_text1=(TextView)itemView.findViewById(R.id.photo_text1);
            txl_text=(TextView)itemView.findViewById(R.id.txl_text);
            txl_text1=(TextView)itemView.findViewById(R.id.txl_text1);
            kecheng_text=(TextView)itemView.findViewById(R.id.kecheng_text);
            kecheng_text1=(TextView)itemView.findViewById(R.id.kecheng_text1);
            username=(TextView)itemView.findViewById(R.id.myiefragment_username);
            touxiang=(ImageView)itemView.findViewById(R.id.touxiang);
            txl=(LinearLayout)itemView.findViewById(R.id.txl);
            kc=(LinearLayout)itemView.findViewById(R.id.kc);
            zp=(LinearLayout)itemView.findViewById(R.id.zp);
        }
    }
    //标题
    public class TitleHolder extends RecyclerView.ViewHolder{
        TextView textView;
        TextView fabu;
        public  TitleHolder(View itemView){
            super(itemView);
            textView=(TextView)itemView.findViewById(R.id.title);
            fabu=(TextView)itemView.findViewById(R.id.fabu);
        }
    }
    //内容列表
    public class PhotoHolder extends RecyclerView.ViewHolder{
        /**
         * Each list holder keeps only the nested RecyclerView that the matching ini method
         * configures.
         */
        private RecyclerView recyclerView;
        public PhotoHolder(View itemView) {
            super(itemView);
            recyclerView=(RecyclerView)itemView.findViewById(R.id.gofragment_headrec);
        }
    }
    public class KechengHolder extends RecyclerView.ViewHolder{
        private RecyclerView recyclerView;
        public KechengHolder(View itemView) {
            super(itemView);
            recyclerView=(RecyclerView)itemView.findViewById(R.id.gofragment_headrec);
        }
    }
    public class TXLHolder extends RecyclerView.ViewHolder{
        private RecyclerView recyclerView;
        public TXLHolder(View itemView) {
            super(itemView);
            recyclerView=(RecyclerView)itemView.findViewById(R.id.gofragment_headrec);
        }
    }
}
