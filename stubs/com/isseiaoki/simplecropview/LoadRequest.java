// Stand-in for SimpleCropView (com.isseiaoki:simplecropview), which no registry here serves (see README.md).
package com.isseiaoki.simplecropview;

import android.net.Uri;
import com.isseiaoki.simplecropview.callback.LoadCallback;

/** Loads an image into a CropImageView. */
public class LoadRequest {
    private final CropImageView view;
    private final Uri sourceUri;

    public LoadRequest(CropImageView view, Uri sourceUri) {
        this.view = view;
        this.sourceUri = sourceUri;
    }

    /** Loads on a background thread; the image is shown and [callback] told on the main thread. */
    public void execute(LoadCallback callback) {
        view.loadAsync(sourceUri, callback);
    }
}
