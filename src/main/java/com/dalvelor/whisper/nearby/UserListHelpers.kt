/*
 * Helpers for the user list screen: dialog bodies for blocking and reporting a user, and a
 * nickname search dialog. There are also a do-nothing and an app-settings dialog listener, a
 * DiffUtil callback for user thumbnails, and comparators that order users by updated descending.
 * Small suppliers return a fixed fragment or read a ViewModelStore from an owner. The dialog
 * classes call back into UserListFragment for the actual block, report and search.
 */
package com.dalvelor.whisper.nearby

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.DiffUtil
import com.dalvelor.whisper.App
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.model.UserThumbnail
import com.dalvelor.whisper.util2.goAppSetting
import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.editText
import org.jetbrains.anko.radioButton
import org.jetbrains.anko.radioGroup
import timber.log.Timber

    /**
     * A dialog callback that does nothing, for buttons whose only effect is closing the dialog.
     */
    object NoOpDialogListener : (DialogInterface) -> Unit {
        override fun invoke(d: DialogInterface) {
        }
    }

    /**
     * Block confirmation that first checks the local Room lists so a user is not blocked twice or
     * blocked back.
     */
    class BlockUserDialogBuilder(private val fragment: UserListFragment, private val user: UserPublic) : (AlertBuilder<out DialogInterface>) -> Unit {
        override fun invoke(dialoghandle: AlertBuilder<out DialogInterface>) = dialoghandle.run {
            message = "(${user.nickname})님을 차단 하시겠습니까?"
            positiveButton(android.R.string.yes) { _ ->
                val blockKey = fragment.database.localBlockUserDao().getAllBlockUserList()
                val blockedKey = fragment.database.localBlockedUserDao().getAllBlockedUserList()
                // A null list gives null here, which counts as not contained.
                val contain = blockKey?.any { it.uuid == user.uuid }
                var msg = ""
                if (contain == true)
                    msg = "이미 차단중인 사용자입니다."
                else if (blockedKey?.any { it.uuid == user.uuid } == true)
                    msg = "나를 차단한 사용자입니다."
                else {
                    // Only a user in neither list reaches blockUser, and then no toast is shown.
                    fragment.blockUser(user)
                    return@positiveButton
                }
                // A toast is shown only for the two refusals: already blocked, or blocked by them.
                fragment.activity?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
            }
        }
    }

    /**
     * Report dialog for a user, with the same four reasons as a chat message report.
     */
    class ReportUserDialogBuilder(private val fragment: UserListFragment, private val user: UserPublic) : (AlertBuilder<out DialogInterface>) -> Unit {
        override fun invoke(handle: AlertBuilder<out DialogInterface>) = handle.run {
            message = "'${user.nickname}'님을 신고하시겠습니까?\n(특별한 사유없이 신고 시 패널티가 적용됩니다.)"
            var btn1: RadioButton? = null
            var btn2: RadioButton? = null
            var btn3: RadioButton? = null
            var btn4: RadioButton? = null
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
            positiveButton("신고하기") { _ ->
                if (btn1?.isChecked == false && btn2?.isChecked == false && btn3?.isChecked == false && btn4?.isChecked == false) {
                    Toast.makeText(fragment.requireActivity(), "신고사유를 선택해주세요", Toast.LENGTH_SHORT).show()
                    return@positiveButton
                }
                // The fallback is a fixed string rather than the fourth button's label; the two
                // texts are the same.
                val reason: String = when {
                    btn1?.isChecked == true -> btn1?.text.toString()
                    btn2?.isChecked == true -> btn2?.text.toString()
                    btn3?.isChecked == true -> btn3?.text.toString()
                    else -> "기타사유"
                }
                // Type 0 report whose content is the user's nickname and comment, pointing at that
                // user's userprivate path.
                fragment.report(0, reason, "닉네임 : ${user.nickname}\n" +
                        "코멘트 : ${user.comment}", "${AppEnvironment.ROOT}/userprivate/${user.uuid}", target = user.uuid, targetNick = user.nickname)
            }
        }
    }

    /**
     * Hands the fragment's context to goAppSetting when the dialog button is pressed.
     */
    class GoAppSettingListener(private val fragment: UserListFragment): (DialogInterface) -> Unit {
        override fun invoke(dialog: DialogInterface) {
            fragment.requireContext().goAppSetting()
        }
    }

    class UserItemDiffCallback : DiffUtil.ItemCallback<UserThumbnail>() {
        override fun areItemsTheSame(oldItem: UserThumbnail, newItem: UserThumbnail): Boolean {
            // Rows are the same item when their uid matches, so a changed thumbnail for one uid is
            // updated in place rather than re-inserted.
            return oldItem.uid == newItem.uid
        }

        override fun areContentsTheSame(oldItem: UserThumbnail, newItem: UserThumbnail): Boolean {
            // Contents are compared with equals, so whether a changed field causes a rebind
            // depends on UserThumbnail's equals.
            return oldItem == newItem
        }
    }

    /**
     * Arguments go to compareValues as (b, a), which reverses the order: updated 9 sorts before 5.
     * Since compareValues ranks null lowest, a null updated sorts last. Any element that is not a
     * UserPublic throws on the cast.
     */
    class UpdatedDescComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues((b as UserPublic).updated, (a as UserPublic).updated)
    }

    /**
     * Same body as UpdatedDescComparator, so the order and null handling are the same.
     */
    class UpdatedDescNullSafeComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int = compareValues((b as UserPublic).updated, (a as UserPublic).updated)
    }

    class SearchNicknameDialogOpener(private val fragment: UserListFragment): (View) -> Unit {
        override fun invoke(view: View) {
            var nickNameText: EditText? = null
            // With no context, alert yields null and no dialog is shown.
            fragment.context?.alert {
                customView {
                    title = "닉네임 검색"
                    nickNameText = editText { hint = "검색할 닉네임을 입력하세요." }
                }
                positiveButton("검색") {
                    // Input is trimmed, so surrounding spaces neither block nor change the search.
                    val keyword = nickNameText?.editableText?.toString()?.trim() ?: ""
                    if (keyword.isEmpty()) {
                        fragment.activity?.let { Toast.makeText(it, "검색할 닉네임을 입력하세요.", Toast.LENGTH_SHORT).show() }
                        return@positiveButton
                    }
                    // Searching for the user's own nickname is refused with a toast before any
                    // search runs.
                    if (keyword == App.userPublic?.nickname) {
                        fragment.activity?.let { Toast.makeText(it, "본인 아이디 입니다.", Toast.LENGTH_SHORT).show() }
                        return@positiveButton
                    }

                    // Focus is cleared before the search so the edit field does not keep the
                    // keyboard.
                    nickNameText?.clearFocus()
                    fragment.searchNickName(keyword)
                }
                negativeButton("취소") {
                    nickNameText?.clearFocus()
                }
            }?.show()
        }
    }

    /**
     * Calls the owner producer on every invoke, so the store comes from whatever owner it returns
     * at that moment.
     */
    class ViewModelStoreSupplier(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
    }

    /**
     * Always returns the fragment given at construction.
     */
    class FragmentOwnerSupplier(private val fragment: Fragment) : () -> Fragment {
        override fun invoke(): Fragment = fragment
    }

    /**
     * Same behaviour as FragmentOwnerSupplier.
     */
    class FragmentOwnerProvider(private val fragment: Fragment) : () -> Fragment {
        override fun invoke(): Fragment = fragment
    }

    /**
     * Same behaviour as ViewModelStoreSupplier.
     */
    class ViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
    }
