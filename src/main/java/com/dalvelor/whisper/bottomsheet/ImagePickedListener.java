/*
 * Callback that receives the picked image's Uri, which may be null.
 */
package com.dalvelor.whisper.bottomsheet;

import android.net.Uri;

import org.jetbrains.annotations.Nullable;

public interface ImagePickedListener {
    void onImagePicked(@Nullable Uri uri);
}
