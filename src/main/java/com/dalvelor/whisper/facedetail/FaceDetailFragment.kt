/*
 * Shows one face-rating post in detail and handles the viewer's actions on it: rating, replying,
 * chatting with the writer, reporting, blocking and deleting. The post arrives as a parcelable
 * argument and is used to build a Koin-injected FaceViewModel, which this fragment observes to
 * redraw the rating summary, react to deletion and refresh the talk count. invalidateMarkUI is the
 * central redraw; markUI, genderUI and ageUI each fill one included sub-layout from the post's
 * counters. Reply and post listeners on the view model are switched on and off in step with the
 * lifecycle callbacks, and other screens are told about changes through EventBus events.
 */
package com.dalvelor.whisper.facedetail

import android.graphics.PorterDuff
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.UNSET
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.firebase.storage.FirebaseStorage
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.model.AnalyticsLogger
import com.dalvelor.whisper.model.FaceRating as Face
import com.dalvelor.whisper.model.WhisperReply
import com.dalvelor.whisper.binding.FragmentFaceDetailBinding
import com.dalvelor.whisper.event.ContainedBannedMacroEvent
import com.dalvelor.whisper.event.FaceDataChangedEvent
import com.dalvelor.whisper.event.FaceDeletedEvent
import com.dalvelor.whisper.util2.AppUtils
import com.dalvelor.whisper.util2.clicks
import com.dalvelor.whisper.face.FaceListFragment
import com.dalvelor.whisper.ui.reply.ReplyActionListener
import com.dalvelor.whisper.setting.SettingFragment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.manager.AppEnvironment.ROOT
import com.dalvelor.whisper.ui.base.BaseBindingFragment
import com.dalvelor.whisper.util.containBannedMacro
import com.dalvelor.whisper.util.format
import com.dalvelor.whisper.util.isTimePast
import com.dalvelor.whisper.util.replaceBannedMacro
import com.dalvelor.whisper.util.showFragmentInManager
import com.dalvelor.whisper.util.timePast
import kotlinx.coroutines.launch
import org.jetbrains.anko.alert
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber
import kotlin.jvm.internal.Ref
import kotlin.properties.Delegates

class FaceDetailFragment :
    BaseBindingFragment<FragmentFaceDetailBinding>(R.layout.fragment_face_detail) {

    /**
     * Assigned in onCreateView; Delegates.notNull throws IllegalStateException if it is read
     * before then.
     */
    internal var face by Delegates.notNull<Face>()
    /**
     * Created lazily on first access, which reads face, so nothing may touch viewModel before
     * onCreateView has assigned face.
     */
    internal val viewModel: FaceViewModel by viewModel {
        parametersOf(face)
    }

    /**
     * Handed to the binding in onViewCreated so reply rows can route their actions back into this
     * fragment's checks and dialogs.
     */
    private val whisperReplyListener = object : ReplyActionListener {
        override fun onCommentReply(reply: WhisperReply) {
            askReplyComment(reply)
        }

        override fun onDeleteReply(reply: WhisperReply) {
            askDeleteReply(reply)
        }

        override fun onTalkReply(reply: WhisperReply) {
            talkUser(reply)
        }

        override fun onReportReply(reply: WhisperReply) {
            checkReportFaceReply(reply)
        }

    }

    /**
     * The ask* wrappers give each button one entry point; the confirm and show methods they call
     * are defined on this class elsewhere.
     */
    private fun askBlock() {
        confirmBlock()
    }

    private fun askDelete() {
        confirmDeleteFace()
    }

    private fun askDeleteReply(reply: WhisperReply) {
        confirmDeleteReply(reply)
    }

    private fun askMark() {
        showMarkDialog()
    }

    /**
     * Order of guards: active ban, then rating requirement for non-writers, then empty text; only
     * input that passes all three reaches the network step.
     */
    private fun askReply() {
        // The chain is null when there is no ban or no created value, and null == true is false,
        // so only a ban whose time is not yet past opens the ban dialog.
        if (App.banUser?.created?.let { it.isTimePast() }?.not() == true) {
            showBanUser()
            return
        }

        // The writer may reply to their own post without rating; everyone else needs marked to be
        // non-zero.
        if (viewModel.face.writerUUID != App.userPrivate?.uuid) {
            if (viewModel.face.marked == 0) {
                context?.let {
                    Toast.makeText(it, "평가 후 댓글을 달 수 있습니다.", Toast.LENGTH_SHORT).show()
                }
                return
            }
        }

        // Text is trimmed before the emptiness check, so input of only spaces is rejected.
        val content =
            view?.findViewById<AppCompatEditText>(R.id.editReply)?.editableText?.toString()
                ?.trim() ?: ""
        if (content.isEmpty()) {
            context?.let {
                Toast.makeText(it, "내용을 입력하세요.", Toast.LENGTH_SHORT).show()
            }
            return
        }

        // Banned words do not stop the reply: the event only announces them, and the text sent is
        // the replaced version.
        if (content.containBannedMacro(database)) {
            EventBus.publish(ContainedBannedMacroEvent("댓글에 "))
        }
        val wContent = content.replaceBannedMacro(database)
        // A missing checkbox counts as a public reply.
        val secret =
            view?.findViewById<AppCompatCheckBox>(R.id.checkSecret)?.isChecked ?: false
        // show() runs before the two-argument askReply overload is called.
        show()
        askReply(wContent, secret)
    }

    /**
     * Replying to a reply adds a clean-reply check that initView also applies by disabling the
     * input fields.
     */
    private fun askReplyComment(reply: WhisperReply) {
        if (App.banUser?.created?.let { it.isTimePast() }?.not() == true) {
            showBanUser()
            return
        }

        if (viewModel.face.cleanReplyEnabled == true && App.userPublic?.nickNameBlocked == true) {
            context?.let {
                Toast.makeText(it, "닉네임/코멘트 비활성화 되어 댓글이 불가능합니다", Toast.LENGTH_SHORT)
                    .show()
            }
            return
        }

        // Unlike askReply, the writer-or-rated rule here decides between opening the dialog and
        // showing a toast.
        if (viewModel.face.writerUUID == App.userPrivate?.uuid || viewModel.face.marked != 0) {
            activity.let {
                // The alert is skipped when the activity is gone, finishing or the fragment is
                // detached, since a dialog cannot be shown on a dead window.
                if (it == null || it.isFinishing) return@let
                if (isAdded.not()) return@let
                getActivity()?.let { it.alert(ReplyCommentDialogBuilder(this@FaceDetailFragment, Ref.ObjectRef(), Ref.ObjectRef(), reply)) }?.show()
            }
        } else {
            context.let {
                if (it == null) return@let
                Toast.makeText(it, "평가 후 댓글을 달 수 있습니다.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun askReport() {
        (context ?: return).let {
            it.alert(BlockUserDialogBuilder(this))?.show()
        }
    }

    /**
     * Uses requireActivity, so it throws if called while the fragment is not attached.
     */
    internal fun askReportFaceReply(reply: WhisperReply) {
        requireActivity().alert(
            ReportDialogBuilder(this, reply, Ref.ObjectRef(), Ref.ObjectRef(), Ref.ObjectRef(), Ref.ObjectRef())
        ).show()
    }

    /**
     * The existing-chat check comes before the rating check, so an open chat is reported even when
     * the post is unrated.
     */
    private fun askTalk() {
        val talkingAlready = App.chattingList.values.any {
            it.user == viewModel.face.writerUUID
        }
        if (talkingAlready) {
            context?.let {
                Toast.makeText(it, "이미 대화중인 상대입니다.", Toast.LENGTH_SHORT).show()
            }
            return
        }

        if (viewModel.face.marked == 0) {
            context?.let {
                Toast.makeText(it, "평가하시면 1:1 대화를 신청하실 수 있습니다.", Toast.LENGTH_SHORT).show()
            }
        } else {
            // The listener runs updateTalkCnt on the view model, whose updateTalkCnt LiveData then
            // triggers invalidateMarkUI with isUpdatedMark true.
            refreshUserForSendMessage(viewModel.face.writerUUID, listener = {
                viewModel.updateTalkCnt(viewModel.face)
            }, action = "얼평상세대화")
        }
    }

    /**
     * A report pending locally wins over the server flag; only a reply that is neither pending nor
     * already checked starts CheckReportFaceReplyCoroutine.
     */
    private fun checkReportFaceReply(reply: WhisperReply, isLocalChecked: Boolean = false) {
        if (viewModel.checkLocalReportReply(reply)) {
            context?.let {
                Toast.makeText(it, "이미 신고 처리중입니다.", Toast.LENGTH_SHORT).show()
            }
            return
        }

        if (reply.reportChecked == true) {
            context?.let {
                Toast.makeText(it, "신고 처리되었습니다.", Toast.LENGTH_SHORT).show()
            }
        }else {
            show()
            lifecycleScope.launch { CheckReportFaceReplyCoroutine(this@FaceDetailFragment, reply) }
        }
    }

    /**
     * Called from outside this class (internal), for example once a delete has been confirmed, and
     * runs the delete in lifecycleScope so it is cancelled with the fragment.
     */
    internal fun deleteReply(reply: WhisperReply) {
        show()
        lifecycleScope.launch { DeleteReplyCoroutine(this@FaceDetailFragment, reply) }
    }

    /**
     * Redraws everything that depends on the post's counters; with isUpdatedMark true it also
     * publishes FaceDataChangedEvent so other screens can refresh their copy.
     */
    private fun invalidateMarkUI(isUpdatedMark: Boolean = false) {
        val marked = viewModel.face.marked > 0
        val isMine = viewModel.face.writerUUID == App.uid
        // Three cases: the writer sees neither markInfo nor btnMark, a viewer who has rated sees
        // markInfo, and a viewer who has not rated sees btnMark.
        view?.findViewById<TextView>(R.id.markInfo)?.isVisible =
            isMine.not() && marked
        view?.findViewById<Button>(R.id.btnMark)?.isVisible =
            isMine.not() && marked.not()
        if (isMine.not() && marked) {
            view?.findViewById<TextView>(R.id.markInfo)?.let {
                // MARK_STRING maps the stored mark value 1 to 5 to its label, e.g. marked 2 gives
                // the label for key 2.
                it.text =
                    "${MARK_STRING[viewModel.face.marked]} 평가 하였습니다."
            }
        }

        // The first mark row is re-anchored so it sits at the top for the writer and below
        // whichever of markInfo or btnMark is visible for others.
        view?.findViewById<View>(R.id.layoutMark1)?.let {
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            if (isMine) {
                layoutParams.topToTop = PARENT_ID
            } else {
                layoutParams.topToBottom =
                    if (marked) {
                        view?.findViewById<TextView>(R.id.markInfo)?.id
                            ?: UNSET
                    } else {
                        view?.findViewById<Button>(R.id.btnMark)?.id
                            ?: UNSET
                    }
            }
        }


        view?.findViewById<TextView>(R.id.nickName)?.text = viewModel.face.nickName
        view?.findViewById<TextView>(R.id.markAve)?.text =
            "${String.format("%.2f", viewModel.face.markAve)}점"
        view?.findViewById<TextView>(R.id.talkCnt)?.text = "${viewModel.face.talkCnt}회"
        viewModel.face.let {
            // One shared maximum is used as the progress max of all five bars, so their lengths
            // can be compared with each other.
            val maxValue = viewModel.maxMarkValue()
            markUI(
                view?.findViewById(R.id.layoutMark1)!!,
                FaceListFragment.REP_TYPE[0],
                maxValue,
                it.mark1,
                R.color.mark1
            )
            markUI(
                view?.findViewById(R.id.layoutMark2)!!,
                FaceListFragment.REP_TYPE[1],
                maxValue,
                it.mark2,
                R.color.mark2
            )
            markUI(
                view?.findViewById(R.id.layoutMark3)!!,
                FaceListFragment.REP_TYPE[2],
                maxValue,
                it.mark3,
                R.color.mark3
            )
            markUI(
                view?.findViewById(R.id.layoutMark4)!!,
                FaceListFragment.REP_TYPE[3],
                maxValue,
                it.mark4,
                R.color.mark4
            )
            markUI(
                view?.findViewById(R.id.layoutMark5)!!,
                FaceListFragment.REP_TYPE[4],
                maxValue,
                it.mark5,
                R.color.mark5
            )

            genderUI(
                view?.findViewById(R.id.rateMaleLayout)!!,
                R.drawable.icon_man,
                it.maleAve
            )

            genderUI(
                view?.findViewById(R.id.rateFemaleLayout)!!,
                R.drawable.icon_women,
                it.femaleAve
            )

            // The tallest age group sets the scale that ageUI uses for every bar.
            val maxAge = listOf(
                it.age10,
                it.age20,
                it.age30,
                it.age40,
                it.age50
            ).maxOrNull() ?: 0
            ageUI(view?.findViewById(R.id.layoutAge10)!!, "10대", maxAge, it.age10)
            ageUI(view?.findViewById(R.id.layoutAge20)!!, "20대", maxAge, it.age20)
            ageUI(view?.findViewById(R.id.layoutAge30)!!, "30대", maxAge, it.age30)
            ageUI(view?.findViewById(R.id.layoutAge40)!!, "40대", maxAge, it.age40)
            ageUI(view?.findViewById(R.id.layoutAge50)!!, "50대↑", maxAge, it.age50)

            view?.findViewById<TextView>(R.id.updated)?.text = it.updated.timePast()
            if (isUpdatedMark) {
                EventBus.publish(FaceDataChangedEvent(it))
            }
        }
        // Delete is offered only to the writer; send, block and report only to other users.
        view?.findViewById<ImageView>(R.id.btnDelete)?.isVisible = isMine
        view?.findViewById<ImageView>(R.id.btnSend)?.isVisible = isMine.not()
        view?.findViewById<ImageView>(R.id.btnBlock)?.isVisible = isMine.not()
        view?.findViewById<ImageView>(R.id.btnReport)?.isVisible = isMine.not()
    }

    internal fun moveToSetting() {
        AppUtils.hideKeyboard(activity)
        activity?.supportFragmentManager?.let { fm ->
            fm.showFragmentInManager(
                SettingFragment(),
                addToBackStack = true
            )
        }
    }

    private fun showBanUser() {
        (context ?: return).let {
            it.alert(PermissionDialogBuilder(this))?.show()
        }
    }

    /**
     * Checks for an open chat with the reply's writer; unlike askTalk, this path has no rating
     * requirement.
     */
    private fun talkUser(reply: WhisperReply) {
        App.chattingList.values.any {
            it.user == reply.writerUid
        }.also { ch ->
            if (ch) {
                activity?.let {
                    Toast.makeText(it, "이미 대화중인 상대입니다.", Toast.LENGTH_SHORT).show()
                }
            } else {
                refreshUserForSendMessage(reply.writerUid, action = "얼평상세댓글대화")
            }
        }
    }

    /**
     * Only DELETE writes a value: the current device time plus 259200000 ms, three days, stored
     * under KEY_FACE_TIME_UPLOAD. Other actions apply an empty edit.
     */
    private fun updateFaceTimeDelay(action: FaceListFragment.Companion.FaceTimeAction) {
        val serverTs = System.currentTimeMillis()
        context?.let {
            PreferenceManager.getDefaultSharedPreferences(it)?.edit()?.let { editor ->
                when (action) {
                    FaceListFragment.Companion.FaceTimeAction.DELETE -> {
                        // 3 days
                        editor.putLong(
                            "KEY_FACE_TIME_UPLOAD",
                            serverTs + 259200000L
                        )
                    }
                    else -> {
                    }
                }
                editor.apply()
            }
        }
        // Redraws with isUpdatedMark true, so FaceDataChangedEvent is published as well.
        invalidateMarkUI(true)
    }

    /**
     * Draws one age bar scaled against the largest age count, in raw pixels up to 250.
     */
    fun ageUI(layout: ConstraintLayout, name: String, maxValue: Int, markCnt: Int) {
        val topLayout: ConstraintLayout = layout
        val view = topLayout.findViewById<View>(R.id.heightBar)!!

        val totalHeight = 250
        val layoutParams =
            view.layoutParams as ConstraintLayout.LayoutParams
        // Integer arithmetic: with maxValue 12 and markCnt 3 the height is 3 * 250 / 12 = 62; a
        // zero count or zero maximum gives a 3-pixel stub, and the largest group gets the full
        // 250.
        var height: Int = if (maxValue == 0 || markCnt == 0) {
            3
        } else {
            markCnt * totalHeight / maxValue
        }

        Timber.d("name:$name, maxValue:$maxValue, markCnt:$markCnt, totalHeight : $totalHeight, height:$height")
        layoutParams.height = height
        topLayout.findViewById<View>(R.id.heightBar)!!.layoutParams =
            layoutParams
        topLayout.findViewById<View>(R.id.heightBar)!!
            .setBackgroundResource(if (maxValue == markCnt) R.color.mark1 else R.color.mark_gray)
        topLayout.findViewById<TextView>(R.id.ageName)!!.text = name
        topLayout.findViewById<TextView>(R.id.ageName)!!
            .setTextColor(if (maxValue == markCnt) ContextCompat.getColor(topLayout.context, R.color.mark1) else ContextCompat.getColor(topLayout.context, R.color.mark_gray))
    }

    /**
     * genderIcon is a drawable resource id; the average is shown through the format(2) extension
     * with a score suffix.
     */
    fun genderUI(layout: ConstraintLayout, genderIcon: Int, percent: Double) {
        layout.findViewById<ImageView>(R.id.genderIcon)!!.setImageResource(genderIcon)
        layout.findViewById<TextView>(R.id.genderPercent)!!.text =
            "${percent.format(2)}점"
    }

    /**
     * Wires clicks and LiveData observers; observers use viewLifecycleOwner so they stop when the
     * view is destroyed, even while the fragment stays on the back stack.
     */
    override fun initEvent() {
        super.initEvent()

        initViewModel(viewModel)

        view?.findViewById<Button>(R.id.btnMark)?.clicks(disposables = disposables) {
            askMark()
        }

        view?.findViewById<AppCompatImageView>(R.id.btnBack)?.clicks(disposables = disposables) {
            activity?.supportFragmentManager?.popBackStack()
        }

        view?.findViewById<ImageView>(R.id.btnBlock)?.clicks(disposables = disposables) {
            askBlock()
        }

        view?.findViewById<ImageView>(R.id.btnReport)?.clicks(disposables = disposables) {
            askReport()
        }

        view?.findViewById<ImageView>(R.id.btnDelete)?.clicks(disposables = disposables) {
            askDelete()
        }

        view?.findViewById<ImageView>(R.id.btnSend)?.clicks(disposables = disposables) {
            askTalk()
        }

        // This button uses a plain click listener instead of the clicks helper the other buttons
        // use.
        view?.findViewById<AppCompatTextView>(R.id.btnReply)?.setOnClickListener {
            askReply()
        }

        viewModel.updateMarkUI.observe(viewLifecycleOwner) {
            invalidateMarkUI(it)
        }

        viewModel.retryDeleteFace.observe(viewLifecycleOwner, FaceRetryObserver(this))

        // Runs updateFaceTimeDelay before popping, which also redraws and publishes
        // FaceDataChangedEvent, and then announces the deletion with the value this LiveData
        // emitted.
        viewModel.faceDeleted.observe(viewLifecycleOwner) {
            updateFaceTimeDelay(FaceListFragment.Companion.FaceTimeAction.DELETE)
            context?.let {
                it.alert(DeletedDialogBuilder())?.show()
            }
            activity?.supportFragmentManager?.popBackStack()
            EventBus.publish(FaceDeletedEvent(it))
        }

        viewModel.updateTalkCnt.observe(viewLifecycleOwner) {
            invalidateMarkUI(isUpdatedMark = true)
        }

        // Observed with viewLifecycleOwner, like the observers above. A null value means the post
        // is gone, so other screens are told and this screen closes.
        viewModel.faceLiveData.observe(viewLifecycleOwner) {
            if (it == null) {
                context?.let {
                    Toast.makeText(it, "삭제된 게시물입니다.", Toast.LENGTH_SHORT).show()
                }
                EventBus.publish(FaceDeletedEvent(viewModel.face))
                activity?.supportFragmentManager?.popBackStack()
            }
        }

    }

    /**
     * Loads the post image from storage at /ROOT/face/<uuid>.jpg and sets up the reply area before
     * the first invalidateMarkUI.
     */
    override fun initView() {
        super.initView()

        view?.findViewById<ImageView>(R.id.imgFace)?.let {
            context?.let { c ->
                Glide.with(c)
                    .load(
                        FirebaseStorage.getInstance().reference.child(
                            "/$ROOT/face/${viewModel.face.uuid}.jpg"
                        )
                    )
                    .into(it)
            }
        }

        // The == true test means a null noReply shows the reply count.
        view?.findViewById<AppCompatTextView>(R.id.txtReplyTitle)?.text =
            if (viewModel.face.noReply == true) {
                "댓글쓰기가 금지된 글입니다."
            } else {
                "댓글(${viewModel.face.replyCnt})"
            }

        // Only an explicit false shows the reply group, so a null noReply hides it while the title
        // still shows the count.
        view?.findViewById<Group>(R.id.groupReply)?.let {
            it.isVisible = viewModel.face.noReply == false
        }

        // Matches the check in askReplyComment: on clean-reply posts a user with a blocked
        // nickname gets a disabled reply form.
        if (viewModel.face.cleanReplyEnabled == true) {
            if (App.userPublic?.nickNameBlocked == true) {
                view?.findViewById<AppCompatEditText>(R.id.editReply)?.isEnabled = false
                view?.findViewById<AppCompatEditText>(R.id.editReply)?.hint =
                    "닉네임/코멘트 비활성화로 댓글을 달 수 없습니다."
                view?.findViewById<AppCompatTextView>(R.id.btnReply)?.isEnabled = false
                view?.findViewById<AppCompatCheckBox>(R.id.checkSecret)?.isEnabled = false
            }
        }

        invalidateMarkUI()
    }

    /**
     * Fills one mark row. The progress max is set before progress so the value is measured against
     * the shared scale.
     */
    fun markUI(layout: ConstraintLayout, markString: String, maxValue: Int, markCnt: Int, color: Int) {
        layout.findViewById<TextView>(R.id.nameMark)!!.text = markString
        layout.findViewById<ProgressBar>(R.id.progressMark)!!.max = maxValue
        layout.findViewById<ProgressBar>(R.id.progressMark)!!.progress = markCnt
        // Without a context the tint steps are skipped, leaving text and progress already set.
        val context = this.context ?: return
        layout.findViewById<ProgressBar>(R.id.progressMark)!!.progressTintList = ContextCompat.getColorStateList( context, color)
        layout.findViewById<ImageView>(R.id.iconMark)!!
            .setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.MULTIPLY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must run before super.onCreateView, since later setup reads viewModel, which reads face;
        // without arguments an empty Face is used.
        face = arguments?.getParcelable(KEY_FACE) ?: Face()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Pairs with addFaceListener in onViewCreated.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel.removeFaceListener()
    }

    /**
     * The reply listener runs only while the fragment is resumed, added in onResume and removed
     * here.
     */
    override fun onPause() {
        super.onPause()
        viewModel.removeReplyListener()
    }

    override fun onResume() {
        super.onResume()
        viewModel.addReplyListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding gets the view model, the view lifecycle for its LiveData and the reply
        // listener before any data arrives.
        binding.vm = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        binding.listener = whisperReplyListener

        viewModel.addFaceListener()

        AnalyticsLogger.logScreen("얼평상세")
    }

    companion object {
        /**
         * Puts the post into the arguments under KEY_FACE, which onCreateView reads back; Face
         * must be Parcelable for bundleOf to store it this way.
         */
        fun getInstance(face: Face) =
            FaceDetailFragment().apply {
                arguments = bundleOf(
                    KEY_FACE to face
                )
            }

        const val KEY_FACE = "KEY_FACE"

        /**
         * Keys match the stored marked values 1 to 5; a marked value outside this range would find
         * no label.
         */
        val MARK_STRING = hashMapOf(
            1 to "'반함'으로",
            2 to "'호감'으로",
            3 to "'좋아'로",
            4 to "'평범'으로",
            5 to "'아쉬움'으로"
        )
    }
}
