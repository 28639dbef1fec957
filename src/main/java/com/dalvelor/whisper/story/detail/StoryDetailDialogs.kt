/*
 * Builds the story-detail screen's Anko alert dialogs: reporting a reply, reporting the story,
 * confirming a reply's deletion and writing a reply. Each dialog class sets up an AlertBuilder and
 * passes it a layout lambda and a button listener that share Ref.ObjectRef holders. The layout
 * stores the views it creates in those holders, and the listener reads them back when the button
 * is tapped, so the layout must run before any click. Each confirmed action ends in a
 * StoryDetailFragment call (report, deleteReply or replyComment), which does the actual work.
 */
package com.dalvelor.whisper.story.detail

import android.content.DialogInterface
import android.view.ViewManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.ViewModelStoreOwner
import com.google.firebase.firestore.FirebaseFirestore
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.Story
import com.dalvelor.whisper.model.WhisperReply
import com.dalvelor.whisper.ui.base.BaseFragment
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.appcompat.v7.linearLayoutCompat
import org.jetbrains.anko.checkBox
import org.jetbrains.anko.customView
import org.jetbrains.anko.editText
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.radioGroup
import org.jetbrains.anko.toast
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Supplier of the StoryDetailViewModel. As a function type it can be passed to lazy or called
 * directly, and each call resolves the model through Koin for the given owner, qualifier and
 * parameters.
 */
private class ViewModelFactory(
    private val owner : ViewModelStoreOwner,
    private val qualifier : Qualifier? = null,
    private val parameters : ParametersDefinition? = null
) : () -> StoryDetailViewModel {

    /**
     * Koin returns the model held in the owner's ViewModelStore, so repeated calls for one owner
     * yield the same instance while that store lives.
     */
    override fun invoke(): StoryDetailViewModel = owner.getViewModel(qualifier = qualifier, clazz = StoryDetailViewModel::class, parameters = parameters)

}

/**
 * Report dialog for a single reply. The four Refs start empty, ReportReplyLayout fills them when
 * the dialog's view is built, and ReportReplyListener reads them when the button is tapped.
 */
class ReportConfirmDialog(
    val fragment: StoryDetailFragment,
    val btn1: Ref.ObjectRef<RadioButton?>,
    val btn2: Ref.ObjectRef<RadioButton?>,
    val btn3: Ref.ObjectRef<RadioButton?>,
    val btn4: Ref.ObjectRef<RadioButton?>,
    val reply: WhisperReply
) : Function1<AlertBuilder<out DialogInterface>, Unit> {

    override fun invoke(builder: AlertBuilder<out DialogInterface>) {

        with(builder) {

            message = "신고하시겠습니까?"

            // The layout and the listener receive the same Ref objects, which is how the checked
            // state travels from the views to the click handler.
            customView(ReportReplyLayout(btn1, btn2, btn3, btn4))

            positiveButton("신고하기", ReportReplyListener(fragment, btn1, btn2, btn3, btn4, reply))

        }

    }

    /**
     * All four buttons sit in one radioGroup, which makes them mutually exclusive, so at most one
     * reason is checked when the listener runs.
     */
    class ReportReplyLayout(
        val btn1: Ref.ObjectRef<RadioButton?>,
        val btn2: Ref.ObjectRef<RadioButton?>,
        val btn3: Ref.ObjectRef<RadioButton?>,
        val btn4: Ref.ObjectRef<RadioButton?>
    ) : Function1<ViewManager, Unit> {

        override fun invoke(viewManager: ViewManager) {

            with(viewManager) {

                radioGroup {

                    // Each radioButton result is stored in its Ref; without this the listener
                    // would see null and could not read any reason.
                    btn1.element = radioButton {
                        text = "욕설 및 비방"
                    }

                    btn2.element = radioButton {
                        text = "음란성 및 성적표현"
                    }

                    btn3.element = radioButton {
                        text = "특정인물 비하 및 정치"
                    }

                    btn4.element = radioButton {
                        text = "기타사유"
                    }

                }

            }

        }

    }

    /**
     * Runs on the positive button. It rejects an empty selection, turns the checked button into a
     * reason string and reports the reply through the fragment.
     */
    class ReportReplyListener(
        val fragment: StoryDetailFragment,
        val btn1: Ref.ObjectRef<RadioButton?>,
        val btn2: Ref.ObjectRef<RadioButton?>,
        val btn3: Ref.ObjectRef<RadioButton?>,
        val btn4: Ref.ObjectRef<RadioButton?>,
        val reply: WhisperReply
    ) : Function1<DialogInterface, Unit> {

        override fun invoke(dialog: DialogInterface) {

            // The guard fires only when every Ref holds a button and none of them is checked; the
            // user then gets a toast asking for a reason, and no report is sent.
            if (btn1.element?.isChecked == false &&
                btn2.element?.isChecked == false &&
                btn3.element?.isChecked == false &&
                btn4.element?.isChecked == false) {
                fragment.requireActivity().toast("신고사유를 선택해주세요")
                return
            }

            // The reason is the checked button's label text, tested in order; btn4, or no match,
            // falls to the fixed text equal to btn4's label. For example, btn2 checked yields "음란성
            // 및 성적표현".
            val reportWhat = when {

                btn1.element?.isChecked == true -> btn1.element?.text.toString()

                btn2.element?.isChecked == true -> btn2.element?.text.toString()

                btn3.element?.isChecked == true -> btn3.element?.text.toString()

                else -> "기타사유"

            }

            // The reply path passes 3 where the story path passes 2. The accused document is the
            // reply in "${ROOT}-replyList", keyed by reply.uid. originalPath points at the story
            // that holds the reply, keyed by the view model's story uid.
            fragment.report(
                BaseFragment.REPORT_STORY_REPLY,
                reportWhat,
                reply.content,
                storePath = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-replyList").document(reply.uid),
                target = reply.writerUid,
                targetNick = reply.writerInfo,
                originalPath = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-story").document(fragment.viewModel.storyUid)
            )

        }

    }

}

/**
 * Same shape as ReportConfirmDialog, but it reports the story itself and passes no originalPath.
 */
class ReportStoryDialog(
    val fragment: StoryDetailFragment,
    val btn1: Ref.ObjectRef<RadioButton?>,
    val btn2: Ref.ObjectRef<RadioButton?>,
    val btn3: Ref.ObjectRef<RadioButton?>,
    val btn4: Ref.ObjectRef<RadioButton?>,
    val story: Story
) : Function1<AlertBuilder<out DialogInterface>, Unit> {

    override fun invoke(builder: AlertBuilder<out DialogInterface>) {

        with(builder) {

            // Unlike the reply dialog, this prompt also warns that a report made without a real
            // reason brings a penalty.
            message = "이 게시물을 신고하시겠습니까?\n(특별한 사유없이 신고 시 패널티가 적용됩니다.)"

            customView(ReportStoryLayout(btn1, btn2, btn3, btn4))

            positiveButton("신고하기", ReportStoryListener(fragment, btn1, btn2, btn3, btn4, story))

        }

    }

    /**
     * Builds the same four mutually exclusive reasons as ReportReplyLayout and writes each button
     * into the Ref that the story listener reads.
     */
    class ReportStoryLayout(
        val btn1: Ref.ObjectRef<RadioButton?>,
        val btn2: Ref.ObjectRef<RadioButton?>,
        val btn3: Ref.ObjectRef<RadioButton?>,
        val btn4: Ref.ObjectRef<RadioButton?>
    ) : Function1<ViewManager, Unit> {

        override fun invoke(viewManager: ViewManager) {

            with(viewManager) {

                radioGroup {

                    btn1.element = radioButton {
                        text = "욕설 및 비방"
                    }

                    btn2.element = radioButton {
                        text = "음란성 및 성적표현"
                    }

                    btn3.element = radioButton {
                        text = "특정인물 비하 및 정치"
                    }

                    btn4.element = radioButton {
                        text = "기타사유"
                    }

                }

            }

        }

    }

    class ReportStoryListener(
        val fragment: StoryDetailFragment,
        val btn1: Ref.ObjectRef<RadioButton?>,
        val btn2: Ref.ObjectRef<RadioButton?>,
        val btn3: Ref.ObjectRef<RadioButton?>,
        val btn4: Ref.ObjectRef<RadioButton?>,
        val story: Story
    ) : Function1<DialogInterface, Unit> {

        override fun invoke(dialog: DialogInterface) {

            // Same empty-selection guard as the reply listener: only when all four buttons exist
            // and none is checked is the toast shown and the report skipped.
            if (btn1.element?.isChecked == false &&
                btn2.element?.isChecked == false &&
                btn3.element?.isChecked == false &&
                btn4.element?.isChecked == false) {
                fragment.requireActivity().toast("신고사유를 선택해주세요")
                return
            }

            // Label of the first checked button among the first three, otherwise the text of btn4.
            val reportWhat = when {

                btn1.element?.isChecked == true -> btn1.element?.text.toString()

                btn2.element?.isChecked == true -> btn2.element?.text.toString()

                btn3.element?.isChecked == true -> btn3.element?.text.toString()

                else -> "기타사유"

            }

            // The reported content joins the title and the body into one string; title "A" and
            // content "B" give "제목 : A\n내용 : B". The accused document is the story itself, keyed
            // by story.uid, and the writer's uid and info identify the target.
            fragment.report(
                BaseFragment.REPORT_STORY,
                reportWhat,
                "제목 : ${story.title}\n내용 : ${story?.content}",
                storePath =
                FirebaseFirestore.getInstance()
                    .collection("${AppEnvironment.ROOT}-story")
                    .document(story.uid),
                target = story.writerUid,
                targetNick = story.writerInfo
            )

        }

    }

}

/**
 * Confirmation before a reply is deleted. dialogInterface holds another open dialog, which is
 * closed once deletion is confirmed.
 */
class DeleteReplyDialog(private val fragment : StoryDetailFragment, private val dialogInterface: Ref.ObjectRef<DialogInterface?>,  private val reply: WhisperReply) : Function1<AlertBuilder<out DialogInterface>, Unit> {

    override fun invoke(builder: AlertBuilder<out DialogInterface>) {

        with(builder) {

            message = "댓글을 삭제하시겠습니까?"

            positiveButton("삭제", DeleteConfirmListener(fragment, dialogInterface, reply))

            negativeButton("취소", DeleteCancelListener)

        }

    }

    private class DeleteConfirmListener(private val fragment: StoryDetailFragment, private val dialogInterface: Ref.ObjectRef<DialogInterface?>, private val reply: WhisperReply) : Function1<DialogInterface, Unit> {

        override fun invoke(dialog: DialogInterface) {

            // Closes the held dialog, if one was stored, before deleteReply removes the reply.
            dialogInterface.element?.dismiss()
            fragment.deleteReply(reply)

        }

    }

    /**
     * Cancel needs no work, because the dialog's own button handling closes it.
     */
    private object DeleteCancelListener : Function1<DialogInterface, Unit> {

        override fun invoke(dialog: DialogInterface) {
        }

    }

}

/**
 * Reply-writing dialog. ReplyFormLayout fills checkSecret and editComment, and SendReplyListener
 * passes them with the target reply to replyComment.
 */
class ReplyDialog(
    private val fragment : StoryDetailFragment,
    private val checkSecret: Ref.ObjectRef<CheckBox?>,
    private val editComment:  Ref.ObjectRef<EditText?>,
    private val reply: WhisperReply
) : Function1<AlertBuilder<out DialogInterface>, Unit> {

    override fun invoke(builder: AlertBuilder<out DialogInterface>) {

        with(builder) {

            title = "댓글을 입력하세요."

            customView(ReplyFormLayout(checkSecret, editComment))

            positiveButton("전송", SendReplyListener(fragment, checkSecret, editComment, reply))

            negativeButton("취소", ReplyCancelListener)

        }

    }

    /**
     * Stacks the anonymity checkbox above the text field in a vertical LinearLayoutCompat.
     */
    private class ReplyFormLayout(private val checkSecret: Ref.ObjectRef<CheckBox?>, private val editComment: Ref.ObjectRef<EditText?>) : Function1<ViewManager, Unit> {

        override fun invoke(viewManager: ViewManager) {

            with(viewManager) {

                linearLayoutCompat {

                    orientation = LinearLayoutCompat.VERTICAL

                    // Storing both views in the Refs lets the send listener read the checkbox
                    // state and the typed text when the button is tapped.
                    checkSecret.element = checkBox("익명댓글(대화거부)")

                    editComment.element = editText()

                }

            }

        }

    }

    private class SendReplyListener(private val fragment: StoryDetailFragment, private val checkSecret: Ref.ObjectRef<CheckBox?>, private val editComment: Ref.ObjectRef<EditText?>, private val reply: WhisperReply) : Function1<DialogInterface, Unit> {

        override fun invoke(dialog: DialogInterface) {

            // Hands over the views rather than their values, so replyComment reads the text and
            // the checkbox state itself; either view may be null if the layout never ran.
            fragment.replyComment(editComment.element, reply, checkSecret.element)

        }

    }

    /**
     * Cancel only closes the dialog, and nothing typed is kept.
     */
    private object ReplyCancelListener : Function1<DialogInterface, Unit> {

        override fun invoke(dialog: DialogInterface) {
        }

    }

}
