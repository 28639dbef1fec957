/*
 * Shows one day post, passed in as a Face through the fragment arguments, with its image, text,
 * reply list and owner or visitor actions, and routes reply actions to dialogs and coroutines. The
 * `day` field is set in onCreateView, and the Koin view model is built from it, so nothing may
 * read `viewModel` before that point. The view model's day listener is added in onViewCreated and
 * removed in onDestroy, while its reply listener runs only between onResume and onPause. When the
 * observed day turns null, the fragment publishes a DaySelection and pops itself off the back
 * stack.
 */
package com.dalvelor.whisper.daydetail

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.model.AnalyticsLogger
import com.dalvelor.whisper.model.FaceRating as Face
import com.dalvelor.whisper.model.WhisperReply
import com.dalvelor.whisper.binding.FragmentDayDetailBinding
import com.dalvelor.whisper.event.DaySelection
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.ui.reply.ReplyActionListener
import com.dalvelor.whisper.setting.SettingFragment
import com.dalvelor.whisper.ui.base.BaseBindingFragment
import com.dalvelor.whisper.util.isTimePast
import com.dalvelor.whisper.util.showFragmentInManager
import com.dalvelor.whisper.util2.AppUtils
import com.dalvelor.whisper.util2.clicks
import kotlinx.android.synthetic.main.fragment_day_detail.*
import kotlin.properties.Delegates
import kotlinx.coroutines.launch
import org.jetbrains.anko.alert
import org.jetbrains.anko.toast
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kotlin.jvm.internal.Ref
import com.dalvelor.whisper.daydetail.checkReportDayReply as ReportReplyCheck
import com.dalvelor.whisper.daydetail.deleteDay as DeleteDay
import com.dalvelor.whisper.daydetail.deleteReply as DeleteReply

class DayDetailFragment() :
    BaseBindingFragment<FragmentDayDetailBinding>(R.layout.fragment_day_detail) {
    companion object {
        const val KEY_DAY = "KEY_DAY"
        /**
         * Puts the Face in the arguments under KEY_DAY, which onCreateView reads back as a
         * Parcelable.
         */
        fun getInstance(face: Face): DayDetailFragment = DayDetailFragment().apply {
            this.arguments = bundleOf(KEY_DAY to face)
        }
    }

    /**
     * The notNull delegate throws if `day` is read before onCreateView assigns it.
     */
    var day: Face by Delegates.notNull()
        private set

    /**
     * The Koin lookup is lazy and passes the current `day` as its parameter, so the first access
     * must come after onCreateView.
     */
    val viewModel: DayDetailViewModel by viewModel {
        parametersOf(day)
    }

    /**
     * The dialog can't be dismissed by tapping outside, and only the positive button calls
     * deleteDay; the negative button does nothing.
     */
    private fun askDeleteDay() {
        requireActivity().alert {
            title = "삭제하시겠습니까?"
            isCancelable = false
            positiveButton("삭제") {
                deleteDay()
            }
            negativeButton("취소") {}
        }.show()
    }

    private fun askDeleteReply(reply: WhisperReply) {
        // Filled in after show() so the dialog builder can refer to the shown dialog.
        val dialog = Ref.ObjectRef<DialogInterface?>()
        dialog.element = context?.alert(DeleteReplyDialog(this, dialog, reply))?.show()
    }

    /**
     * The checks run in this order: an active ban shows the ban dialog, then a blocked nickname on
     * a clean-reply day shows a toast, then a detached or finishing host stops silently.
     */
    private fun askReplyComment(reply: WhisperReply) {
        val created = App.banUser?.created
        if (created != null) {
            // The ban applies only while `created` is not past; a ban user with a null `created`
            // skips this check.
            val timePast = created.isTimePast()
            if (!timePast) {
                showBanUser()
                return
            }
        }

        if (viewModel.day.cleanReplyEnabled == true && App.userPublic?.nickNameBlocked == true) {
            context?.let { Toast.makeText(it, "닉네임/코멘트 비활성화 되어 댓글이 불가능합니다", Toast.LENGTH_SHORT).show() }
            return
        }

        if (activity == null || activity?.isFinishing == true || !isAdded) return
        val dialog = activity?.alert(CommentInputDialog(this, Ref.ObjectRef(), Ref.ObjectRef(), reply))
        dialog?.show()
    }

    fun askReportDayReply(reply: WhisperReply) {
        requireActivity().alert(ReportReasonDialog(this, reply, Ref.ObjectRef(), Ref.ObjectRef(), Ref.ObjectRef(), Ref.ObjectRef())).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // With no argument, an empty Face() is used, so the rest of the screen runs on default
        // values.
        day = arguments?.getParcelable(KEY_DAY) ?: Face()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.vm = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        binding.listener = whisperReplyListener
        // This pairs with removeDayListener in onDestroy, not onDestroyView.
        viewModel.addDayListener()
        AnalyticsLogger.logScreen("일상상세")
    }

    override fun onResume() {
        super.onResume()
        // Only an explicit false adds the listener; a null noReply neither adds nor removes it,
        // matching onPause.
        if (day.noReply == false) {
            viewModel.addReplyListener()
        }
    }

    override fun onPause() {
        super.onPause()
        if (day.noReply == false) {
            viewModel.removeReplyListener()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.removeDayListener()
    }

    override fun initView() {
        super.initView()
        val storage = FirebaseStorage.getInstance()
        val storageRef = storage.reference

        // The image path is ROOT, then "face", then the day uuid with a .jpg suffix.
        val path = "/${AppEnvironment.ROOT}/face/${viewModel.day.uuid}.jpg"
        val islandRef: StorageReference = storageRef.child(path)
        context?.run {
            Glide.with(this)
                .load(islandRef)
                .into(imgDay)
        }
        val isMineDay = viewModel.day.writerUUID == App.uid
        groupNotMine?.isVisible = !isMineDay
        btnDelete?.isVisible = isMineDay
        // colorIndex indexes both day_names and day_colors, so it must be within both arrays. A
        // tagWord of "abc" appends "#abc", and a blank or null tag appends nothing.
        txtTitle?.text =
            "${resources.getStringArray(R.array.day_names)[viewModel.day.colorIndex]} 일상${if (!viewModel.day.tagWord.isNullOrBlank()) "#${viewModel.day.tagWord}" else ""}"
        txtContent?.text = viewModel.day.content
        txtContent?.setTextColor(resources.getIntArray(R.array.day_colors)[viewModel.day.colorIndex])
        // Only colorIndex 0 gets the light translucent overlay; every other index gets the dark
        // one.
        val isDarkBg = viewModel.day.colorIndex == 0
        txtContent?.setBackgroundColor(Color.parseColor(if (isDarkBg) "#45ffffff" else "#45000000"))
        // A noReply of null shows the reply count here, but the next line hides the reply group,
        // because only false makes it visible.
        txtReplyTitle.text = if (day.noReply == true) "댓글쓰기가 금지된 글입니다." else "댓글(${day.replyCnt})"
        groupReply.visibility = if (day.noReply == false) View.VISIBLE else View.GONE

        // This repeats the check in askReplyComment, so both the input box and the comment dialog
        // are blocked for the same users.
        if (day.cleanReplyEnabled == true && App.userPublic?.nickNameBlocked == true) {
            editReply?.isEnabled = false
            editReply?.hint = "닉네임/코멘트 비활성화로 댓글을 달 수 없습니다."
            btnReply?.isEnabled = false
            checkSecret?.isEnabled = false
        }
    }

    override fun initEvent() {
        super.initEvent()
        initViewModel(viewModel)

        btnBack?.clicks(
            disposables = disposables,
        ) {
            activity?.supportFragmentManager?.popBackStack()
        }

        btnDelete?.clicks(disposables = disposables) {
            askDeleteDay()
        }

        btnReport?.clicks(disposables = disposables, onClick = BlockUserClick(this))

        btnTalk?.clicks(disposables = disposables, onClick = ChatStartClick(this))

        btnReply?.clicks(disposables = disposables, onClick = ReplySubmitListener(this))

        // A null value covers a missing document, a listener error and a parse failure alike; each
        // closes the screen after notifying DaySelection subscribers.
        viewModel.dayLiveData.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                context?.toast("삭제된 게시물입니다.")
                EventBus.publish(DaySelection(day))
                activity?.supportFragmentManager?.popBackStack()
            }
        })
    }

    /**
     * Talk requests are ignored for secret replies, and every other action is forwarded to its ask
     * or check method.
     */
    private val whisperReplyListener: ReplyActionListener = object : ReplyActionListener {
        override fun onTalkReply(reply: WhisperReply) {
            if(!reply.secret) {
                talkUser(reply)
            }
        }

        override fun onCommentReply(reply: WhisperReply) {
            askReplyComment(reply)
        }

        override fun onDeleteReply(reply: WhisperReply) {
            askDeleteReply(reply)
        }

        override fun onReportReply(reply: WhisperReply) {
            checkReportDayReply(reply)
        }
    }

    /**
     * A locally recorded report shows the in-progress toast, an unchecked report starts the check
     * coroutine, and an already checked report shows the processed toast.
     */
    private fun checkReportDayReply(reply: WhisperReply) {
        if (viewModel.checkLocalReportReply(reply)) {
            context?.toast("이미 신고 처리중입니다.") ?: return
        } else if (reply.reportChecked != true) {
            show()
            // The import aliases separate the package-level functions from this class's members of
            // the same name.
            lifecycleScope.launch { ReportReplyCheck(reply) }
        } else {
            context?.toast("신고 처리되었습니다.") ?: return
        }
    }

    /**
     * The writer counts as already chatting if any entry in App.chattingList has that user id.
     */
    private fun talkUser(reply: WhisperReply) {
        val isAlreadyRequestedUser =
            App.chattingList.any { map -> map.value.user == reply.writerUid }
        if (isAlreadyRequestedUser) activity?.toast("이미 대화중인 상대입니다.")
        else refreshUserForSendMessage(
            reply.writerUid,
            action = "일상상세댓글대화"
        )
    }

    fun deleteDay() {
        // show() is called before the package-level delete coroutine is launched in the fragment's
        // lifecycleScope.
        show()
        lifecycleScope.launch { DeleteDay() }
    }

    fun deleteReply(reply: WhisperReply) {
        show()
        lifecycleScope.launch { DeleteReply(reply) }
    }

    fun moveToSetting() {
        // The keyboard is hidden first, then SettingFragment is added to the back stack so Back
        // returns here.
        AppUtils.hideKeyboard(activity)
        activity?.run {
            supportFragmentManager.showFragmentInManager(
                SettingFragment(),
                addToBackStack = true,
            )
        }
    }

    fun showBanUser(){
        context?.alert(BanDialogBuilder(this))?.show()
    }

}
