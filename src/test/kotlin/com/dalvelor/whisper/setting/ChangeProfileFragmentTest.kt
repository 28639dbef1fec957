/*
 * Drives the profile change screen inside a real MainActivity under Robolectric, with App's static
 * user fields and the Firebase data seeded first. The first test walks the nickname
 * check-then-save flow through its toasts. It confirms that the new nickname reaches the realtime
 * database and App.userPublic, and leaves one record in the nickname history collection. The
 * second test changes the comment, area and hidden flag together with the clear-all-data option,
 * then checks what was written or removed in the realtime database, Storage, App state and the
 * settings header. App's fields are static and shared between tests, so each test sets the ones it
 * needs and stop() empties the face list.
 */
package com.dalvelor.whisper.setting

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.changeprofile.ChangeProfileFragment
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.Chatting
import com.dalvelor.whisper.model.UserPrivate
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.ui.base.MainActivity
import com.dalvelor.whisper.util.showFragmentInManager
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChangeProfileFragmentTest {
    /**
     * Every activity built here is kept so that stop() can tear it down after the test.
     */
    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun stop() {
        // Each activity is taken through pause, stop and destroy before the shared static state is
        // cleared and Koin is stopped.
        controllers.forEach { it.pause().stop().destroy() }
        // The second test adds to App.faceList, which is static and would otherwise carry over
        // into later tests.
        App.faceList.clear()
        stopKoin()
    }

    /**
     * Runs the main-looper tasks due within the next two simulated seconds. Each tap and read is
     * followed by it, so their callbacks have run before the asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun aNicknameMustBeGivenAndFreeBeforeItIsSaved() {
        val uid = "change-profile-user"
        val users = FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/userpublic")
        // Another user already holds this nickname, so checking it must report a duplicate.
        users.child("change-profile-other").setValue(mapOf("nickname" to "있는닉"))
        // App's user fields are set before the activity is built.
        App.UID = uid
        App.userPrivate = UserPrivate(uuid = uid)
        App.userPublic = UserPublic(uuid = uid, nickname = "원래닉", comment = "원래 코멘트", birth = 1995)
        users.child(uid).setValue(mapOf("nickname" to "원래닉", "comment" to "원래 코멘트"))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers.add(it) }.get()
        activity.supportFragmentManager.showFragmentInManager(ChangeProfileFragment())
        idle()
        val nickname = activity.findViewById<EditText>(R.id.editNickname)!!
        val check = activity.findViewById<View>(R.id.btnCheckDuplication)!!
        val save = activity.findViewById<View>(R.id.btnChange)!!
        // Every tap is followed by idle(), so each toast below belongs to that tap.
        fun tap(view: View) { view.performClick(); idle() }

        // An empty nickname is checked first and must be refused before any lookup.
        nickname.setText("")
        tap(check)
        assertEquals("별명을 입력하세요.", ShadowToast.getTextOfLatestToast())

        nickname.setText("있는닉")
        tap(check)
        assertEquals("이미 존재하는 닉네임입니다.", ShadowToast.getTextOfLatestToast())
        // Saving right after a failed check is refused: only a successful duplicate check allows a
        // save.
        tap(save)
        assertEquals("별명 중복체크를 먼저 해주세요.", ShadowToast.getTextOfLatestToast())

        nickname.setText("새닉네임")
        tap(check)
        assertEquals("사용 가능한 닉네임입니다.", ShadowToast.getTextOfLatestToast())
        // This save opens a confirmation dialog, and only its positive button performs the change.
        tap(save)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        // `stored` stays null until the single-value listener fires during the next idle().
        var stored: String? = null
        users.child("$uid/nickname").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { stored = snapshot.getValue(String::class.java) }
            override fun onCancelled(error: DatabaseError) {}
        })
        var history = 0
        // Only one save got through, so the history collection must hold exactly one record; the
        // refused save wrote none.
        FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-changeNicknameHistory").get()
            .addOnSuccessListener { history = it.size() }
        // One idle() lets both reads finish before the asserts.
        idle()
        assertEquals("새닉네임", stored)
        assertEquals("새닉네임", App.userPublic?.nickname)
        assertEquals(1, history)
    }

    @Test
    fun commentAreaAndHiddenFlagsAreSavedAndClearingAllDataEndsTheChats() {
        val uid = "change-profile-clear"
        val root = FirebaseDatabase.getInstance().reference.child(AppEnvironment.ROOT)
        App.UID = uid
        App.userPrivate = UserPrivate(uuid = uid)
        App.userPublic = UserPublic(uuid = uid, nickname = "원래닉", comment = "원래 코멘트", birth = 1995, area = 0)
        // An open chat with partner cp-partner. Clearing all data must flag it finished on both
        // sides and drop its messages.
        App.chattingList["cp-chat"] = Chatting("안녕", 1L, "cp-chat", "cp-partner")
        root.child("chattingmessage/cp-chat/m1").setValue(mapOf("content" to "안녕"))
        root.child("timeline/$uid").setValue(mapOf("t1" to true))
        val storage = FirebaseStorage.getInstance().reference
        // The face id and its photo and thumbnail under prod/face and prod/facethumbnail: both
        // files must be gone afterwards.
        App.faceList.add("cp-face")
        storage.child("prod/face/cp-face.jpg").putBytes(byteArrayOf(1))
        storage.child("prod/facethumbnail/cp-face.jpg").putBytes(byteArrayOf(1))

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers.add(it) }.get()
        // The screen is opened from SettingFragment so that the return to the settings header can
        // be checked at the end.
        activity.supportFragmentManager.showFragmentInManager(SettingFragment())
        idle()
        activity.findViewById<View>(R.id.btnChangeProfile)!!.performClick()
        idle()
        activity.findViewById<EditText>(R.id.editComment)!!.setText("새 코멘트입니다")
        // Spinner position 2 is expected back as 2L, since the realtime database returns whole
        // numbers as Long.
        activity.findViewById<Spinner>(R.id.spinnerArea)!!.setSelection(2)
        activity.findViewById<CheckBox>(R.id.areaHidden)!!.isChecked = true
        activity.findViewById<CheckBox>(R.id.checkClearAllData)!!.isChecked = true
        activity.findViewById<View>(R.id.btnChange)!!.performClick()
        idle()
        // With clear-all-data ticked, saving first shows a warning dialog, and its positive button
        // performs both the change and the clearing.
        val ask = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals(true, shadowOf(ask).message.startsWith("*경고*"))
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        fun value(path: String): Any? {
            // The "unread" sentinel tells a read that never completed apart from a path that holds
            // null.
            var value: Any? = "unread"
            root.child(path).get().addOnSuccessListener { value = it.value }
            idle()
            return value
        }
        assertEquals("새 코멘트입니다", value("userpublic/$uid/comment"))
        assertEquals(2L, value("userpublic/$uid/area"))
        assertEquals(true, value("userpublic/$uid/areahidden"))
        // The nickname is removed while the changed comment, area and hidden flag are present, so
        // the clearing and the profile write both take effect.
        assertNull(value("userpublic/$uid/nickname"))
        // The same chat is flagged finished in the user's own list and in the partner's list.
        assertEquals(true, value("chattingList/$uid/cp-chat/isFinished"))
        assertEquals(true, value("chattingList/cp-partner/cp-chat/isFinished"))
        assertNull(value("chattingmessage/cp-chat"))
        assertNull(value("timeline/$uid"))
        fun stored(path: String): Boolean? {
            var found: Boolean? = null
            // getBytes fails for a missing object, so false means deleted. null would mean the
            // call never completed.
            storage.child(path).getBytes(1024).addOnCompleteListener { found = it.isSuccessful }
            idle()
            return found
        }
        // one's face photos are deleted where they were uploaded
        assertEquals(false, stored("prod/face/cp-face.jpg"))
        assertEquals(false, stored("prod/facethumbnail/cp-face.jpg"))
        assertEquals("새 코멘트입니다", App.userPublic?.comment)
        assertEquals(true, App.userPublic?.areahidden)
        // The last dialog confirms the change, and its positive button leads back to the settings
        // screen.
        val done = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertEquals("정보가 변경되었습니다.", shadowOf(done).message.toString())
        // back on the settings, the header shows the changed profile
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("새 코멘트입니다", activity.findViewById<TextView>(R.id.settingComment)!!.text.toString())
    }
}
