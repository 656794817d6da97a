// Stand-in for the BDVideoPlayer video view library (no registry serves it): screen orientation helpers.
package com.boredream.bdvideoplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public class DisplayUtils {
    public static boolean isPortrait(Context context) {
        if (context instanceof Activity) {
            int requested = ((Activity) context).getRequestedOrientation();
            if (requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                return false;
            }
            if (requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                return true;
            }
        }
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void toggleScreenOrientation(Activity activity) {
        activity.setRequestedOrientation(isPortrait(activity)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
