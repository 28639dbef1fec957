// Stand-in for SimpleCropView (com.isseiaoki:simplecropview), which no registry here serves (see README.md).
package com.isseiaoki.simplecropview;

import android.net.Uri;
import com.isseiaoki.simplecropview.callback.CropCallback;

/** Crops the image of a CropImageView, read again from its source at full size. */
public class CropRequest {
    private final CropImageView view;
    private final Uri sourceUri;

    public CropRequest(CropImageView view, Uri sourceUri) {
        this.view = view;
        this.sourceUri = sourceUri;
    }

    /** Crops on a background thread; [callback] is told the result on the main thread. */
    public void execute(CropCallback callback) {
        view.cropAsync(sourceUri, callback);
    }
}
