// Stand-in for the TakePhoto photo-picking library (no registry serves it): a Fragment that picks
// pictures and hears the result.
package com.jph.takephoto.app;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class TakePhotoFragment extends Fragment implements TakePhoto.TakeResultListener {
    private TakePhotoImpl takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((TakePhotoImpl) getTakePhoto()).onActivityResult(requestCode, resultCode, data);
    }
}
