/*
 * Builds the story-writing screen. The Koin-provided StoryUploader is bound to the layout,
 * initView sets up the type spinner, tag filter and info popup, and initEvent wires the upload and
 * close buttons. On upload, the title and content must not be blank, are checked and rewritten
 * against the banned-macro list from database, and go with the spinner position, checkbox states
 * and tag to uploadStory on an IO coroutine. The result is handled on the main thread: a story
 * triggers EventBus events, a key charge and a back-stack pop, while null shows an error toast.
 */
package com.dalvelor.whisper.story.upload

import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.binding.WriteStoryFragmentBinding
import com.dalvelor.whisper.event.ContainedBannedMacroEvent
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.event.SendTopicEvent
import com.dalvelor.whisper.event.WriteStoryEvent
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.AnalyticsLogger
import com.dalvelor.whisper.story.adapter.StoryListFragment
import com.dalvelor.whisper.ui.base.BaseBindingFragment
import com.dalvelor.whisper.util.containBannedMacro
import com.dalvelor.whisper.util.keyCnt
import com.dalvelor.whisper.util.replaceBannedMacro
import com.dalvelor.whisper.util2.clicks
import org.jetbrains.anko.alert
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WriteStoryFragment : BaseBindingFragment<WriteStoryFragmentBinding>(R.layout.fragment_write_story) {

    /**
     * The same view model instance is handed to the data binding in onViewCreated and used for
     * uploadStory in the upload handler.
     */
    private val viewModel by viewModel<StoryUploader>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.vm = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

    }
    /**
     * Returns quietly when the fragment has no context. The popup holds a fixed-text TextView and
     * is anchored below btnCleanReplyInfo, and a touch outside it dismisses it.
     */
    private fun showCleanReplyInfo() {
        val context = context ?: return

        // Initialize a new instance of popup window
        val mPopupWindow = PopupWindow(context)

        val t = TextView(context)
        t.setPadding(5, 5, 5, 5)
        t.textSize = 12f
        t.text = "닉네임/코멘트 비활성화된 사용자는 댓글을 달 수 없습니다."
        mPopupWindow.isOutsideTouchable = true

        mPopupWindow.contentView = t

        // Show the popup window below the info button
        val anchor = view!!.findViewById<AppCompatImageView>(R.id.btnCleanReplyInfo)
        anchor?.let { mPopupWindow.showAsDropDown(it) }

    }
    override fun initView() {
        super.initView()
        // The spinner lists StoryListFragment.STORY_LIST, and its selected position is later sent
        // as the story type.
        view?.findViewById<Spinner>(R.id.spinnerType)?.apply {
            adapter = ArrayAdapter(
                requireContext(),
                R.layout.item_spinner_dropdown,
                StoryListFragment.STORY_LIST
            )
        }?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, selectedView: View?, position: Int, id: Long) {
                val userGender = App.userPublic?.gender
                // Positions 4 and 5 are refused for users with gender 0 and 1 respectively: the
                // spinner snaps back to position 0 and a toast explains why.
                if(userGender == 0 && position == 4) {
                    parent?.setSelection(0)
                    selectedView?.context?.let {
                        Toast.makeText(it, "여자만 선택가능합니다.", Toast.LENGTH_SHORT).show()
                    }
                } else if (userGender == 1 && position == 5) {
                    parent?.setSelection(0)
                    selectedView?.context?.let {
                        Toast.makeText(it, "남자만 선택가능합니다.", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // Caps the tag at 10 characters and restricts it to the character set allowed by
        // MaxLengthFilter.
        view!!.findViewById<EditText>(R.id.editTag)?.apply {
            filters = arrayOf(MaxLengthFilter(10))
        }

        view?.findViewById<AppCompatImageView>(R.id.btnCleanReplyInfo)?.clicks(disposables = disposables, onClick = {
            showCleanReplyInfo()
        })
    }

    /**
     * Combines a character whitelist with a length cap, because setting filters replaces any
     * default length filter on the EditText.
     */
    class MaxLengthFilter(internal var mMax: Int) : InputFilter {

        internal var mPattern = Pattern.compile("^[ㄱ-ㅎㅏ-ㅣ가-힣a-zA-Z0-9]*$")

        override fun filter(source: CharSequence, start: Int, end: Int,
                            dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            // Rejects the whole inserted chunk if any character is outside Hangul jamo/syllables,
            // ASCII letters and digits. An empty source matches, so deletions always pass.
            if (!mPattern.matcher(source).matches()) return ""
            // Room left after the replaced range is removed. With mMax 10, dest length 8 and 2
            // characters being replaced, keep = 10 - (8 - 2) = 4.
            val keep = mMax - (dest.length - (dend - dstart))
            return when {
                keep <= 0 -> ""
                // Returning null tells the framework to accept the source unchanged.
                keep >= end - start -> null // keep original
                else -> {
                    // Truncates the insertion to the remaining room. Typing "abcdef" with keep 4
                    // yields "abcd".
                    var cut = start + keep
                    // Consider surrogate pair
                    if (Character.isHighSurrogate(source[cut - 1])) {
                        --cut
                        if (cut == start) "" else source.subSequence(start, cut)
                    } else source.subSequence(start, cut)
                }
            }
        }
    }

    override fun initEvent() {
        super.initEvent()

        view?.findViewById<Button>(R.id.btnUpload)?.clicks(disposables = disposables, onClick = {

            var title = view?.findViewById<EditText>(R.id.editTitle)?.editableText?.toString() ?: ""
            var content = view?.findViewById<EditText>(R.id.editContent)?.editableText?.toString() ?: ""

            if(title.isBlank()) {
                context?.let {
                    Toast.makeText(it, "제목을 입력해주세요.", Toast.LENGTH_SHORT).show()
                }
                return@clicks
            }

            if(content.isBlank()) {
                context?.let {
                    Toast.makeText(it, "내용을 입력해주세요.", Toast.LENGTH_SHORT).show()
                }
                return@clicks
            }


            if(title.containBannedMacro(database) || content.containBannedMacro(database)) {
                EventBus.publish(ContainedBannedMacroEvent("스토리글에 "))
            }
            title = title.replaceBannedMacro(database)
            content = content.replaceBannedMacro(database)

            val type = view?.findViewById<Spinner>(R.id.spinnerType)?.selectedItemPosition ?: 0
            val secret = view?.findViewById<CheckBox>(R.id.checkSecret)?.isChecked ?: false
            val onlySecretReply = view?.findViewById<CheckBox>(R.id.checkNoReply)?.isChecked ?: false
            val feel = view?.findViewById<CheckBox>(R.id.checkFeel)?.isChecked ?: false
            val noCommentReply = view?.findViewById<CheckBox>(R.id.checkCleanReply)?.isChecked ?: false
            val tag = view?.findViewById<EditText>(R.id.editTag)?.editableText?.toString() ?: ""
            show()

            GlobalScope.launch (Dispatchers.IO) {
                // Runs off the main thread, and its nullable result decides which branch runs
                // below.
                val story = viewModel.uploadStory(title, content, tag, type, secret, feel, onlySecretReply, noCommentReply)
                launch(Dispatchers.Main) {
                    hide()
                    story?.let {

                        EventBus.publish(WriteStoryEvent(it))
                        AnalyticsLogger.logSpendKey("스토리등록")
                        context?.let {
                            Toast.makeText(it, "등록되었습니다.", Toast.LENGTH_SHORT).show()
                        }
                        //  billing
                        val privateUuid = App.userPrivate?.uuid ?: ""

                        if (privateUuid.isNotEmpty()) {
                            val userRef =
                                "${AppEnvironment.ROOT}/userprivate/${privateUuid}/keycnt"
                            // The charge is keyCnt() of banUser's created value, or 1 when that is
                            // unavailable. It is negated, so a count of 1 publishes -1.
                            val cnt = App.banUser?.created?.let {
                                it.keyCnt()
                            }?: 1
                            EventBus.publish(PlusTransactionEvent(userRef, -1 * cnt))
                        }


                        EventBus.publish(SendTopicEvent("NewStory"))

                        // Closes the writer only after all success events have been published.
                        activity?.supportFragmentManager?.let {
                            it.popBackStack()
                        }


                    }?: kotlin.run {
                        context?.let {
                            Toast.makeText(it, "오류가 발생했습니다.", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

        })

        view?.findViewById<AppCompatImageView>(R.id.btnClose)?.clicks(disposables = disposables, onClick = {
            if(view?.findViewById<EditText>(R.id.editTitle)?.editableText?.isNotBlank() == true ||
                view?.findViewById<EditText>(R.id.editContent)?.editableText?.isNotBlank() == true
            ) {
                context?.let {
                    val dialog = it.alert {
                        message = "작성중인 내용이 있습니다.\n취소하고 닫으시겠습니까?"
                        // OK pops the back stack and discards the draft. Cancel just dismisses the
                        // dialog.
                        positiveButton(android.R.string.ok) {
                            activity?.supportFragmentManager?.let {
                                it.popBackStack()
                            }
                        }
                        negativeButton(android.R.string.cancel) {
                        }
                    }
                    dialog?.show()
                }
            } else {
                activity?.supportFragmentManager?.let {
                    it.popBackStack()
                }
            }
        })
    }


}
