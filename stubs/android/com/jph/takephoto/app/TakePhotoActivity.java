// Stand-in for the TakePhoto photo-picking library (no registry serves it): an Activity that picks
// pictures and hears the result.
package com.jph.takephoto.app;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

public class TakePhotoActivity extends AppCompatActivity implements TakePhoto.TakeResultListener {
    private TakePhotoImpl takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((TakePhotoImpl) getTakePhoto()).onActivityResult(requestCode, resultCode, data);
    }
}
