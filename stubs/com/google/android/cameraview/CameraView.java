// Stand-in for the camera device's preview view: start() refuses without the CAMERA
// permission, as the device does, else shows a plain preview placeholder; stop() ends it.
package com.google.android.cameraview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class CameraView extends View {

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (getContext().checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("CAMERA permission not granted");
        }
        setBackgroundColor(Color.DKGRAY);
    }

    public void stop() {
        setBackground(null);
    }
}
