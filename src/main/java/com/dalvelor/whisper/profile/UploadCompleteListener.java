/*
 * Finishes a thumbnail upload once the small copy's upload completes. It removes the temporary
 * rotated file either way. On success it has the view model record the new name with the original
 * upload time; on failure it posts Reset.
 */
package com.dalvelor.whisper.profile;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.UploadTask;
import com.dalvelor.whisper.util2.ImageFileHelper;

import kotlin.jvm.internal.Intrinsics;

final class UploadCompleteListener<TResult> implements OnCompleteListener<UploadTask.TaskSnapshot> {
    private final UploadSuccessListener<?> uploadSuccessListener;

    UploadCompleteListener(UploadSuccessListener<?> uploadSuccessListener) {
        this.uploadSuccessListener = uploadSuccessListener;
    }

    @Override
    public final void onComplete(Task<UploadTask.TaskSnapshot> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        ImageFileHelper.INSTANCE.remove(this.uploadSuccessListener.rotatedPath);
        if (it.isSuccessful()) {
            // Passing the stored time rebuilds the same uid_time name both files were uploaded
            // under.
            this.uploadSuccessListener.thumbnailViewModel.updateThumbnailInfo(this.uploadSuccessListener.current);
        } else {
            // After a failed small upload the full-size file stays in storage and the database is
            // left unchanged.
            this.uploadSuccessListener.thumbnailViewModel._state.setValue(ThumbnailUpdate.Reset.INSTANCE);
        }
    }
}
