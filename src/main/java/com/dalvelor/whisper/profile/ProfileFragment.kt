/*
 * Shows a user's public profile from a UserPublic passed in the fragment arguments, and lets the
 * viewer block or report that user and manage album photos and the round profile thumbnail.
 * onCreateView reads the argument into user. onViewCreated then binds the layout, pushes user into
 * ProfileViewModel, builds the album list, draws the profile, loads the album and starts
 * observing. ProfileViewModel emits PhotoEvent states and ThumbnailViewModel emits ThumbnailUpdate
 * states; each action that starts work calls show(), and the matching observer branch calls
 * hide(), shows a toast, a retry dialog or a confirm dialog, or opens the image picker. Picked
 * images are rotated by their EXIF orientation, saved to a file and passed to one of the two view
 * models.
 */
package com.dalvelor.whisper.profile

import android.app.Activity
import android.graphics.Color
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.firebase.storage.FirebaseStorage
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.binding.ProfileBinding
import com.dalvelor.whisper.model.ReviewStatus
import com.dalvelor.whisper.model.UserPhoto
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.event.BlockEvent
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.manager.Screen
import com.dalvelor.whisper.ui.base.BaseBindingFragment
import com.dalvelor.whisper.ui.base.BindingListAdapter
import com.dalvelor.whisper.imagedetail.ImageDetailFragment
import com.dalvelor.whisper.util.busy
import com.dalvelor.whisper.util.retryDialog
import com.dalvelor.whisper.util.showFragmentInManager
import com.dalvelor.whisper.util.timePastForUser
import com.dalvelor.whisper.util.toAreaString
import com.dalvelor.whisper.util.toBirthString
import com.dalvelor.whisper.util.toGenderString
import com.dalvelor.whisper.util2.ImageFileHelper
import com.dalvelor.whisper.util2.kmFormat
import androidx.core.view.isVisible
import kotlinx.android.synthetic.main.fragment_profile.*
import kotlinx.coroutines.launch
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.radioGroup
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Calendar
import kotlin.properties.Delegates

/**
 * BaseBindingFragment inflates fragment_profile and exposes it as binding; show() and hide()
 * bracket every asynchronous request made from this class.
 */
class ProfileFragment : BaseBindingFragment<ProfileBinding>(R.layout.fragment_profile) {

    companion object {
        /**
         * instance() writes the user under this key and onCreateView reads it back, so both must
         * use the same string.
         */
        private const val KEY_USER_PUBLIC = "userPublic"
        /**
         * Putting the user in arguments rather than a field lets it be read again when the
         * framework recreates the fragment, because the arguments bundle is restored with it.
         */
        fun instance(userPublic: UserPublic): Fragment {
            return ProfileFragment().apply {
                arguments = bundleOf(
                    KEY_USER_PUBLIC to userPublic
                )
            }
        }
    }

    /**
     * 사용시점에 값이 없다면 crash가 발생합니다.
     * 가능한한 companion object에 instance함수로 만들어 arguments에 주입받는 방식을 추천합니다.
     */
    private var user: UserPublic by Delegates.notNull()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast is to a non-null type, so missing arguments or a missing key throw here. It
        // runs before super so that user is set by the time onViewCreated uses it.
        user = (arguments?.getSerializable(KEY_USER_PUBLIC) as UserPublic)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun setupListener() {
        binding.btnBack.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
        binding.tvBlock.setOnClickListener {
            // 차단 기능
            askBlock()
        }
        // Reporting reads the view model's userPublic, not the user field; if that is still null
        // the tap does nothing.
        binding.tvReport.setOnClickListener {
            viewModel.userPublic?.let { askReportUser(it) }
        }
    }

    /**
     * 차단하시겠습니까?
     */
    private fun askBlock() {
        // With no attached context no dialog is built; a null nickname is formatted into the
        // message as it is.
        context?.let {
            AlertDialog.Builder(it)
                    .setMessage(getString(R.string.ask_block_user, viewModel.userPublic?.nickname))
                    .setPositiveButton(R.string.btn_block) { _, _ ->
                        // 차단하시겠습니까? 다이얼로그.
                        blockUser()
                    }
                    .setNegativeButton(R.string.btn_cancel) { _, _ -> }
                    .create()
                    ?.show()
        }
    }

    /**
     * 회원 신고 다이얼로그
     */
    private fun askReportUser(user: UserPublic) {
        // The buttons are created inside the Anko DSL lambdas but read later in the
        // positive-button callback, so they are held in outer nullable vars.
        var btn1: RadioButton? = null
        var btn2: RadioButton? = null
        var btn3: RadioButton? = null
        var btn4: RadioButton? = null

        requireActivity().alert {
            // 신고 타입 넣기.

            title = "'${user.nickname}'님을 신고하시겠습니까?\n(특별한 사유없이 신고 시 패널티가 적용됩니다.)"
            customView {
                radioGroup {
                    btn1 = radioButton {
                        text = "욕설 및 비방"
                    }
                    btn2 = radioButton {
                        text = "음란성 및 성적표현"
                    }
                    btn3 = radioButton {
                        text = "특정인물 비하 및 정치"
                    }
                    btn4 = radioButton {
                        text = "기타사유"
                    }
                }
            }
            positiveButton("신고하기") {
                // All four unchecked means no reason was picked: a toast is shown and the callback
                // returns without reporting. Within one radioGroup at most one button can be
                // checked.
                if (btn1?.isChecked == false && btn2?.isChecked == false && btn3?.isChecked == false && btn4?.isChecked == false) {
                    Toast.makeText(requireActivity(), "신고사유를 선택해주세요", Toast.LENGTH_SHORT).show()
                    return@positiveButton
                }
                // Returns the label of the checked button, e.g. checking btn2 gives btn2's text;
                // btn4 falls to else, which uses a fixed string matching btn4's label.
                val reportTextType = when {
                    btn1?.isChecked == true -> btn1?.text.toString()
                    btn2?.isChecked == true -> btn2?.text.toString()
                    btn3?.isChecked == true -> btn3?.text.toString()
                    else -> "기타사유"
                }

                // 신고 보내기
                report(
                        type = 0, // 회원
                        reason = reportTextType,
                        content = "닉네임 : ${user.nickname}\n코멘트 : ${user.comment}",
                        realPath = "${AppEnvironment.ROOT}/userprivate/${user.uuid}",
                        target = user.uuid,
                        targetNick = user.nickname
                )
            }
        }.show()
    }

    private fun setupObserver() {
        // A when over the nullable event type, hence the null branch. Result events end the busy
        // state, while prompt events (AskDeleteUserPhoto, Next, Skip) open confirm dialogs
        // instead.
        viewModel.state.observe(viewLifecycleOwner, {
            when (it) {
                is PhotoEvent.FailDeleteUserPhoto -> {
                    hide()
                    context?.let { context ->
                        Toast.makeText(context, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
                    }
                }
                is PhotoEvent.FailPhotoInfo -> {
                    hide()
                    context?.let { context ->
                        retryDialog(context, {
                            show()
                            // Retry resends the same userPhoto carried by the failed event.
                            viewModel.updatePhotoInfo(it.userPhoto)
                        })
                    }
                }
                is PhotoEvent.FailUploadPhoto -> {
                    hide()
                    context?.let { context ->
                        retryDialog(context, {
                            show()
                            // Retry reuses the saved file path and bitmap from the event, so the
                            // user does not have to pick the image again.
                            viewModel.addUserPhoto(it.savedPath, it.photo)
                        })
                    }
                }
                is PhotoEvent.PhotoDetail -> {
                    // Opens the detail screen with the whole photo list and the tapped index, so
                    // paging starts at that photo.
                    parentFragmentManager.showFragmentInManager(ImageDetailFragment.instance(it.itemList, it.index))
                }
                is PhotoEvent.SendMessage -> {
                    // 채팅 전송하기
                    refreshUserForSendMessage(it.userPublic.uuid,
                            null,
                            {
                                // The only lambda passed to refreshUserForSendMessage; it sets the
                                // view model's chat availability to false.
                                viewModel.updateChatAvailable(false)
                            },
                            null)
                }
                is PhotoEvent.AskDeleteUserPhoto -> {
                    // Deletion happens only after confirmation; deleteUserPhoto starts the busy
                    // state itself.
                    context?.alert {
                        title = "삭제하시겠습니까?"
                        positiveButton("삭제") { _ ->
                            deleteUserPhoto(it.userPhoto)
                        }
                        negativeButton("취소") {}
                    }?.show()
                }
                // Complete reports a finished album-photo deletion.
                PhotoEvent.Complete -> {
                    hide()
                    context?.let { context ->
                        Toast.makeText(context, "삭제되었습니다.", Toast.LENGTH_SHORT).show()
                    }
                }
                // Unlike Next, Confirm opens the thumbnail picker at once, without the approval
                // warning dialog.
                PhotoEvent.Confirm -> {
                    // 이미지 변경하기
                    requestThumbnail()
                }
                PhotoEvent.Dismiss -> {
                    hide()
                    context?.let { context ->
                        Toast.makeText(context, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
                    }
                }
                // Empty is the photo-limit case; no busy state is ended here.
                PhotoEvent.Empty -> {
                    context?.let { context ->
                        Toast.makeText(context, "사진은 최대 10장까지 등록가능합니다.", Toast.LENGTH_SHORT).show()
                    }
                }
                PhotoEvent.Loading -> {
                    hide()
                    context?.let { context ->
                        Toast.makeText(context, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
                    }
                }
                // Next warns that a changed image is shown only after admin approval, and opens
                // the picker only if the user agrees.
                PhotoEvent.Next -> {
                    // 이미지 변경하기
                    context?.alert {
                        title = "이미지를 변경하면 관리자 승인 후 노출됩니다. 변경하시겠습니까?"
                        positiveButton("변경") {
                            requestThumbnail()
                        }
                        negativeButton("취소") {}
                    }?.show()
                }
                // Pending means the upload was accepted for review.
                PhotoEvent.Pending -> {
                    hide()
                    context?.let { context ->
                        Toast.makeText(context, "이미지가 업로드 되었습니다. 운영자 승인 후 노출됩니다.", Toast.LENGTH_SHORT).show()
                    }
                    // 0.5초 후 목록 처음으로 스크롤함.
                    listAlbum.postDelayed({
                        // listAlbum is read again through the synthetic accessor when the runnable
                        // fires 500 ms later, and the safe call skips the scroll if it is null by
                        // then.
                        listAlbum?.smoothScrollToPosition(0)
                    }, 500)
                }
                // Refresh opens the picker to add an album photo, not the thumbnail picker.
                PhotoEvent.Refresh -> {
                    // 앨범 사진 추가하기
                    getPhoto()
                }
                // Skip asks before removing the profile thumbnail; removeProfileThumbnail starts
                // the busy state.
                PhotoEvent.Skip -> {
                    context?.alert {
                        title = "프로필 이미지를 삭제하시겠습니까?"
                        positiveButton("삭제") {
                            removeProfileThumbnail()
                        }
                        negativeButton("취소") {}
                    }?.show()
                }
                PhotoEvent.Start -> {
                    context?.let { context ->
                        Toast.makeText(context, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
                    }
                }
                null -> {}
            }
        })

        // Every ThumbnailUpdate branch calls hide(), closing the show() started by
        // requestThumbnail or removeProfileThumbnail.
        thumbnailViewModel.state.observe(viewLifecycleOwner, {
            when (it) {
                // Cancel reports the deletion; SuccessUpdateThumbnail carries the new name and state.
                ThumbnailUpdate.Cancel -> {
                    hide()
                    context?.let { context ->
                        Toast.makeText(context, "사진이 삭제되었습니다.", Toast.LENGTH_SHORT).show()
                    }
                    // The view model drops the thumbnail first, because updateProfile redraws from
                    // viewModel.user.
                    viewModel.thumbnailDeleted()
                    // 프로필 다시 그리기.
                    updateProfile()
                }
                ThumbnailUpdate.Failure -> {
                    hide()
                    context?.let {
                        retryDialog(it, {
                            show()
                            // Retry repeats the deletion request that failed.
                            thumbnailViewModel.deleteExistThumbnailAndInfo()
                        })
                    }
                }
                // Idle is reported to the user as an invalid UUID that needs an app restart.
                ThumbnailUpdate.Idle -> {
                    hide()
                    context?.let { context ->
                        Toast.makeText(context, "고유 아이디(UUID) 정보가 올바르지 않습니다. 앱을 재실행 시켜주세요.", Toast.LENGTH_SHORT).show()
                    }
                }
                ThumbnailUpdate.Reset -> {
                    hide()
                    context?.let { context ->
                        Toast.makeText(context, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
                    }
                }
                is ThumbnailUpdate.SuccessUpdateThumbnail -> {
                    hide()
                    context?.let { context ->
                        Toast.makeText(context, "등록되었습니다. 관리자가 확인 후 노출됩니다.", Toast.LENGTH_SHORT).show()
                    }
                    // Storing the new name and review state before updateProfile makes the redraw
                    // apply the thumbnail rule to the new values.
                    viewModel.updateUserPublic(it.name, it.state)
                    // 프로필 다시 그리기.
                    updateProfile()
                }
            }
        })
    }

    /**
     * Redraws the header from viewModel.user and does nothing while that is null. It uses
     * requireView, so it must only run while the fragment's view exists, or it throws.
     */
    internal fun updateProfile() {
        viewModel.user.value?.let {
            // 프로필 파트 업데이트
            val item = it
            // genderhidden takes precedence over gender; gender 0 selects the male background and
            // any other value the female one.
            requireView().findViewById<View>(R.id.profileBg)?.setBackgroundResource(
                when {
                    item.genderhidden -> {
                        R.drawable.shape_profile_info_hidden_bg
                    }
                    item.gender == 0 -> {
                        R.drawable.shape_profile_info_male_bg
                    }
                    else -> {
                        R.drawable.shape_profile_info_female_bg
                    }
                })

            // Joins three formatted parts with dots, e.g. birth "A", gender "B", area "C" gives
            // "A.B.C"; each formatter receives its own hidden flag.
            val txtExtraInfo = "${item.birth.toBirthString(item.birthhidden)}." +
                    "${item.gender.toGenderString(item.genderhidden)}." +
                    item.area.toAreaString(item.areahidden)

            requireView().findViewById<TextView>(R.id.txtExtraInfo)?.text = txtExtraInfo
            // A blocked nickname replaces the comment with a fixed phrase, which is then painted
            // red (#ff0000); otherwise the comment is drawn in black.
            requireView().findViewById<TextView>(R.id.txtComment)?.let { txtView ->
                txtView.text = if (item.nickNameBlocked) {
                    "바르고 고운말 깨끗한 채팅"
                } else {
                    item.comment
                }
            }
            requireView().findViewById<AppCompatTextView>(R.id.txtComment)?.setTextColor(if (item.nickNameBlocked) {
                Color.parseColor("#ff0000")
            } else {
                Color.parseColor("#000000")
            })
            // The distance view is hidden when distance is null, and its text is set only when a
            // value exists.
            requireView().findViewById<AppCompatTextView>(R.id.txtDistance)?.let { it.isVisible = item.distance != null }
            if (item.distance != null) {
                requireView().findViewById<AppCompatTextView>(R.id.txtDistance)?.text = item.distance?.kmFormat()
            }
            // The Calendar round trip returns the same millis, so timePastForUser receives
            // item.updated unchanged.
            val cal = Calendar.getInstance()
            cal.timeInMillis = item.updated
            requireView().findViewById<TextView>(R.id.txtUpdated)?.text = timePastForUser(cal.timeInMillis)

            // 프로필용 썸네일

            val thumbnail = item.thumbnail
            // A missing status is treated as NOT_REGISTERED, so it never matches PASSED below.
            val thumbnailState = item.thumbnailStatus ?: ReviewStatus.NOT_REGISTERED.value
            // editable is true only when the profile belongs to the signed-in user, App.UID.
            val editable =  item.uuid == App.UID
            requireView().findViewById<AppCompatImageView>(R.id.imgThumbnail)?.let {
                // The image loads only if the name is non-blank and the profile is the viewer's
                // own or its review has PASSED; e.g. another user's unreviewed thumbnail shows
                // blank. Clearing the bitmap otherwise keeps no previous image in the view.
                if (!thumbnail.isNullOrBlank() && (editable ||thumbnailState == ReviewStatus.PASSED.value)) {
                    val storage = FirebaseStorage.getInstance()
                    val storageRef = storage.reference
                    // The storage path is ROOT/thumbnail/<name>.jpg, built from the same name
                    // stored by updateUserPublic.
                    val islandRef = storageRef.child("/${AppEnvironment.ROOT}/thumbnail/${thumbnail}.jpg")
                    context?.let { context ->
                    Glide.with(context)
                            .load(islandRef)
                            .into(it)
                    }
                }
                else {
                    it.setImageBitmap(null)
                }
            }

            // The busy icon is driven by the user's messagecnt.
            requireView().findViewById<ImageView>(R.id.busyIcon)?.busy(context, item.messagecnt)
        }
    }

    /**
     * Scoped to this fragment through androidx viewModels(), while thumbnailViewModel comes from
     * Koin; both outlive view recreation.
     */
    internal val viewModel: ProfileViewModel by viewModels()

    /**
     * 썸네일 이미지를 담당하는 ViewModel
     */
    internal val thumbnailViewModel: ThumbnailViewModel by viewModel()

    /**
     * 피커를 통해 프로필 썸네일 수정작업을 준비함.
     */
    internal fun requestThumbnail() {
        // Gallery only, square crop, at most 750×750. The result is rotated, saved and uploaded
        // through thumbnailViewModel, and the outcome arrives as a ThumbnailUpdate.
        ImagePicker.with(this)
                .galleryOnly()
                .cropSquare()
                .maxResultSize(750, 750)
                .start { resultCode, data ->
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        val uri: Uri? = data.data
                        if (uri != null) {
                            // The busy state starts before decoding; hide() is called only by the
                            // observer branch for the upload result.
                            show()

                            val path = ImagePicker.getFilePath(data)
                            // EXIF is read from the picker's file path; a file without an
                            // orientation tag gives ORIENTATION_NORMAL.
                            val ei = ExifInterface(path ?: "")

                            val originalBitmap = MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, uri)
                            val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

                            // Maps the EXIF tag to degrees, e.g. ORIENTATION_ROTATE_90 gives 90;
                            // any other tag, including flips, gives 0.
                            val rotatedBitmap = ImageFileHelper.rotateBitmap(originalBitmap, ImageFileHelper.getDegree(
                                    when (orientation) {
                                        ExifInterface.ORIENTATION_ROTATE_90 -> 90
                                        ExifInterface.ORIENTATION_ROTATE_180 -> 180
                                        ExifInterface.ORIENTATION_ROTATE_270 -> 270
                                        else -> 0
                                    }))
                            // The rotated copy is written to a file, and both the path and the
                            // bitmap go to the view model.
                            val rotatedPath = ImageFileHelper.saveBitmapToFile(requireContext(), rotatedBitmap)

                            thumbnailViewModel.uploadThumbnailFile(rotatedPath, rotatedBitmap)
                        }
                    }
                }
    }

    /**
     * 피커를 통해 앨범 이미지를 추가함.
     */
    internal fun getPhoto() {
        // Same flow as requestThumbnail but with a free crop and compress(200) instead of a 750 px
        // square. It goes to ProfileViewModel.addUserPhoto, whose failure event carries the path
        // and bitmap for retry.
        ImagePicker.with(this)
                .galleryOnly()
                .crop()
                .compress(200)
                .start { resultCode, data ->
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        val uri: Uri? = data.data
                        if (uri != null) {
                            show()

                            val path = ImagePicker.getFilePath(data)
                            val ei = ExifInterface(path ?: "")

                            val originalBitmap = MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, uri)
                            val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

                            val rotatedBitmap = ImageFileHelper.rotateBitmap(originalBitmap, ImageFileHelper.getDegree(
                                    when (orientation) {
                                        ExifInterface.ORIENTATION_ROTATE_90 -> 90
                                        ExifInterface.ORIENTATION_ROTATE_180 -> 180
                                        ExifInterface.ORIENTATION_ROTATE_270 -> 270
                                        else -> 0
                                    }))
                            val rotatedPath = ImageFileHelper.saveBitmapToFile(requireContext(), rotatedBitmap)

                            viewModel.addUserPhoto(rotatedPath, rotatedBitmap)
                        }
                    }
                }
    }

    /**
     * 프로필 원형 썸네일 삭제
     */
    internal fun removeProfileThumbnail() {
        // The outcome returns as ThumbnailUpdate.Cancel on success or Failure for a retry, and
        // both call hide().
        show()
        thumbnailViewModel.deleteExistThumbnailAndInfo()
    }

    /**
     * 앨범 이미지를 삭제함.
     */
    internal fun deleteUserPhoto(photo: UserPhoto) {
        // The outcome is handled in setupObserver as Complete or FailDeleteUserPhoto, and both
        // call hide().
        show()
        viewModel.deleteUserPhoto(photo)
    }

    /**
     * 회원을 차단함.
     */
    private fun blockUser() {
        // Already-blocked users get a toast and no request is sent.
        if (viewModel.alreadyBlocked()) {
            context?.let {
                Toast.makeText(it, "이미 차단한 사용자입니다.", Toast.LENGTH_SHORT).show()
            }
        } else {
            // lifecycleScope belongs to the fragment, not its view, and blockUser suspends until
            // it returns a success flag.
            lifecycleScope.launch {
                show()
                val result = viewModel.blockUser()
                if (result) {
                    context?.let {
                        Toast.makeText(it, "차단되었습니다.", Toast.LENGTH_SHORT).show()
                    }
                    // The screen is popped first, then a BlockEvent with the user's uuid, which
                    // may be null, is published to EventBus subscribers.
                    parentFragmentManager.popBackStack()
                    EventBus.publish(BlockEvent(viewModel.userPublic?.uuid))
                } else {
                    context?.let {
                        Toast.makeText(it, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
                    }
                }
                // hide() runs after both outcomes, including after the back stack pop.
                hide()
            }
        }
    }

    /**
     * Each row uses item_user_photo; 4 and 9 are the binding variable ids named in the comment
     * above.
     */
    private fun setupRecyclerView() {
        binding.listAlbum.apply {
            // 숫자는 데이터바인딩 변수 id
            adapter = BindingListAdapter<UserPhoto>(R.layout.item_user_photo,
                    4,
                    mapOf(9 to viewModel),
                    object: DiffUtil.ItemCallback<UserPhoto>() {
                        // Rows count as the same item when uid matches, and are redrawn only when
                        // data-class equality fails.
                        override fun areItemsTheSame(oldItem: UserPhoto, newItem: UserPhoto): Boolean {
                            return oldItem.uid == newItem.uid
                        }

                        override fun areContentsTheSame(oldItem: UserPhoto, newItem: UserPhoto): Boolean {
                            return oldItem == newItem
                        }
                    })
        }
    }

    /**
     * The order matters: user must reach the view model before updateProfile reads viewModel.user.
     * Observers are registered after loadAlbum, and LiveData still delivers the latest value when
     * observing starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.vm = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        setupListener()
        viewModel.updateUserPublic(user)
        setupRecyclerView()
        updateProfile()
        viewModel.loadAlbum()
        setupObserver()
        // The ad is placed in profileAdContainer and tagged with Screen.PROFILE.
        commonAdView(requireView().findViewById(R.id.profileAdContainer), Screen.PROFILE)
    }
}
