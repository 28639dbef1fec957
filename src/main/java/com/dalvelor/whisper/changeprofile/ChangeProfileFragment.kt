/*
 * Lets the signed-in user edit their public profile (nickname, comment, area and three hidden
 * flags) and optionally wipe their chats, timeline, photo timeline and face entries. onViewCreated
 * fills the form from the cached App.userPublic. checkDuplication queries the Realtime Database
 * for the trimmed nickname and, when no match is found, records it in mCheckedNicknameSet;
 * checkChanges requires that entry before accepting a new nickname. checkChanges validates the
 * input, works out which fields differ from App.userPublic and, after a confirm dialog, passes
 * only those to changeProfile as non-null arguments. changeProfile writes one multi-path map and,
 * only on success, copies the values into App.userPublic and publishes events.
 */
package com.dalvelor.whisper.changeprofile

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.event.ContainedBannedMacroEvent
import com.dalvelor.whisper.event.ProfileChangedEvent
import com.dalvelor.whisper.event.UserPublicChangeEvent
import com.dalvelor.whisper.event.SendToAdminEvent
import com.dalvelor.whisper.manager.AppConfigManager
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.AnalyticsLogger
import com.dalvelor.whisper.ui.base.BaseFragment
import com.dalvelor.whisper.util.commentLength
import com.dalvelor.whisper.util.containBannedMacro
import com.dalvelor.whisper.util.containsEmpty
import com.dalvelor.whisper.util.isFiltered
import com.dalvelor.whisper.util.nickNameLength
import com.dalvelor.whisper.util.toGenderString
import com.dalvelor.whisper.util2.AppUtils
import com.dalvelor.whisper.util2.clicks
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_change_profile.*
import org.jetbrains.anko.alert
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangeProfileFragment : BaseFragment(R.layout.fragment_change_profile) {

    /**
     * Used only after a successful save, to pass the old and new nickname to updateChangeNickname.
     */
    private val changeProfileViewModel: NicknameViewModel by viewModel()

    /**
     * Trimmed nicknames that checkDuplication found unused on the server. This class only adds to
     * the set, so a name checked once stays accepted by checkChanges for the life of the fragment.
     */
    var mCheckedNicknameSet = HashSet<String>()

    override fun initEventBus() {
        super.initEventBus()
    }

    override fun initView() {
        super.initView()

        // Save only hides the keyboard and runs validation. Nothing is written until checkChanges
        // passes and the user confirms its dialog.
        btnChange.clicks(disposables = disposables) {
            AppUtils.hideKeyboard(activity)
            checkChanges()
        }

        editNickname.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Recomputes the check button's background on every edit. It shows the success shape
            // only while the trimmed text is a name already confirmed free, so typing a checked
            // name back restores the success look without a new query.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val isDuplicated =
                    mCheckedNicknameSet.isEmpty().not() && mCheckedNicknameSet.contains(editNickname.editableText.toString().trim())

                btnCheckDuplication.setBackgroundResource(if (isDuplicated) R.drawable.shape_duplication_success else R.drawable.shape_duplication_fail)
            }
        })

        btnCheckDuplication.clicks(disposables = disposables) {
            AppUtils.hideKeyboard(activity)
            checkDuplication()
        }

        btnBack.clicks(disposables = disposables) {
            AppUtils.hideKeyboard(activity)

            // The raw, untrimmed text is compared here, while checkChanges trims it. Trailing
            // spaces therefore count as an unsaved change on back but not on save.
            val nickName = editNickname.editableText.toString()
            val comment = editComment.editableText.toString()
            val area = spinnerArea.selectedItemPosition

            val nicknameChanged = nickName != App.userPublic?.nickname
            val commentChanged = comment != App.userPublic?.comment
            // Elvis binds tighter than !=, so area is compared with the stored area, or with true
            // when userPublic is null, which makes it count as changed.
            val areaChanged = area != App.userPublic?.area ?: true
            val areaHidden = areaHidden.isChecked
            val areaHiddenChanged = areaHidden != App.userPublic?.areahidden
            val birthHidden = birthHidden.isChecked
            val birthHiddenChanged = birthHidden != App.userPublic?.birthhidden
            val genderHidden = genderHidden.isChecked
            val genderHiddenChanged = genderHidden != App.userPublic?.genderhidden

            if (nicknameChanged || commentChanged || areaChanged || areaHiddenChanged || birthHiddenChanged || genderHiddenChanged) {


                // The negative button discards the edits and pops the back stack. The positive
                // button only closes the dialog and leaves the user on the form.
                context?.alert {
                    message = "변경사항이 있습니다."

                    negativeButton("저장하지않고 닫기") { fragmentManager?.popBackStack() }

                    positiveButton("취소") {}

                }?.show()
            } else {
                fragmentManager?.popBackStack()
            }
        }

    }

    /**
     * With no cached profile, the text fields get null, the spinner falls back to position 0 and
     * every hidden flag starts unchecked.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        editNickname?.setText(App.userPublic?.nickname)
        editComment?.setText(App.userPublic?.comment)

        val year = Calendar.getInstance().get(Calendar.YEAR)
        val limitBirthList =
            (year - 59..year - 19).toList().reversed().toMutableList()

        birthHidden?.isChecked = App.userPublic?.birthhidden ?: false

        // The stored area is the spinner position, not the text, so the order of
        // AppConfigManager's area list decides which area each stored index means.
        spinnerArea?.adapter = activity?.let {
            ArrayAdapter(
                it,
                R.layout.item_spinner_dropdown,
                AppConfigManager.instance.areaList
            )
        }
        spinnerArea?.setSelection(App.userPublic?.area ?: 0)
        areaHidden?.isChecked = App.userPublic?.areahidden ?: false

        genderHidden?.isChecked = App.userPublic?.genderhidden ?: false

        AnalyticsLogger.logScreen("내정보")

        // Birth and gender are display-only; changeProfile never writes them.
        txtBirth.text = App.userPublic?.birth?.toString()
        txtGender.text = App.userPublic?.let { it.gender.toGenderString() }
    }

    /**
     * The checks run in a fixed order: same as the current name, empty, length, word filter, then
     * the server query. Each failing check returns before any network call.
     */
    private fun checkDuplication() {
        val nickName = editNickname?.editableText?.toString()?.trim() ?: ""

        if (nickName == App.userPublic?.nickname) {
            activity?.let {
                Toast.makeText(it, "현재 사용중인 별명입니다.", Toast.LENGTH_SHORT).show();

            }
            return
        }

        if (nickName.isEmpty()) {
            activity?.let {
                Toast.makeText(it, "별명을 입력하세요.", Toast.LENGTH_SHORT).show();
            }
            return
        }

        if (!nickName.nickNameLength(context)) {
            return
        }

        if (nickName.isFiltered()) {
            activity?.let {
                Toast.makeText(
                    it,
                    "닉네임에 사용할 수 없는 단어가 포함됐습니다.",
                    Toast.LENGTH_SHORT
                )
                    .show()
            }
            return
        }

        val keyRef = AppEnvironment.ROOT + "/userpublic"
        if (keyRef.containsEmpty(activity)) {
            return
        }

        // Every show() is matched by hide() in both listener callbacks, so the progress state
        // clears on success and on cancellation.
        show()
        // Matches on the nickname child under /userpublic. A null snapshot value means no profile
        // uses the name. The single-value listener fires once and is then removed.
        FirebaseDatabase.getInstance().reference.child(keyRef).orderByChild("nickname").equalTo(nickName)
            .addListenerForSingleValueEvent(object : ValueEventListener {

                override fun onCancelled(error: DatabaseError) {
                    hide()
                    activity?.let {
                        Toast.makeText(it, "네트워크 오류입니다. 다시 시도하세요.", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                override fun onDataChange(snapshot: DataSnapshot) {
                    hide()
                    activity?.let {
                        Toast.makeText(
                            it, if (snapshot.value == null)
                                "사용 가능한 닉네임입니다."
                            else "이미 존재하는 닉네임입니다.",
                            Toast.LENGTH_SHORT
                        ).show();
                    }

                    // Only a free name is recorded and turns the button to success. A taken name
                    // leaves both the set and the background unchanged.
                    if (snapshot.value == null) {
                        if (!mCheckedNicknameSet.contains(nickName))
                            mCheckedNicknameSet.add(nickName)
                        btnCheckDuplication?.setBackgroundResource(R.drawable.shape_duplication_success)
                    }
                }
            })
    }

    /**
     * Validates in order and returns at the first failure. It then builds per-field change flags,
     * and only a confirmed dialog leads to changeProfile.
     */
    private fun checkChanges() {
        val nickName = editNickname?.editableText?.toString()?.trim() ?: ""
        val comment = editComment?.editableText?.toString() ?: ""

        // A changed nickname must have passed checkDuplication first. An unchanged nickname skips
        // this, but it still goes through the length and filter checks below.
        if (nickName != App.userPublic?.nickname && !mCheckedNicknameSet.contains(nickName)) {
            activity?.let {
                Toast.makeText(it, "별명 중복체크를 먼저 해주세요.", Toast.LENGTH_SHORT).show()
            }
            return
        }

        if (!nickName.nickNameLength(context)) {
            editNickname?.requestFocus()
            return
        }

        if (!comment.commentLength(context)) {
            editComment?.requestFocus()
            return
        }

        if (nickName.isFiltered()) {
            activity?.let {
                Toast.makeText(
                    it,
                    "닉네임에 사용할 수 없는 단어가 포함됐습니다.",
                    Toast.LENGTH_SHORT
                ).show()
            }
            return
        }

        // An empty comment skips the word filter; a non-empty one must pass it.
        if (comment.length > 0 && comment.isFiltered()) {
            activity?.let {
                Toast.makeText(it, "코멘트에 사용할 수 없는 단어가 포함됐습니다.", Toast.LENGTH_SHORT)
                    .show()
            }
            return
        }

        val area = spinnerArea.selectedItemPosition

        // These flags use the trimmed nickname. Each changed field later becomes a non-null
        // argument, and each unchanged one becomes null.
        val nicknameChanged = nickName != App.userPublic?.nickname
        val commentChanged = comment != App.userPublic?.comment
        val areaChanged = area != App.userPublic?.area ?: true
        val areaHiddenChanged = areaHidden.isChecked != App.userPublic?.areahidden
        val birthHiddenChanged = birthHidden.isChecked != App.userPublic?.birthhidden
        val genderHiddenChanged = genderHidden.isChecked != App.userPublic?.genderhidden

        // Clearing data is enough to proceed on its own, even when no profile field changed.
        val clearAllData = checkClearAllData?.isChecked ?: false

        if (!commentChanged && !nicknameChanged && !areaChanged && !areaHiddenChanged && !birthHiddenChanged && !genderHiddenChanged && !clearAllData) {
            activity?.let {
                Toast.makeText(it, "변경사항이 없습니다.", Toast.LENGTH_SHORT).apply { show() }.show()
            }
            return
        }

        // When data is to be cleared, the dialog uses a stronger warning message.
        context?.alert {
            message =
                if (clearAllData) "*경고*\n\n변경 시 모든 대화,타임라인,포토타임라인이 종료됩니다.\n변경하시겠습니까?"
                else "변경하시겠습니까?"

            positiveButton(android.R.string.yes) {
                // the hidden flags are read from the check boxes when the dialog is confirmed
                changeProfile(
                    clearAllData,
                    if (commentChanged) comment else null,
                    if (nicknameChanged) nickName else null,
                    if (areaChanged) area else null,
                    if (areaHiddenChanged) areaHidden.isChecked else null,
                    if (birthHiddenChanged) birthHidden.isChecked else null,
                    if (genderHiddenChanged) genderHidden.isChecked else null
                )
            }

        }?.show()

    }

    /**
     * A null argument means the field is left alone. Every non-null one becomes a path in a single
     * map, and App.userPublic is only updated after the database write succeeds.
     */
    private fun changeProfile(
        clearAllData: Boolean,
        comment: String?,
        nickName: String?,
        area: Int?,
        areaHidden: Boolean?,
        birthHidden: Boolean?,
        genderHidden: Boolean?
    ) {
        // Without a UID, only an error toast is shown and nothing is written.
        val UID: String = App.UID ?: ""
        if (UID.isBlank()) {
            val localContext: Context? = getContext()
            if (localContext != null) {
                val toast: Toast? = Toast.makeText(localContext, "오류가발생했습니다", Toast.LENGTH_SHORT)
                toast?.show()
            }

        } else {
            App.userPublic?.let {
                var updated = it.updated
                val map = hashMapOf<String, Any?>()
                var containBannedMacro = false
                // A comment containing a banned macro is still written. The hit only adds the
                // nickNameBlocked flag further down.
                comment?.let {
                    if (it.containBannedMacro(database))
                        containBannedMacro = true
                    map.put(
                        AppEnvironment.ROOT + "/userpublic/" + UID + "/comment",
                        it
                    )
                }

                nickName?.let {
                    if (it.containBannedMacro(database))
                        containBannedMacro = true
                    map.put(
                        AppEnvironment.ROOT + "/userpublic/" + UID + "/nickname",
                        it
                    )
                }

                area?.let {
                    map.put(AppEnvironment.ROOT + "/userpublic/" + UID + "/area", it)
                    // areaupdated is the area's digits followed by updated's digits, read as a
                    // Long. For example, area 3 with updated 45 gives 345.
                    map.put(AppEnvironment.ROOT + "/userpublic/" + UID + "/areaupdated", "${it}${updated}".toLong())

                }

                areaHidden?.let {
                    map.put(
                        AppEnvironment.ROOT + "/userpublic/" + UID + "/areahidden",
                        it
                    )
                }

                birthHidden?.let {
                    map.put(
                        AppEnvironment.ROOT + "/userpublic/" + UID + "/birthhidden",
                        it
                    )
                }

                genderHidden?.let {
                    map.put(
                        AppEnvironment.ROOT + "/userpublic/" + UID + "/genderhidden",
                        it
                    )
                }


                // Set when either the comment or the nickname contained a banned macro.
                if (containBannedMacro) {
                    map.put(
                        AppEnvironment.ROOT + "/userpublic/" + UID + "/nickNameBlocked",
                        true
                    )
                }

                // For each cached chat, isFinished is set under both this user's list and the
                // partner's (it.user), and the chat's messages are deleted. A null value in
                // updateChildren removes that path.
                if (clearAllData) {
                    App.chattingList.keys.forEach { key ->
                        var chatting = App.chattingList.get(key)
                        chatting?.let {
                            map.put(
                                AppEnvironment.ROOT + "/chattingList/" + UID + "/" + key + "/isFinished",
                                true
                            )
                            map.put(
                                AppEnvironment.ROOT + "/chattingList/" + it.user + "/" + key + "/isFinished",
                                true
                            )
                        }

                        // A blank key would make the path the whole /chattingmessage node, so such
                        // keys are skipped.
                        if (key.trim().isNotEmpty()) {
                            map.put(
                                AppEnvironment.ROOT + "/chattingmessage/" + key,
                                null
                            )
                        }

                    }

                    map.put(
                        AppEnvironment.ROOT + "/timeline/" + UID,
                        null
                    )

                    // The Storage image deletes start right away and are not awaited. They
                    // therefore run even if the database update below fails.
                    var photoTLKeys = App.userPrivate?.phototl
                    photoTLKeys?.let {
                        it.keys.forEach { key ->
                            if (key.length > 0) {
                                FirebaseStorage.getInstance().reference
                                    .child(AppEnvironment.ROOT + "/phototl/" + key + ".jpg").delete()

                                map.put(
                                    AppEnvironment.ROOT + "/userprivate/" + UID + "/phototl",
                                    null
                                )

                                map.put(
                                    AppEnvironment.ROOT + "/phototl/" + key,
                                    null
                                )

                            }

                        }
                    }

                    // Each face entry's Firestore document and both Storage images are deleted
                    // immediately in the same way. Only the database path is part of the map.
                    App.faceList.forEach { key ->
                        FirebaseFirestore.getInstance().collection(AppEnvironment.ROOT + "-face").document(key).delete()
                        val storageSrc = AppEnvironment.ROOT + "/face/" + key + ".jpg"
                        val storageThumb = AppEnvironment.ROOT + "/facethumbnail/" + key + ".jpg"
                        val storageRef = FirebaseStorage.getInstance().reference
                        storageRef.child(storageSrc).delete()
                        storageRef.child(storageThumb).delete()

                        if (!(AppEnvironment.ROOT + "/face/" + App.UID + "/" + key).containsEmpty()) {
                            map.put(
                                AppEnvironment.ROOT + "/face/" + App.UID + "/" + key,
                                null
                            )
                        }
                    }
                }


                // Guards the case where no path was queued, so updateChildren is never called with
                // an empty map.
                if (map.isEmpty()) {
                    Toast.makeText(
                        requireActivity(),
                        "변경할 정보 ${if (clearAllData) ", 초기화할 정보" else ""}가 없습니다.",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                if (map.containsEmpty(
                        activity
                    )
                ) {
                    return
                }

                show()
                // All queued paths are written in one updateChildren call. Either every field and
                // deletion is applied or none is.
                FirebaseDatabase.getInstance().reference.updateChildren(map)
                    .addOnSuccessListener {
                        hide()

                        // The local photo timeline cache is reset only after the server confirms
                        // the deletion.
                        if (clearAllData) App.userPrivate?.phototl = HashMap()

                        comment?.let {
                            App.userPublic?.comment = it
                        }

                        // The old nickname is read before it is overwritten on the next line, so
                        // the view model receives both the old and the new name. The admin event
                        // follows.
                        nickName?.let {
                            App.userPublic?.nickname?.let {
                                changeProfileViewModel.updateChangeNickname(it, nickName)
                            }
                            App.userPublic?.nickname = nickName

                            EventBus.publish(
                                SendToAdminEvent(
                                    hashMapOf(
                                        "type" to "Nickname",
                                        "nickName" to nickName
                                    )
                                )
                            )
                        }

                        area?.let {
                            App.userPublic?.area = it

                        }

                        areaHidden?.let {
                            App.userPublic?.areahidden = it
                        }

                        birthHidden?.let {
                            App.userPublic?.birthhidden = it
                        }

                        genderHidden?.let {
                            App.userPublic?.genderhidden = it
                        }


                        // Published after every changed field has been copied into App.userPublic,
                        // so listeners see the complete new profile.
                        EventBus.publish(UserPublicChangeEvent())

                        if (containBannedMacro) {
                            EventBus.publish(
                                ContainedBannedMacroEvent("닉네임/코멘트에")
                            )
                        }
                        // Both OK and cancelling the dialog pop the back stack, leaving the screen
                        // once the save has succeeded.
                        context?.alert {
                            message = "정보가 변경되었습니다."
                            positiveButton(android.R.string.ok) {
                                fragmentManager?.popBackStack()
                            }
                            onCancelled {
                                fragmentManager?.popBackStack()
                            }

                        }?.show()


                    }.addOnFailureListener {
                        // On failure App.userPublic is left unchanged, although the Storage and
                        // Firestore deletes started above may already have run.
                        hide()
                        activity?.let {
                            Toast.makeText(it, "오류가 발생했습니다. 다시 시도해주세요.", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
            }
        }
    }

}
