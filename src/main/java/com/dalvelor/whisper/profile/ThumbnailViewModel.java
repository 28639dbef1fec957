/*
 * Replaces or removes the user's profile thumbnail and reports each outcome through one LiveData
 * of ThumbnailUpdate states. uploadThumbnailFile uploads the full JPEG named uid_time.jpg.
 * UploadSuccessListener then uploads a 250 by 250 copy with an _s suffix, and
 * UploadCompleteListener calls updateThumbnailInfo with the same time, so the stored name matches
 * both files. updateThumbnailInfo and deleteExistThumbnailAndInfo write the name and review status
 * under the user's public node. Only after that write succeeds do they delete the previous files
 * and update App's cached UserPublic.
 */
package com.dalvelor.whisper.profile;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.dalvelor.whisper.App;
import com.dalvelor.whisper.manager.AppEnvironment;
import com.dalvelor.whisper.model.ReviewStatus;
import com.dalvelor.whisper.model.UserPublic;
import com.dalvelor.whisper.ui.base.BaseViewModel;
import com.dalvelor.whisper.util2.ImageFileHelper;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 썸네일 갱신 뷰 모델
 */
public final class ThumbnailViewModel extends BaseViewModel {

    /**
     * Package-visible so that UploadCompleteListener can post Reset; every write uses setValue,
     * which needs the main thread, where Task listeners added without an executor run.
     */
    final MutableLiveData<ThumbnailUpdate> _state = new MutableLiveData<>();

    // 기존 섬네일 제거
    private void removeExistThumbnail(String thumbnail) {

        // A missing thumbnail name becomes an empty name before the check below.
        if (thumbnail == null) {
            thumbnail = "";
        }
        final String uid = App.Companion.getUID();

        // Both files go only when a name and a uid exist, e.g. name abc_42 deletes abc_42.jpg and
        // abc_42_s.jpg; neither deletion's result is checked.
        if (!StringsKt.isBlank(thumbnail) && !StringsKt.isBlank(uid)) {

            final FirebaseStorage storage = FirebaseStorage.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(storage, "FirebaseStorage.getInstance()");
            final StorageReference storageRef = storage.getReference();
            Intrinsics.checkExpressionValueIsNotNull(storageRef, "FirebaseStorage.getInstance().reference");
            storageRef.child(AppEnvironment.INSTANCE.getROOT() + "/thumbnail/" + thumbnail + ".jpg").delete();
            storageRef.child(AppEnvironment.INSTANCE.getROOT() + "/thumbnail/" + thumbnail + "_s.jpg").delete();
        }
    }

    /**
     * 썸네일 파일명 정보 업데이트
     */
    final void updateThumbnailInfo(final long current) {

        final String uid = App.Companion.getUID();
        if (StringsKt.isBlank(uid)) {
            // With no signed-in user nothing is written and observers are returned to Idle.
            _state.setValue(ThumbnailUpdate.Idle.INSTANCE);
            return;
        }
        // The name joins the uid and the upload time, e.g. uid abc and time 42 give abc_42, the
        // same stem both uploaded files use.
        final String thumbnail = uid + "_" + current;

        final String rootPath = AppEnvironment.INSTANCE.getROOT() + "/userpublic/" + uid + "/";
        // Both paths go in one updateChildren call, so the name and the WAITING status are written
        // together or not at all.
        final Map<String,Object> updateData = new LinkedHashMap();
        updateData.put(rootPath + "thumbnail", thumbnail);
        updateData.put(rootPath + "thumbnailStatus", ReviewStatus.WAITING.getValue());

        // The name App holds before the write: a listener on the user's node may overwrite App's
        // copy before the result below arrives.
        final UserPublic previous = App.Companion.getUserPublic();
        final String previousThumbnail = previous == null ? null : previous.getThumbnail();

        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(database, "FirebaseDatabase.getInstance()");
        final Task<Void> from = database.getReference().updateChildren(updateData);

        from.addOnCompleteListener((OnCompleteListener<Void>) (Task<Void> result) -> {
            ThumbnailUpdate newState;
            Intrinsics.checkParameterIsNotNull(result, "it");
            if (result.isSuccessful()) {
                // The previous files go only once the database names the new ones.
                removeExistThumbnail(previousThumbnail);
                UserPublic userPublic = App.Companion.getUserPublic();
                if (userPublic != null) {
                    userPublic.setThumbnail(thumbnail);
                }
                UserPublic statusUserPublic = App.Companion.getUserPublic();
                if (statusUserPublic != null) {
                    statusUserPublic.setThumbnailStatus(ReviewStatus.WAITING.getValue());
                }
                // Observers receive the new name together with the WAITING status.
                newState = new ThumbnailUpdate.SuccessUpdateThumbnail(thumbnail, ReviewStatus.WAITING.getValue());
            } else {
                // On failure the old files are kept, and the newly uploaded ones remain.
                newState = ThumbnailUpdate.Reset.INSTANCE;
            }
            _state.setValue(newState);
        });
    }

    /**
     * 기존 섬네일과 정보 삭제
     */
    public final void deleteExistThumbnailAndInfo() {

        final String uid = App.Companion.getUID();
        if (StringsKt.isBlank(uid)) {
            // With no signed-in user nothing is cleared and observers are returned to Idle.
            _state.setValue(ThumbnailUpdate.Idle.INSTANCE);
            return;
        }
        final String rootPath = AppEnvironment.INSTANCE.getROOT() + "/userpublic/" + uid + "/";
        final Map<String,Object> updateData = new LinkedHashMap();
        // An empty name with NOT_REGISTERED status is how this node records that no thumbnail is
        // set.
        updateData.put(rootPath + "thumbnail", "");
        updateData.put(rootPath + "thumbnailStatus", ReviewStatus.NOT_REGISTERED.getValue());

        // The name App holds before the write: a listener on the user's node may overwrite App's
        // copy before the result below arrives.
        final UserPublic previous = App.Companion.getUserPublic();
        final String previousThumbnail = previous == null ? null : previous.getThumbnail();

        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(database, "FirebaseDatabase.getInstance()");
        final Task<Void> from = database.getReference().updateChildren(updateData);

        from.addOnCompleteListener((OnCompleteListener<Void>) (Task<Void> result) -> {
            ThumbnailUpdate newState;
            Intrinsics.checkParameterIsNotNull(result, "it");
            MutableLiveData<ThumbnailUpdate> stateLiveData = _state;
            if (result.isSuccessful()) {
                // Marks the user's record in the thumbnail review collection FAILED with the
                // current time; update fails if that document does not exist, and its result is
                // not checked.
                FirebaseFirestore.getInstance().collection(AppEnvironment.INSTANCE.getROOT() + "-userThumbnail").document(uid)
                        .update("status", ReviewStatus.FAILED.getValue(), "updated", Timestamp.now());
                removeExistThumbnail(previousThumbnail);
                UserPublic userPublic = App.Companion.getUserPublic();
                if (userPublic != null) {
                    userPublic.setThumbnail("");
                }
                userPublic = App.Companion.getUserPublic();
                if (userPublic != null) {
                    userPublic.setThumbnailStatus(ReviewStatus.NOT_REGISTERED.getValue());
                }

                // Cancel tells observers the thumbnail was removed, distinct from
                // SuccessUpdateThumbnail.
                newState = ThumbnailUpdate.Cancel.INSTANCE;
            } else {
                // On failure no files are deleted and App's cached copy keeps the old name and
                // status.
                newState = ThumbnailUpdate.Failure.INSTANCE;
            }
            stateLiveData.setValue(newState);
        });
    }

    public final LiveData<ThumbnailUpdate> getState() {
        return _state;
    }

    /**
     * 섬네일 파일을 업로드 한다.
     */
    public final void uploadThumbnailFile(final String rotatedPath, final Bitmap photo) {

        Intrinsics.checkParameterIsNotNull(rotatedPath, "rotatedPath");
        Intrinsics.checkParameterIsNotNull(photo, "photo");
        final String uid = App.Companion.getUID();

        if (StringsKt.isBlank(uid)) {
            // With no signed-in user nothing is uploaded and observers are returned to Idle.
            _state.setValue(ThumbnailUpdate.Idle.INSTANCE);
            return;
        }

        // One time value names the full file, the small file and later the database entry, so all
        // three agree.
        final long current = System.currentTimeMillis();

        final FirebaseStorage storage = FirebaseStorage.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(storage, "FirebaseStorage.getInstance()");
        final StorageReference storageRef = storage.getReference();
        Intrinsics.checkExpressionValueIsNotNull(storageRef, "FirebaseStorage.getInstance().reference");
        final StorageReference photoRef = storageRef.child(AppEnvironment.INSTANCE.getROOT() + "/thumbnail/" + uid + "_" + current + ".jpg");
        Intrinsics.checkExpressionValueIsNotNull(photoRef, "storageRef.child(photoPath)");

        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The full bitmap is compressed at quality 100 without resizing, then uploaded from memory
        // in one putBytes call.
        photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        UploadTask uploadTask = photoRef.putBytes(bytes.toByteArray());

        // On success the listener uploads the small copy, and its completion listener finishes the
        // flow through updateThumbnailInfo.
        uploadTask.addOnSuccessListener(new UploadSuccessListener<>(
                this, photo, uid, current, storageRef, rotatedPath));

        uploadTask.addOnFailureListener((OnFailureListener) (Exception it) -> {
            Intrinsics.checkParameterIsNotNull(it, "it");
            // The temporary rotated file is removed here on failure; on success it is removed once
            // the small upload completes.
            ImageFileHelper.INSTANCE.remove(rotatedPath);
            _state.setValue(ThumbnailUpdate.Reset.INSTANCE);
        });
    }
}
