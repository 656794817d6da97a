// Stand-in for the BDVideoPlayer video view library (no registry serves it): what a video offers.
package com.boredream.bdvideoplayer.bean;

import java.io.Serializable;

public interface IVideoInfo extends Serializable {
    String getVideoTitle();

    String getVideoPath();
}
