package com.dalvelor.whisper.face

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import com.google.firebase.Timestamp
import com.google.firebase.firestore.h_2
import com.dalvelor.whisper.App
import com.dalvelor.whisper.bottomsheet.BottomSheetAction
import com.dalvelor.whisper.model.FaceRating
import com.dalvelor.whisper.model.FaceRep
import com.dalvelor.whisper.model.UserPhoto
import com.dalvelor.whisper.util.WhisperUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date
import m.b.a.c
import m.b.a.g_2
import o.h.b

class FaceListFragment : BaseFragment(), ReportListener, DiagnosisListener,
    DeleteListener {

    override val viewModel : UserPhotoViewModel by viewModel()
    private val faceViewModel : FaceViewModel by viewModel()

    private val faceAdapter: FaceAdapter by lazy {
        FaceAdapter(this,
            WhisperUtils.getPhotoWidth(requireContext()),
            WhisperUtils.getPhotoHeight(requireContext()),
            this)
    }

    private var thumbnailAdapter: PhotoThumbnailAdapter = PhotoThumbnailAdapter()

    inner class LoadDataObserver : Observer<Boolean> {
        override fun onChanged(reload: Boolean?) {
            // Skipped when detached, because requireContext() would throw. The same guard is used
            // by every observer and callback below.
            if (context != null) {
                WhisperUtils.retryDialog(requireContext(), LoadDataAction(reload))
            }
        }

        inner class LoadDataAction(private val reload: Boolean?) : () -> Unit {
            override fun invoke() {
                // The value is captured when the dialog is built; a null emission only fails when
                // retry is pressed.
                loadData(reload!!)
            }
        }
    }

    private inner class ChatRequestCallback : b<FaceRep> {
        override fun call(faceRep: FaceRep?) {
            if (context != null) {
                g_2.b(requireContext(), ChatRequestDialog(faceRep))?.z()
            }
        }

        private inner class ChatRequestDialog(private val faceRep: FaceRep?) :
            (c<*>) -> Unit {
            override fun invoke(it: c<*>) {
                it.k("대화를 신청하시겠습니까?")

                val confirm = ChatRequestConfirmAction()
                it.m("대화요청", confirm)
                it.h("취소", ChatRequestCancelListener)
            }

            inner class ChatRequestConfirmAction : Function1<DialogInterface, Unit> {
                override fun invoke(p1: DialogInterface) {
                    // The face is captured when the dialog opens; a null one throws only on
                    // confirm.
                    checkSendMessage(faceRep!!)
                }
            }
        }
    }

    /**
     * These no-op cancel handlers hold no state, so one shared object serves every dialog.
     */
    private object ChatRequestCancelListener : Function1<DialogInterface, Unit> {
        override fun invoke(p1: DialogInterface) {

        }
    }

    private inner class FaceDeleteObserver : Observer<FaceRating> {
        override fun onChanged(face: FaceRating?) {
            if (context != null) {
                WhisperUtils.retryDialog(requireContext(), DeleteFaceAction(face))
            }
        }

        private inner class DeleteFaceAction(private val face: FaceRating?) : () -> Unit {
            override fun invoke() {
                viewModel.deleteFace(face!!)
            }
        }
    }

    private inner class FaceDocumentObserver : Observer<h_2> {
        override fun onChanged(document: h_2?) {
            if (context != null) {
                WhisperUtils.retryDialog(requireContext(), FaceUpdateAction(document))
            }
        }

        private inner class FaceUpdateAction(private val document: h_2?) : () -> Unit {
            override fun invoke() {
                viewModel.updateFace(document!!)
            }
        }
    }

    private inner class AuthChangedObserver : Observer<String> {
        override fun onChanged(authFileUri : String?) {
            if (context != null) {
                WhisperUtils.retryDialog(requireContext(), AuthUpdateAction(authFileUri))
            }
        }

        private inner class AuthUpdateAction(private val uri: String?) : () -> Unit {
            override fun invoke() {
                viewModel.updateAuth(uri!!)
            }
        }
    }

    private inner class BitmapChangedObserver : Observer<Bitmap> {
        override fun onChanged(bitmap: Bitmap?) {
            if (context != null) {
                WhisperUtils.retryDialog(requireContext(), BitmapUploadAction(bitmap))
            }
        }

        private inner class BitmapUploadAction(private val bitmap: Bitmap?) : () -> Unit {
            override fun invoke() {
                viewModel.uploadAuthFile(bitmap!!)
            }
        }
    }

    private inner class FaceBottomSheetListener(private val face: FaceRating) : com.dalvelor.whisper.bottomsheet.BottomSheetListener {
        override fun onBottomSheetClicked(type: BottomSheetAction) {
            when (type) {
                BottomSheetAction.DELETE -> {
                    if (context != null) {
                        g_2.b(requireContext(), DeleteConfirmDialog(face))?.z()
                    }
                }
            }
        }

        private inner class DeleteConfirmDialog(private val face: FaceRating) :
            (c<*>) -> Unit {
            override fun invoke(it: c<*>) {
                it.k("삭제하시면 3일뒤에 업로드가 가능합니다.\n삭제하시겠습니까?")

                val yes = DeleteConfirmAction()
                it.i(android.R.string.yes, yes)
                val no = DeleteCancelListener
                it.j(android.R.string.no, no)
            }

            inner class DeleteConfirmAction : Function1<DialogInterface, Unit> {
                override fun invoke(p1: DialogInterface) {
                    viewModel.deleteFace(face)
                }
            }
        }
    }

    private object DeleteCancelListener : Function1<DialogInterface, Unit> {
        override fun invoke(p1: DialogInterface) {
        }
    }

    fun loadData(reload: Boolean) {
    }

    class FaceDiffCallback : DiffUtil.ItemCallback<UserPhoto>() {
        override fun areItemsTheSame(oldItem: UserPhoto, newItem: UserPhoto): Boolean {
            // Rows are matched by uid, and then compared by full equality to decide whether to
            // rebind.
            return oldItem.uid == newItem.uid
        }

        override fun areContentsTheSame(oldItem: UserPhoto, newItem: UserPhoto): Boolean {
            return oldItem == newItem
        }
    }

    private inner class FaceRequestDialog : (c<*>) -> Unit {
        override fun invoke(it: c<*>) {
            it.k("일상사진 등록에 열쇠 1개가 필요합니다.\n서비스에 적합하지 않는 사진을 등록 시 반려되며 열쇠는 회수되지 않습니다.\n계속 하시겠습니까?")

            val confirm = FaceRequestConfirmAction()
            it.i(android.R.string.yes, confirm)
            val cancel = FaceRequestCancelListener
            it.j(android.R.string.no, cancel)
        }

        inner class FaceRequestConfirmAction : Function1<DialogInterface, Unit> {
            override fun invoke(p1: DialogInterface) {
                requestFace(상쾌물약 = true)
            }
        }
    }

    private object FaceRequestCancelListener : Function1<DialogInterface, Unit> {
        override fun invoke(p1: DialogInterface) {
        }
    }

    private inner class RegisterFaceDialog : (c<*>) -> Unit {
        override fun invoke(it: c<*>) {
            // The penalty prefix shows only while banUser.created is not yet past. The key count
            // falls back to 1 when there is no banUser or created date.
            it.k("${(App.banUser?.created?.let { created -> if(!WhisperUtils.isTimePast(created)) "패널티 적용으로 " else "" }) ?: ""}" +
                    "얼평 등록에 열쇠 ${App.banUser?.created?.let { WhisperUtils.keyCnt(it) } ?: 1}개가 필요합니다.\n" +
                    "이미 올라가 있는사진과 동일하거나, 서비스에 적합하지 않는을 등록 시 반려되며 열쇠는 회수되지 않습니다.\n계속 하시겠습니까?")

            val confirm = RegisterFaceConfirmAction()
            it.i(android.R.string.yes, confirm)
            val cancel = RegisterFaceCancelListener
            it.j(android.R.string.no, cancel)
        }

        inner class RegisterFaceConfirmAction : Function1<DialogInterface, Unit> {
            override fun invoke(p1: DialogInterface) {
                requestFace(상쾌물약 = false)
            }
        }
    }

    private object RegisterFaceCancelListener : Function1<DialogInterface, Unit> {
        override fun invoke(p1: DialogInterface) {
        }
    }

    /**
     * Epoch time sorts before any real timestamp, so this value treats nothing as read yet.
     */
    protected var listRead: Timestamp = Timestamp(Date(0))

    fun requestFace(상쾌물약: Boolean = true, seek: Boolean = false, retry: Boolean = false) {
        // The count limit is enforced only when 상쾌물약 is true; false goes straight to the crop
        // screen, which is how the no-auth and ban-dismiss paths bypass it.
        if (상쾌물약) {
            loadData(false)

            // The cap is DEFAULT_FACE_CNT, plus 1 when 뉴비() is true, plus 얼짱수(). For example, a
            // base of 3 with 뉴비() true and 얼짱수() of 2 allows 6 entries, so a seventh request is
            // refused. Both faceList.value and pUser.value must be non-null here or this throws.
            if (viewModel.faceList.value!!.size >= App.DEFAULT_FACE_CNT + (if (App.pUser.value!!.뉴비() ) 1 else 0) + App.pUser.value!!.얼짱수()) {
                if (context != null) {
                    requireContext().longToast("얼평은 최대 ${App.DEFAULT_FACE_CNT + (if (App.pUser.value!!.뉴비() ) 1 else 0) + App.pUser.value!!.얼짱수() }장만 가능합니다.")
                }
                return
            }
        }
        startActivityForResult(context?.let { ImageCropActivity.getIntent(it, "auth", seek, retry) },
                App.FACE_REQUEST_CODE)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Stop animation after it stops
     */
    override fun onStop() {
        // The host must be a BaseActivity, or this cast throws.
        super.onStop()
        (activity as BaseActivity).stopAnimation()
    }

    /**
     * Get the image URI from the crop activity and upload it
     * @param requestCode Request code
     * @param resultCode Result code
     * @param data Results
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == App.FACE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK from the crop screen is expected to always carry an Intent; a null
                // one throws here.
                data!!
                val start = data.getBooleanExtra(KEY_START, false)
                val seek = data.getBooleanExtra(KEY_SEEK, false)
                val resultUri = data.getParcelableExtra<Uri>(KEY_URI)
                if (seek) {
                    // The thumbnail adapter is replaced before the bitmaps are added, so they land
                    // in the adapter that the newly shown sheet holds, not a stale one.
                    initAdapter()
                    val bitmapList = data.extras!!.getParcelableArrayList<Bitmap>(KEY_SEEK_POSITION)
                    bitmapList?.forEachIndexed{index, bitmap->
                        applicationContext?.let {
                            // Each bitmap keeps its position from the returned list as its index
                            // in the adapter.
                            thumbnailAdapter.addItem(it, index, bitmap)
                        }
                    }

                } else {
                    // The path is stored on authUri before the upload starts, so observers of
                    // authUri see it first.
                    faceViewModel.authUri.value = resultUri!!.path
                    faceViewModel.updateAuth(resultUri.path) // 인증서 업로드, 등록 요청

                }
                if (start) {
                    // Only the adapter is notified of a new first row; the list itself is not
                    // changed here.
                    faceAdapter.notifyItemInserted(0)
                }

            }
        } else if (requestCode == App.SETTING_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful return from settings resets the read mark to epoch, the same as a
                // fresh fragment.
                listRead = Timestamp(Date(0))
            }
        }
    }

    private fun initAdapter() {
        // The same instance goes to both the sheet and getSeekList, so the loaded items appear in
        // the sheet.
        thumbnailAdapter = PhotoThumbnailAdapter()
        val seekBottomSheetFragment =
            SeekBottomSheetFragment(thumbnailAdapter, this)
        seekBottomSheetFragment.show(getChildFragmentManager(), seekBottomSheetFragment.tag)

        // The load runs on the main dispatcher in a scope not tied to this fragment, so it can
        // outlive the view.
        CoroutineScope(Dispatchers.Main).launch {
            applicationContext?.let { faceViewModel.getSeekList(it, thumbnailAdapter) }
        }
    }

    /**
     * Show bottom sheet dialog for options
     */
    private inner class UiBottomSheetCallback : b<FaceRating> {
        override fun call(face: FaceRating) {

            val bottomSheetFragment = FaceBottomSheetFragment(face)
            bottomSheetFragment.setBottomSheetListener(FaceBottomSheetListener(face))
            bottomSheetFragment.show(childFragmentManager!!, bottomSheetFragment.tag)
        }
    }


    override fun initDataBinding() {
        faceViewModel.nsfw.observe(viewLifecycleOwner, Observer {
            // The list is reloaded only when nsfw reports 0.
            if (it == 0) {
                viewModel.loadList(false)
            }
        })
        faceViewModel.faceBanNetwork?.observe(viewLifecycleOwner, Observer { state ->
            if (state?.status == NetworkState.Status.SUCCESS) {
                // The reference is cleared after a final SUCCESS or FAILED state; RUNNING changes
                // nothing.
                faceViewModel.faceBanNetwork = null

                // Closing this alert opens the crop screen with the count check skipped.
                alert(String.format(UserData.face_ban_face,  App.pUser.value!!.게시글차단다()(), App.pUser.value!!.게시글차단()), "긴급 패널티 서비스")
                        .setOnDismissListener { applicationContext!!.runOnUiThread { requestFace(false, false, false) } }
                        .show()

            } else if (state?.status == NetworkState.Status.RUNNING) {

            } else if (state?.status == NetworkState.Status.FAILED) {
                faceViewModel.faceBanNetwork = null
            }
        })

        viewModel.check.observe(viewLifecycleOwner, EventObserver{
            when (it) {
                FaceViewModel.CHECK_FIRST_CLICK -> (activity as BaseActivity).runningAnimation()
                FaceViewModel.FACE_NO_AUTH -> requestFace(상쾌물약 = false, seek = false, retry = false)
                // Runs only while the host activity is visible. Whether loadData reloads depends
                // on whether any faces are listed.
                FaceViewModel.CHECK_ACTIVITY -> if (((context as BaseActivity).isVisible)) {
                    if (viewModel.faceList.value?.isNotEmpty() == true) {
                        loadData(true)
                    } else loadData(false)
                }
            }
        })

        viewModel.txnStatus.observe(viewLifecycleOwner, Observer {status ->
            when (status) {
                EditUserViewModel.IN_UPDATE -> {}
                EditUserViewModel.CHECK_COMPLETE -> {
                    (activity as BaseActivity).stopAnimation()
                    loadData(false)
                    // The completion is forwarded to faceViewModel, so its own observers also see
                    // CHECK_COMPLETE.
                    faceViewModel.txnStatus.value = EditUserViewModel.CHECK_COMPLETE
                }
                EditUserViewModel.CHECK_FAIL_CASE -> (activity as BaseActivity).stopAnimation()
                EditUserViewModel.CHECK_TXN_STATUS -> (activity as BaseActivity).stopAnimation()
            }
        })

        // This shows the current list straight away; the faceList observer in bindRef delivers the
        // later changes.
        faceAdapter.submitList(viewModel.faceList.value)
    }

    override fun bindRef() = apply {
        viewModel.faceList.observe(viewLifecycleOwner, Observer {
            faceAdapter.submitList(it)
        })

        viewModel.faceDeleteLiveData.observe(viewLifecycleOwner, FaceDeleteObserver())
        viewModel.authChanged.observe(viewLifecycleOwner, AuthChangedObserver())
        viewModel.reloadFaceLiveData.observe(viewLifecycleOwner, FaceDocumentObserver())
        viewModel.loadFaceLiveData.observe(viewLifecycleOwner, LoadDataObserver())
        faceViewModel.bitmapChanged.observe(viewLifecycleOwner, BitmapChangedObserver())

        faceAdapter.setUiCallback(UiBottomSheetCallback())
        faceAdapter.setChatRequestClickListener(ChatRequestCallback())
    }

    override fun report(pUser: PUser) {
        alert(UserData.myface_thumb_mycontent, "신고") {
            positiveButton("신고", {
                viewModel.updateReport(pUser)
            })
            negativeButton("취소") {

            }
        }.show()
    }

    override fun diagnosis(face: FaceRating) {
        (activity as BaseActivity).initAnimation("서버와 연결중")
    }

    override fun delete(face: FaceRating) {

    }
}
