// Stand-in for the BDVideoPlayer video view library (no registry serves it): the device's VideoView
// with a title bar, a back and a full-screen control; decoding is the device's.
package com.boredream.bdvideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.boredream.bdvideoplayer.bean.IVideoInfo;
import com.boredream.bdvideoplayer.listener.SimpleOnVideoControlListener;

public class BDVideoView extends FrameLayout {
    private final VideoView videoView;
    private final TextView title;
    private SimpleOnVideoControlListener listener = new SimpleOnVideoControlListener();
    private boolean lock;
    private int position;

    public BDVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        TextView back = control("返回", Gravity.START | Gravity.TOP);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBack();
            }
        });
        title = control("", Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        TextView fullScreen = control("全屏", Gravity.END | Gravity.BOTTOM);
        fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFullScreen();
            }
        });
    }

    private TextView control(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 24, 24, 24);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setOnVideoControlListener(SimpleOnVideoControlListener listener) {
        this.listener = listener;
    }

    public void startPlayVideo(IVideoInfo video) {
        title.setText(video.getVideoTitle());
        videoView.setVideoPath(video.getVideoPath());
        videoView.start();
    }

    public void onStart() {
        if (position > 0) {
            videoView.seekTo(position);
            videoView.start();
        }
    }

    public void onStop() {
        position = videoView.getCurrentPosition();
        videoView.pause();
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }

    public boolean isLock() {
        return lock;
    }
}
