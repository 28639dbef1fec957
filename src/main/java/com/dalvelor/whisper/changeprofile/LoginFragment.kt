/*
 * Registers a new user profile from a form of gender, birth year, area, hidden flags and nickname,
 * and writes it to Firebase Realtime Database. checkDuplicate runs a single-value query for the
 * trimmed nickname and, when no node matches, adds that name to mCheckedNicknameSet. login refuses
 * any nickname not in that set, so a successful check of the exact same text must come first.
 * login then writes the private and public user nodes in one multi-path update. On success it
 * fills App's cached user objects and publishes LoginCompleteEvent and SendToAdminEvent on
 * EventBus.
 */
package com.dalvelor.whisper.changeprofile

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.core.os.bundleOf

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ServerValue
import com.google.firebase.database.ValueEventListener
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.model.UserPrivate
import com.dalvelor.whisper.event.SendToAdminEvent
import com.dalvelor.whisper.event.LoginCompleteEvent
import com.dalvelor.whisper.util.containBannedMacro
import com.dalvelor.whisper.util.containsEmpty
import com.dalvelor.whisper.util.isFiltered
import com.dalvelor.whisper.util.nickNameLength
import com.dalvelor.whisper.util.prod
import com.dalvelor.whisper.util.registerDeviceInfo
import com.dalvelor.whisper.util2.AppUtils
import com.dalvelor.whisper.util2.clicks
import com.dalvelor.whisper.manager.AppConfigManager
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.ui.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_login.*

import java.util.Calendar
import java.util.HashMap
import java.util.HashSet

class LoginFragment() : BaseFragment(R.layout.fragment_login) {

    /**
     * Nicknames a query reported as free; entries are never removed here, so a name once cleared
     * stays accepted by login and by the text watcher for the rest of this fragment's life.
     */
    var mCheckedNicknameSet = HashSet<String>()
    /**
     * Birth year from sp_birth, kept as -1 until the spinner reports a selection; login treats -1
     * as missing information.
     */
    var selectedBirth = -1

    /**
     * Local checks (empty, length, filtered words) each return early before any network call, so
     * only plausible names reach the query.
     */
    private fun checkDuplicate() {
        AppUtils.hideKeyboard(activity)
        val nickName = editNickname?.editableText.toString().trim()

        if (nickName.isEmpty()) {
            activity?.let { Toast.makeText(it, R.string.enter_nickname, Toast.LENGTH_SHORT).show() }
            return
        }

        // Shows no toast of its own on failure, unlike the empty and filtered cases around it.
        if (!nickName.nickNameLength(context)) {
            return
        }
        if (nickName.isFiltered()) {
            activity?.let { Toast.makeText(it, R.string.banned_word_included, Toast.LENGTH_SHORT).show() }
            return
        }

        val userPublicRef = AppEnvironment.ROOT + "/userpublic"
        if(userPublicRef.containsEmpty(activity)){
            return
        }

        val task = FirebaseDatabase.getInstance().reference
        // Matches nodes under ROOT/userpublic whose nickname child equals the trimmed text
        // exactly, so a name differing only by surrounding spaces or letter case counts as a
        // different name.
        val query = task.child(userPublicRef).orderByChild("nickname").equalTo(nickName)

        query.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onCancelled(error: DatabaseError) {
                activity?.let { Toast.makeText(it, "error" + error.message, Toast.LENGTH_SHORT).show() }
            }

            // A null value means no node matched, so the name is free; a taken name only gets the
            // toast and leaves the set and button unchanged.
            override fun onDataChange(snapshot: DataSnapshot) {
                activity?.let {
                    Toast.makeText(
                        it,
                        if (snapshot.value == null) R.string.available_nickname else R.string.nickname_already_exists,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
                if (snapshot.value == null) {
                    if (!mCheckedNicknameSet.contains(nickName)) {
                        mCheckedNicknameSet.add(nickName)
                    }
                    btnCheckDuplication?.setBackgroundResource(R.drawable.shape_duplication_success)
                }
            }
        })
    }

    /**
     * Every early exit calls hide() before returning, and the update callback calls it too, so
     * each path through login reaches hide() once.
     */
    private fun login() {

        val nickName = editNickname?.editableText.toString().trim()

        val gender = rg_gender.checkedRadioButtonId == R.id.rb_male

        // No radio button checked gives -1, rb_male gives 0, and any other checked button gives 1.
        val intGender = if (rg_gender.checkedRadioButtonId == -1) -1 else if (gender) 0 else 1
        val intBirth = selectedBirth

        // di comes from instance() and falls back to an empty string when the argument is absent;
        // it is written to userprivate/di.
        val di = arguments?.getString(KEY_DI, "") ?: ""

        if (intGender == -1 || intBirth == -1) {
            hide()
            context?.let { Toast.makeText(it, R.string.wrong_information_restart_app, Toast.LENGTH_SHORT).show() }
            return
        }

        if (nickName.isEmpty()) {
            hide()
            activity?.let { Toast.makeText(it, R.string.enter_nickname, Toast.LENGTH_SHORT).show() }
            return
        }

        if (!nickName.nickNameLength(context)) {
            hide()
            return
        }

        // Requires an earlier successful checkDuplicate for this exact trimmed text; typing a new
        // name after checking another fails here.
        if (!mCheckedNicknameSet.contains(nickName)) {
            hide()
            activity?.let { Toast.makeText(it, getString(R.string.duplicate_nickname_first), Toast.LENGTH_SHORT).show() }
            return
        }

        // The result marks the name as blocked in both records and also sets keycnt to 0.
        val nickNameBlock = nickName.containBannedMacro(database)

        val pos = spinnerArea?.selectedItemPosition ?: 0
        val areaHidden = this.areaHidden.isChecked
        val birthHidden = this.birthHidden.isChecked
        val genderHidden = this.genderHidden.isChecked

        val timeMillis = System.currentTimeMillis()
        // Each *Updated value joins the field's digits with the millisecond time and parses the
        // result as a Long: area 3 at 1700000000000 gives 31700000000000, birth 1990 gives
        // 19901700000000000, and gender 0 drops its leading zero to give 1700000000000.
        val areaUpdated = "$pos$timeMillis".toLong()
        val genderUpdated = "$intGender$timeMillis".toLong()
        val birthUpdated = "$intBirth$timeMillis".toLong()

        val uid = App.UID

        // The cached object uses the client clock, while the stored keyUpdated and created use
        // ServerValue.TIMESTAMP, so cached and stored times can differ.
        val userPrivate = UserPrivate(
            keycnt = if (AppConfigManager.instance.isEmulator || nickNameBlock) 0 else 2,
            keyUpdated = timeMillis,
            created = timeMillis,
            os = "ANDROID",
            uuid = uid,
            isPushMessage = true,
            isPushStory = true
        )

        val userPublic = UserPublic(
            area = pos,
            areahidden = areaHidden,
            birth = intBirth,
            birthhidden = birthHidden,
            comment = "[신입]메세지를 기다리고 있습니다.",
            gender = intGender,
            genderhidden = genderHidden,
            nickname = nickName,
            updated = timeMillis,
            areaupdated = areaUpdated,
            birthupdated = birthUpdated,
            genderupdated = genderUpdated,
            uuid = uid,
            created = timeMillis,
            nickNameBlocked = nickNameBlock
        )

        // One updateChildren call makes every listed path succeed or fail together. Writing single
        // child paths sets only these keys and leaves the other children of the nodes alone. The
        // Realtime Database keeps no empty nodes, so the empty HashMap entries leave those paths
        // absent.
        val multiData: MutableMap<String, Any> = mutableMapOf()
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/bannedcnt"] = 0
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/banneddt"] = 0L
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/block"] = HashMap<String, Boolean>()
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/blocked"] = HashMap<String, Boolean>()
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/chatting"] = HashMap<String, Boolean>()
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/phototl"] = HashMap<String, Boolean>()
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/phototlauth"] = HashMap<String, Boolean>()
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/storylist"] = HashMap<String, Boolean>()
        // Same rule as userPrivate.keycnt: 0 on an emulator or for a blocked nickname, otherwise
        // 2.
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/keycnt"] = if (AppConfigManager.instance.isEmulator || nickNameBlock) 0 else 2
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/keyUpdated"] = ServerValue.TIMESTAMP
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/os"] = "ANDROID"
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/push"] = true
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/isPushMessage"] = true
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/isPushStory"] = true
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/reportcnt"] = 0
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/reportdt"] = 0L
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/rewardcnt"] = 0
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/rewarddt"] = 0L
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/token"] = ""
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/uuid"] = uid
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/panelty"] = 0
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/forcecheck"] = false
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/created"] = ServerValue.TIMESTAMP
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/bannedReply"] = false
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/isReview"] = false
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/visitCnt"] = 0
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/lastVisit"] = 0L
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/stealCnt"] = 0
        multiData["${AppEnvironment.ROOT}/userprivate/$uid/di"] = di

        // messagecnt, thumbnail, isChattingMax, faceRep and authorized are written only here and
        // are not passed to the cached UserPublic.
        multiData["${AppEnvironment.ROOT}/userpublic/$uid/area"] = pos
        multiData["${AppEnvironment.ROOT}/userpublic/$uid/areahidden"] = areaHidden
        multiData["${AppEnvironment.ROOT}/userpublic/$uid/birth"] = intBirth
        multiData["${AppEnvironment.ROOT}/userpublic/$uid/birthhidden"] = birthHidden
        multiData["${AppEnvironment.ROOT}/userpublic/$uid/comment"] = "[신입]메세지를 기다리고 있습니다."
        multiData["${AppEnvironment.ROOT}/userpublic/$uid/gender"] = intGender
        multiData["${AppEnvironment.ROOT}/userpublic/$uid/genderhidden"] = genderHidden
        multiData["${AppEnvironment.ROOT}/userpublic/$uid/messagecnt"] = 0
        multiData["${AppEnvironment.ROOT}/userpublic/$uid/nickname"] = nickName
        multiData["${AppEnvironment.ROOT}/userpublic/$uid/updated"] = ServerValue.TIMESTAMP
        multiData["${AppEnvironment.ROOT}/userpublic/$uid/areaupdated"] = areaUpdated
        multiData["${AppEnvironment.ROOT}/userpublic/$uid/birthupdated"] = birthUpdated
        multiData["${AppEnvironment.ROOT}/userpublic/$uid/genderupdated"] = genderUpdated
        multiData["${AppEnvironment.ROOT}/userpublic/$uid/thumbnail"] = ""
        multiData["${AppEnvironment.ROOT}/userpublic/$uid/uuid"] = uid
        multiData["${AppEnvironment.ROOT}/userpublic/$uid/isChattingMax"] = false
        multiData["${AppEnvironment.ROOT}/userpublic/$uid/created"] = ServerValue.TIMESTAMP
        multiData["${AppEnvironment.ROOT}/userpublic/$uid/faceRep"] = false
        multiData["${AppEnvironment.ROOT}/userpublic/$uid/nickNameBlocked"] = nickNameBlock
        multiData["${AppEnvironment.ROOT}/userpublic/$uid/authorized"] = true

        FirebaseDatabase.getInstance().reference.updateChildren(multiData, object : DatabaseReference.CompletionListener {
            override fun onComplete(error: DatabaseError?, ref: DatabaseReference) {
                hide()

                // On success the cache is set first, device info is registered only if a context
                // is still attached, and then both events are published. On failure only a toast
                // appears and App state stays as it was.
                if (error == null) {
                    App.userPrivate = userPrivate
                    App.userPublic = userPublic
                    context?.let {
                        it.registerDeviceInfo(uid, nickName)
                    }
                    EventBus.publish(LoginCompleteEvent())
                    EventBus.publish(SendToAdminEvent(mapOf("type" to "Nickname", "nickName" to nickName)))
                } else activity?.let { Toast.makeText(it, "저장 실패, 다시 시도하세요 " + error.message, Toast.LENGTH_SHORT).show() }
            }
        })

    }


    /**
     * Wires both buttons through clicks with the fragment's disposables, recolors the check button
     * as the nickname changes, and fills the area and birth spinners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnCheckDuplication?.clicks(disposables = disposables) {
            checkDuplicate()
        }
        editNickname?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Green when the current trimmed text has already passed a check, red otherwise.
                // Editing away from a checked name turns it red, and typing a checked name again
                // turns it green without a new query.
                val isDuplicated = if (mCheckedNicknameSet.isEmpty()) false else mCheckedNicknameSet.contains(editNickname?.editableText.toString().trim())
                btnCheckDuplication?.setBackgroundResource(
                    if (isDuplicated) R.drawable.shape_duplication_success else R.drawable.shape_duplication_fail
                )
            }
        })

        // login stores selectedItemPosition as the area, so the order of areaList defines the
        // stored area codes.
        spinnerArea?.adapter = activity?.let {
            ArrayAdapter(
                it, R.layout.item_spinner_dropdown, AppConfigManager.instance.areaList
            )
        }

        btnLogin?.clicks(disposables = disposables) {
            login()
        }
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // until excludes its upper end, so for current year Y this gives 40 years, reversed to run
        // from Y-20 down to Y-59.
        val years = (year - 59 until year - 19).toList().reversed()

        sp_birth.adapter = ArrayAdapter(requireActivity(), R.layout.item_spinner_dropdown, years);

        sp_birth.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                // Indexes the same reversed list given to the adapter, so positions map straight
                // to years.
                val selectedBirth = years[position]
                this@LoginFragment.selectedBirth = selectedBirth
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    companion object {

        /**
         * "whisper" when ROOT.prod() is true, otherwise "whisperdev".
         */
        val FILEPATH = if (AppEnvironment.ROOT.prod()) "whisper" else "whisperdev"

        private const val KEY_DI = "KEY_DI"

        /**
         * Stores di in the arguments under KEY_DI so login can read it back through arguments.
         */
        fun instance(di: String = "") = LoginFragment().apply {
            arguments = bundleOf(
                KEY_DI to di
            )
        }
    }
}
