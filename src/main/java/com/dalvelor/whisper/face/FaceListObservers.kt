/*
 * Turns FaceListFragment's LiveData emissions and clicks into dialogs. Five observers take an
 * emitted value (a reload flag, a rating, a document, a URI string or a bitmap) and hand
 * retryDialog an action object that, when run, repeats the matching fragment or view-model call
 * with that captured value. The other classes build confirmation dialogs whose positive-button
 * objects call checkSendMessage, deleteFace or requestFace, and shared no-op objects serve as the
 * cancel buttons. All of them go through the fragment and its viewModel, and the registration
 * dialog also reads App.banUser. FaceDiffCallback tells the list which UserPhoto rows are the same
 * item and which need rebinding.
 */
package com.dalvelor.whisper.face

import android.content.DialogInterface
import android.graphics.Bitmap
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import com.google.firebase.firestore.DocumentReference
import com.dalvelor.whisper.App
import com.dalvelor.whisper.bottomsheet.BottomSheetAction
import com.dalvelor.whisper.model.FaceRating
import com.dalvelor.whisper.model.FaceRep
import com.dalvelor.whisper.model.UserPhoto
import com.dalvelor.whisper.util.isTimePast
import com.dalvelor.whisper.util.keyCnt
import com.dalvelor.whisper.util.retryDialog
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import rx.functions.Action1

// Parts of FaceListFragment (FaceListFragment.kt), each taking the fragment.

class LoadDataObserver(private val fragment: FaceListFragment) : Observer<Boolean> {
    override fun onChanged(reload: Boolean) {
        // Skipped when detached, because requireContext() would throw. The same guard is used
        // by every observer and callback below.
        if (fragment.context != null) {
            retryDialog(fragment.requireContext(), LoadDataAction(reload))
        }
    }

    /**
     * Inner, so it can reach the enclosing observer's fragment; a new instance is built for each
     * emission, holding that emission's flag.
     */
    inner class LoadDataAction(private val reload: Boolean?) : () -> Unit {
        override fun invoke() {
            // The value is captured when the dialog is built; a null emission only fails when
            // retry is pressed.
            fragment.loadData(reload!!)
        }
    }
}

/**
 * Receives the face that a chat is being asked for; the user must confirm in a dialog before
 * checkSendMessage runs.
 */
class ChatRequestCallback(private val fragment: FaceListFragment) : Action1<FaceRep> {
    override fun call(faceRep: FaceRep?) {
        if (fragment.context != null) {
            fragment.requireContext().alert(ChatRequestDialog(faceRep)).show()
        }
    }

    private inner class ChatRequestDialog(private val faceRep: FaceRep?) :
        (AlertBuilder<*>) -> Unit {
        override fun invoke(it: AlertBuilder<*>) {
            it.message = "대화를 신청하시겠습니까?"

            // The confirm action is a new inner object so it can reach this dialog's faceRep and
            // the fragment, while the cancel handler is one shared no-op object.
            val confirm = ChatRequestConfirmAction()
            it.positiveButton("대화요청", confirm)
            it.negativeButton("취소", ChatRequestCancelListener)
        }

        inner class ChatRequestConfirmAction : Function1<DialogInterface, Unit> {
            override fun invoke(dialog: DialogInterface) {
                // The face is captured when the dialog opens; a null one throws only on
                // confirm.
                fragment.checkSendMessage(faceRep!!)
            }
        }
    }
}

/**
 * These no-op cancel handlers hold no state, so one shared object serves every dialog.
 */
private object ChatRequestCancelListener : Function1<DialogInterface, Unit> {
    override fun invoke(dialog: DialogInterface) {

    }
}

/**
 * Each emitted rating gets its own DeleteFaceAction, so pressing retry deletes that rating rather
 * than a later one.
 */
class FaceDeleteObserver(private val fragment: FaceListFragment) : Observer<FaceRating> {
    override fun onChanged(face: FaceRating) {
        if (fragment.context != null) {
            retryDialog(fragment.requireContext(), DeleteFaceAction(face))
        }
    }

    private inner class DeleteFaceAction(private val face: FaceRating?) : () -> Unit {
        override fun invoke() {
            fragment.viewModel.deleteFace(face!!)
        }
    }
}

/**
 * The emitted document is captured for the retry, which passes it to updateFace together with the
 * view model's upload flags.
 */
class FaceDocumentObserver(private val fragment: FaceListFragment) : Observer<DocumentReference> {
    override fun onChanged(document: DocumentReference) {
        if (fragment.context != null) {
            retryDialog(fragment.requireContext(), FaceUpdateAction(document))
        }
    }

    private inner class FaceUpdateAction(private val document: DocumentReference?) : () -> Unit {
        override fun invoke() {
            // uploadFlags is read when retry is pressed, not when the document was emitted, so the
            // call uses whatever pair the view model holds at that moment.
            with(fragment.viewModel) { updateFace(document!!, uploadFlags.first, uploadFlags.second) }
        }
    }
}

/**
 * The emitted string is a file URI; the retry passes it unchanged to updateAuth.
 */
class AuthChangedObserver(private val fragment: FaceListFragment) : Observer<String> {
    override fun onChanged(authFileUri : String) {
        if (fragment.context != null) {
            retryDialog(fragment.requireContext(), AuthUpdateAction(authFileUri))
        }
    }

    private inner class AuthUpdateAction(private val uri: String?) : () -> Unit {
        override fun invoke() {
            fragment.viewModel.updateAuth(uri!!)
        }
    }
}

/**
 * The retry uploads the same emitted bitmap again through uploadAuthFile; it does not ask for a
 * new picture.
 */
class BitmapChangedObserver(private val fragment: FaceListFragment) : Observer<Bitmap> {
    override fun onChanged(bitmap: Bitmap) {
        if (fragment.context != null) {
            retryDialog(fragment.requireContext(), BitmapUploadAction(bitmap))
        }
    }

    private inner class BitmapUploadAction(private val bitmap: Bitmap?) : () -> Unit {
        override fun invoke() {
            fragment.viewModel.uploadAuthFile(bitmap!!)
        }
    }
}

class FaceBottomSheetListener(private val fragment: FaceListFragment, private val face: FaceRating) : com.dalvelor.whisper.bottomsheet.BottomSheetListener {
    /**
     * Only DELETE does anything, and only after the user confirms in a dialog; every other action
     * is ignored.
     */
    override fun onBottomSheetClicked(type: BottomSheetAction) {
        when (type) {
            BottomSheetAction.DELETE -> {
                if (fragment.context != null) {
                    fragment.requireContext().alert(DeleteConfirmDialog(face)).show()
                }
            }
            else -> {}
        }
    }

    private inner class DeleteConfirmDialog(private val face: FaceRating) :
        (AlertBuilder<*>) -> Unit {
        override fun invoke(it: AlertBuilder<*>) {
            it.message = "삭제하시면 3일뒤에 업로드가 가능합니다.\n삭제하시겠습니까?"

            val yes = DeleteConfirmAction()
            it.positiveButton(android.R.string.yes, yes)
            it.negativeButton(android.R.string.no, DeleteCancelListener)
        }

        inner class DeleteConfirmAction : Function1<DialogInterface, Unit> {
            override fun invoke(dialog: DialogInterface) {
                // Uses the non-null face given to the listener, so unlike DeleteFaceAction this
                // call needs no !! and cannot throw on null.
                fragment.viewModel.deleteFace(face)
            }
        }
    }
}

private object DeleteCancelListener : Function1<DialogInterface, Unit> {
    override fun invoke(dialog: DialogInterface) {
    }
}

class FaceDiffCallback : DiffUtil.ItemCallback<UserPhoto>() {
    override fun areItemsTheSame(oldItem: UserPhoto, newItem: UserPhoto): Boolean {
        // Rows are matched by uid, and then compared by full equality to decide whether to
        // rebind.
        return oldItem.uid == newItem.uid
    }

    /**
     * Relies on UserPhoto's equals, so a row with the same uid is rebound whenever that equality
     * says any compared property changed.
     */
    override fun areContentsTheSame(oldItem: UserPhoto, newItem: UserPhoto): Boolean {
        return oldItem == newItem
    }
}

class FaceRequestDialog(private val fragment: FaceListFragment) : (AlertBuilder<*>) -> Unit {
    override fun invoke(it: AlertBuilder<*>) {
        it.message = "일상사진 등록에 열쇠 1개가 필요합니다.\n서비스에 적합하지 않는 사진을 등록 시 반려되며 열쇠는 회수되지 않습니다.\n계속 하시겠습니까?"

        val confirm = FaceRequestConfirmAction()
        it.positiveButton(android.R.string.yes, confirm)
        it.negativeButton(android.R.string.no, FaceRequestCancelListener)
    }

    inner class FaceRequestConfirmAction : Function1<DialogInterface, Unit> {
        override fun invoke(dialog: DialogInterface) {
            // Passes true, while RegisterFaceDialog passes false, so requestFace's flag is the
            // only thing telling the two confirmed flows apart.
            fragment.requestFace(true)
        }
    }
}

private object FaceRequestCancelListener : Function1<DialogInterface, Unit> {
    override fun invoke(dialog: DialogInterface) {
    }
}

class RegisterFaceDialog(private val fragment: FaceListFragment) : (AlertBuilder<*>) -> Unit {
    /**
     * The two parts of the message test banUser differently. With no banUser, the prefix is empty
     * and 1 key is shown. With a created time still ahead, the penalty prefix is added and
     * keyCnt() gives the count. With a created time already past, the prefix is dropped but
     * keyCnt() still gives the count, because only the prefix checks isTimePast.
     */
    override fun invoke(it: AlertBuilder<*>) {
        // The penalty prefix shows only while banUser.created is not yet past. The key count
        // falls back to 1 when there is no banUser or created date.
        it.message = "${(App.banUser?.created?.let { created -> if(!created.isTimePast()) "패널티 적용으로 " else "" }) ?: ""}" +
                "얼평 등록에 열쇠 ${App.banUser?.created?.let { it.keyCnt() } ?: 1}개가 필요합니다.\n" +
                "이미 올라가 있는사진과 동일하거나, 서비스에 적합하지 않는을 등록 시 반려되며 열쇠는 회수되지 않습니다.\n계속 하시겠습니까?"

        val confirm = RegisterFaceConfirmAction()
        it.positiveButton(android.R.string.yes, confirm)
        it.negativeButton(android.R.string.no, RegisterFaceCancelListener)
    }

    inner class RegisterFaceConfirmAction : Function1<DialogInterface, Unit> {
        override fun invoke(dialog: DialogInterface) {
            fragment.requestFace(false)
        }
    }
}

private object RegisterFaceCancelListener : Function1<DialogInterface, Unit> {
    override fun invoke(dialog: DialogInterface) {
    }
}
