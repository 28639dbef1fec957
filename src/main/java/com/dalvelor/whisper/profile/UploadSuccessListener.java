/*
 * Runs after the full-size thumbnail upload succeeds. It scales the same bitmap to 250 by 250,
 * uploads it as a JPEG whose name adds _s to the full file's uid_time stem, and hands completion
 * to UploadCompleteListener. The fields carry the view model, bitmap, uid, time, storage root and
 * temporary file path from uploadThumbnailFile to that next step.
 */
package com.dalvelor.whisper.profile;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.dalvelor.whisper.manager.AppEnvironment;

import java.io.ByteArrayOutputStream;

import kotlin.jvm.internal.Intrinsics;

final class UploadSuccessListener<TResult> implements OnSuccessListener<UploadTask.TaskSnapshot> {
    final ThumbnailViewModel thumbnailViewModel;
    final Bitmap photo;
    final String uid;
    final long current;
    final StorageReference storageRef;
    final String rotatedPath;

    UploadSuccessListener(ThumbnailViewModel thumbnailViewModel,
                          Bitmap photo, String uid, long current, StorageReference storageRef, String rotatedPath) {
        this.thumbnailViewModel = thumbnailViewModel;
        this.photo = photo;
        this.uid = uid;
        this.current = current;
        this.storageRef = storageRef;
        this.rotatedPath = rotatedPath;
    }

    @Override
    public final void onSuccess(UploadTask.TaskSnapshot it) {

        // The snapshot argument is not used, since the fields decide what is uploaded; a fixed 250
        // by 250 size ignores the aspect ratio, so a non-square photo is stretched, and false
        // turns off filtering.
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(this.photo, 250, 250, false);
        // Same stem as the full file plus _s, e.g. abc_42_s.jpg beside abc_42.jpg, which is the
        // pair removeExistThumbnail deletes later.
        String smallPath = AppEnvironment.INSTANCE.getROOT() + "/thumbnail/" + this.uid + "_" + this.current + "_s.jpg";
        StorageReference smallRef = this.storageRef.child(smallPath);
        Intrinsics.checkExpressionValueIsNotNull(smallRef, "storageRef.child(smallPath)");
        ByteArrayOutputStream bytesSmall = new ByteArrayOutputStream();
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytesSmall);
        UploadTask uploadTaskSmall = smallRef.putBytes(bytesSmall.toByteArray());

        // This listener runs on success or failure, so the temporary file is removed in both
        // cases.
        uploadTaskSmall.addOnCompleteListener(new UploadCompleteListener<>(this));
    }
}
