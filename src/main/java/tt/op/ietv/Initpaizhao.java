/*
 * Builds and immediately shows a bottom popup with camera, gallery and cancel buttons. Every
 * button dismisses it first, and the two picking buttons hand off to the given TakePhoto, whose
 * result reaches the hosting activity, such as personalsettings through takeSuccess.
 */
package tt.op.ietv;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jph.takephoto.app.TakePhoto;

import java.io.File;

//底部弹出的拍照/相册/取消选择框
public class Initpaizhao {
    private PopupWindow pp;

    public Initpaizhao(final Context context, final TakePhoto takePhoto) {
        View view = View.inflate(context, R.layout.paizhao_popup, null);
        pp = new PopupWindow(context);
        pp.setContentView(view);
        view.findViewById(R.id.paizhao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pp.dismiss();
                // Falls back to the internal cache when there is no external cache directory; the
                // millisecond timestamp gives each capture its own file name.
                File file = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                        "/temp/" + System.currentTimeMillis() + ".jpg");
                // Creates the temp folder so the capture target's directory exists before the
                // camera is started.
                file.getParentFile().mkdirs();
                takePhoto.onPickFromCapture(Uri.fromFile(file));
            }
        });
        view.findViewById(R.id.xiangce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pp.dismiss();
                takePhoto.onPickFromGallery();
            }
        });
        view.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pp.dismiss();
            }
        });
        pp.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pp.setTouchable(true);
        pp.setFocusable(true);
        pp.setOutsideTouchable(true);
        // A fully transparent background, so only the inflated layout is visible.
        pp.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pp.setAnimationStyle(R.style.Animations_GrowFromBottom);
        // The context must be an Activity: its window's decor view anchors the popup to the bottom
        // edge.
        pp.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
