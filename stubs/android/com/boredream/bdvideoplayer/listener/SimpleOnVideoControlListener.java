// Stand-in for the BDVideoPlayer video view library (no registry serves it): control callbacks,
// empty unless overridden.
package com.boredream.bdvideoplayer.listener;

public class SimpleOnVideoControlListener {
    public void onRetry(int errorStatus) {
    }

    public void onBack() {
    }

    public void onFullScreen() {
    }
}
