// Stand-in for the TakePhoto photo-picking library (no registry serves it): only what the app calls.
package com.jph.takephoto.app;

import android.net.Uri;

public interface TakePhoto {
    /** Lets the user pick a picture from the device's gallery. */
    void onPickFromGallery();

    /** Lets the device's camera take a picture into outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    /** What the host screen hears when a pick ends; nothing unless overridden. */
    interface TakeResultListener {
        default void takeSuccess(com.jph.takephoto.model.TResult result) {
        }

        default void takeFail(com.jph.takephoto.model.TResult result, String msg) {
        }

        default void takeCancel() {
        }
    }
}
