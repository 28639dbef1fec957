// Stand-in for SimpleCropView (com.isseiaoki:simplecropview), which no registry here serves (see README.md).
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

/** Told the cropped image. */
public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
}
