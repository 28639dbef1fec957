/*
 * Tests the settings screen inside MainActivity under Robolectric: the daily free key charge, the
 * header, the menu rows, the requests to lift a nickname block or a penalty, the profile and
 * key-charge buttons, and withdrawal. open() seeds App's static user state and shows
 * SettingFragment. Each test then taps views and checks toasts, dialogs, the fragment back stack,
 * started intents and the PlusTransactionEvents published on the EventBus. Each key change is seen
 * as such an event, carrying the realtime database path of the key count and the amount.
 * Asynchronous Firebase results are awaited with idle(), or with waitFor's repeated polling where
 * a single pass is not enough.
 */
package com.dalvelor.whisper.setting

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.billing.ChargeKeyFragment
import com.dalvelor.whisper.changeprofile.ChangeProfileFragment
import com.dalvelor.whisper.event.KeyCountChangeEvent
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.manager.AppConfigManager
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.AppVersion
import com.dalvelor.whisper.model.BanUser
import com.dalvelor.whisper.model.ReviewStatus
import com.dalvelor.whisper.model.UserPrivate
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.blocklist.BlockListFragment
import com.dalvelor.whisper.browser.BrowserFragment
import com.dalvelor.whisper.profile.ProfileFragment
import com.dalvelor.whisper.room.AppDatabase
import com.dalvelor.whisper.settings.push.PushSettingFragment
import com.dalvelor.whisper.ui.info.remote.CustomerFragment
import com.dalvelor.whisper.room.entity.LocalBlockUser
import com.dalvelor.whisper.ui.base.MainActivity
import com.dalvelor.whisper.util.showFragmentInManager
import com.google.firebase.Timestamp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest : KoinComponent {
    /**
     * Every activity built through open() is kept here so stop() can tear it down.
     */
    private val controllers = mutableListOf<ActivityController<MainActivity>>()
    /**
     * Lazily resolved, and used only by the withdrawal test to seed and check the local block
     * list.
     */
    private val database: AppDatabase by inject()

    @After
    fun stop() {
        controllers.forEach { it.pause().stop().destroy() }
        // The penalty test sets App.banUser. Resetting it here keeps the ban group hidden in the
        // other tests, which the header test relies on.
        App.banUser = null
        App.faceList.clear()
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * Up to 100 rounds, each idling two simulated seconds and then sleeping 50 ms of real time, so
     * work on background threads can finish. Throws with the label `what` if the condition never
     * holds.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(100) { idle(); if (condition()) return; Thread.sleep(50) }
        throw AssertionError("never came: $what")
    }

    /**
     * keyUpdated = 0 makes the daily charge available. The public profile is seeded with the
     * values the header test expects: nickname blocked by default, birth year hidden, gender 0 and
     * the thumbnail under review.
     */
    private fun open(uid: String, keycnt: Int, nickNameBlocked: Boolean = true): MainActivity {
        App.UID = uid
        App.userPrivate = UserPrivate(uuid = uid, keycnt = keycnt, keyUpdated = 0L)
        App.userPublic = UserPublic(uuid = uid, nickname = "설정닉", comment = "안녕하세요", nickNameBlocked = nickNameBlocked,
            birth = 1995, birthhidden = true, gender = 0, thumbnailStatus = ReviewStatus.WAITING.value)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers.add(it) }.get()
        AppConfigManager.instance.setEmulator(false)
        activity.supportFragmentManager.showFragmentInManager(SettingFragment())
        idle()
        return activity
    }

    @Test
    fun theDailyFreeChargeIsGivenOnceIn24Hours() {
        val uid = "setting-daily"
        val events = mutableListOf<PlusTransactionEvent>()
        // The subscription is made before the first tap so that every key event is captured.
        val sub = EventBus.listen(PlusTransactionEvent::class.java).subscribe { events.add(it) }
        val activity = open(uid, 3)
        val button = activity.findViewById<View>(R.id.btnDailyCharge)!!
        assertEquals(View.VISIBLE, button.visibility)

        button.performClick()
        idle()
        // The first charge with 3 keys, no bans and a thumbnail under review publishes +5 to
        // ROOT/userprivate/uid/keycnt.
        assertEquals(listOf(PlusTransactionEvent("${AppEnvironment.ROOT}/userprivate/$uid/keycnt", 5)), events)
        // A successful charge stamps keyUpdated, which starts the 24-hour lock.
        assertTrue((App.userPrivate?.keyUpdated ?: 0L) > 0L)

        // After charging, the button shows the time left, which just after the charge is 23:59 and
        // some seconds.
        assertTrue(activity.findViewById<TextView>(R.id.btnDailyCharge)!!.text.matches(Regex("23:59:\\d\\d")))

        // A second tap within 24 hours publishes nothing and shows the refusal toast.
        button.performClick()
        idle()
        assertEquals(1, events.size)
        assertEquals("아직 일일무료충전 할 수 없습니다.", ShadowToast.getTextOfLatestToast())

        // the amount: less by the ban count, one more for a passed thumbnail, at most 10 in all
        fun charge(keycnt: Int, bannedcnt: Int, thumbnailStatus: Int): Int? {
            // keyUpdated is reset to 0 on every call, so each call can charge again despite the
            // lock.
            App.userPrivate = UserPrivate(uuid = uid, keycnt = keycnt, keyUpdated = 0L, bannedcnt = bannedcnt)
            App.userPublic = App.userPublic!!.copy(thumbnail = "t", thumbnailStatus = thumbnailStatus)
            events.clear()
            button.performClick()
            idle()
            // null when no event was published.
            return events.singleOrNull()?.value
        }
        // The expected values work out as follows. 3 keys with a passed thumbnail gets 5+1=6, a
        // total of 9. One ban gets 3 and two bans get 1, so each ban takes away 2. 8 keys gets 2
        // because the total stops at 10. 10 keys gets no event at all.
        assertEquals(6, charge(3, 0, ReviewStatus.PASSED.value))
        assertEquals(3, charge(3, 1, ReviewStatus.WAITING.value))
        assertEquals(1, charge(3, 2, ReviewStatus.FAILED.value))
        assertEquals(2, charge(8, 0, ReviewStatus.NOT_REGISTERED.value))
        assertEquals(null, charge(10, 0, ReviewStatus.PASSED.value))
        sub.unsubscribe()
        // the key count changing while the countdown runs, then leaving: no countdown is left to tick
        charge(3, 0, ReviewStatus.WAITING.value)
        EventBus.publish(KeyCountChangeEvent())
        idle()
        // Popping removes SettingFragment's view, and the following idle() runs anything still
        // scheduled against it.
        activity.supportFragmentManager.popBackStackImmediate()
        idle()
    }

    @Test
    fun theHeaderShowsTheUserAndTheThumbnailOpensTheOwnProfile() {
        val activity = open("setting-header", 3)
        assertEquals("설정닉", activity.findViewById<TextView>(R.id.nickname)!!.text.toString())
        assertEquals("안녕하세요", activity.findViewById<TextView>(R.id.settingComment)!!.text.toString())
        // Birth 1995 with birthhidden true is shown as the year plus a hidden marker, and gender 0
        // is shown as the text asserted next.
        assertEquals("1995년생(비공개)", activity.findViewById<TextView>(R.id.birth)!!.text.toString())
        assertEquals("남", activity.findViewById<TextView>(R.id.gender)!!.text.toString())
        // The key text shows the 3 keys seeded by open() against the maximum of 10.
        assertEquals("보유열쇠 : 3 / 10", activity.findViewById<TextView>(R.id.btnKey)!!.text.toString())
        assertEquals("일일충전 무료", activity.findViewById<TextView>(R.id.btnDailyCharge)!!.text.toString())
        assertEquals("심사중", activity.findViewById<TextView>(R.id.textThumbnailStatus)!!.text.toString())
        // App.banUser is null, so the ban group is GONE.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.groupBanUser)!!.visibility)
        activity.findViewById<View>(R.id.btnThumbnail)!!.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.last() is ProfileFragment)
    }

    @Test
    fun theMenuRowsOpenTheirScreensAndTheUpdateTheStore() {
        val activity = open("setting-menu", 3)
        // The app version is set before the rows are built, so the version row is bound against a
        // current version of 999.0.0.
        AppConfigManager.instance.appVersion = AppVersion(current = "999.0.0")
        fun row(position: Int): View {
            // Flag 0 pops every entry above the one named "SettingFragment" and keeps that entry,
            // so each row is tapped from the settings screen.
            activity.supportFragmentManager.popBackStackImmediate("SettingFragment", 0)
            idle()
            val list = activity.supportFragmentManager.fragments.last { it is SettingFragment }.requireView()
                .findViewById<RecyclerView>(R.id.settingList)!!
            // measure(0, 0) uses UNSPECIFIED specs. A RecyclerView only creates view holders once
            // it is laid out, and 3000 px is tall enough for row 6 to exist; otherwise the lookup
            // returns null.
            list.measure(0, 0); list.layout(0, 0, 1080, 3000)
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }
        fun opened(position: Int): Any {
            row(position).performClick()
            idle()
            return activity.supportFragmentManager.fragments.last()
        }
        // Position 0 opens push settings and 1 opens the block list. Position 5, the withdrawal
        // row, is left to its own test.
        assertTrue(opened(0) is PushSettingFragment)
        assertTrue(opened(1) is BlockListFragment)
        // Row 2 starts an external activity instead of a fragment, so the URL of the started
        // intent is checked. nextStartedActivity also removes that intent from the queue.
        assertEquals("http://m.police.go.kr/m/main.html", (opened(2).let { shadowOf(activity).nextStartedActivity.dataString }))
        assertTrue(opened(3) is BrowserFragment)
        assertTrue(opened(4) is CustomerFragment)
        val version = row(6)
        assertTrue(version.findViewById<TextView>(R.id.versionName)!!.text.startsWith("버전정보 :  "))
        version.findViewById<View>(R.id.btnUpdate)!!.performClick()
        idle()
        // The update button opens the market URI for this package.
        assertEquals("market://details?id=${activity.packageName}", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun theNicknameUnblockRequestCostsAKeyAndIsRefusedWhilePendingOrWithin24Hours() {
        val uid = "setting-nick"
        val events = mutableListOf<PlusTransactionEvent>()
        val sub = EventBus.listen(PlusTransactionEvent::class.java).subscribe { events.add(it) }
        val activity = open(uid, 3)
        val button = activity.findViewById<View>(R.id.btnRequestNicknameBlock)!!
        // open() seeded nickNameBlocked = true, so the nickname block text is shown.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.nicknameBlockText)!!.visibility)

        button.performClick()
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Confirming writes a type 8 report with this user as reporter and spends one key (-1).
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val reports = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-report")
        var found: String? = null
        // `found` gets the id of the first matching report, or null if there is none.
        reports.whereEqualTo("reporter", uid).whereEqualTo("type", 8).get().addOnSuccessListener { found = it.documents.firstOrNull()?.id }
        idle()
        assertNotNull(found)
        assertEquals(listOf(PlusTransactionEvent("${AppEnvironment.ROOT}/userprivate/$uid/keycnt", -1)), events)

        // a request still pending
        button.performClick()
        idle()
        assertEquals("이미 요청중입니다.", ShadowToast.getTextOfLatestToast())

        // answered, but within 24 h of the last one
        reports.document(found!!).delete()
        idle()
        // No report is pending any more, so this refusal comes from the 24-hour limit since the
        // last request.
        button.performClick()
        idle()
        assertEquals("나중에 다시 시도하세요.", ShadowToast.getTextOfLatestToast())
        // Refused requests cost nothing: the key event from the first request is still the only
        // one.
        assertEquals(1, events.size)
        sub.unsubscribe()
    }

    @Test
    fun thePenaltyReleaseRequestNeedsTheSentenceCostsAKeyAndIsRefusedWhilePendingOrWithin24Hours() {
        val uid = "setting-ban"
        // The ban is created 3,600,000 ms (one hour) ahead of now. Its resultString must appear in
        // the ban text.
        App.banUser = BanUser(created = Timestamp(Date(System.currentTimeMillis() + 3600000L)), resultString = "욕설", user = uid)
        val events = mutableListOf<PlusTransactionEvent>()
        val sub = EventBus.listen(PlusTransactionEvent::class.java).subscribe { events.add(it) }
        // nickNameBlocked = false here, unlike open()'s default.
        val activity = open(uid, 3, nickNameBlocked = false)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.groupBanUser)!!.visibility)
        assertTrue(activity.findViewById<TextView>(R.id.txtBanUser)!!.text.contains("욕설"))
        val button = activity.findViewById<View>(R.id.btnRequestBanUser)!!
        // Depth-first search of a view tree for the first EditText, used to reach the dialog's
        // input field.
        fun View.editText(): EditText? = this as? EditText
            ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).editText() } }
        fun request(sentence: String) {
            button.performClick()
            idle()
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            dialog.window!!.decorView.editText()!!.setText(sentence)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
        }

        // A partial sentence is refused with a toast that quotes the sentence required. No report
        // is written and no key is spent.
        request("고운말")
        assertEquals("바르고 고운말을 사용하겠습니다. 문구를 정확히 입력하세요.", ShadowToast.getTextOfLatestToast())
        request("바르고 고운말을 사용하겠습니다")
        // Here the success toast may take more than one idle() pass, hence the polling.
        waitFor("the request") { ShadowToast.getTextOfLatestToast() == "요청되었습니다." }
        val reports = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-report")
        var found: String? = null
        // Penalty release requests are stored as type 9, where nickname unblock requests use type
        // 8.
        reports.whereEqualTo("reporter", uid).whereEqualTo("type", 9).get().addOnSuccessListener { found = it.documents.firstOrNull()?.id }
        waitFor("the type 9 report") { found != null }
        assertEquals(listOf(PlusTransactionEvent("${AppEnvironment.ROOT}/userprivate/$uid/keycnt", -1)), events)

        button.performClick()
        waitFor("pending refused") { ShadowToast.getTextOfLatestToast() == "이미 요청중입니다." }
        reports.document(found!!).delete()
        idle()
        button.performClick()
        waitFor("24 h refused") { ShadowToast.getTextOfLatestToast() == "나중에 다시 시도하세요." }
        // Only the accepted request spent a key.
        assertEquals(1, events.size)
        sub.unsubscribe()
    }

    @Test
    fun theChangeProfileAndChargeKeyButtonsOpenTheirScreens() {
        val activity = open("setting-buttons", 3)
        activity.findViewById<View>(R.id.btnChangeProfile)!!.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.last() is ChangeProfileFragment)
        // Returns to settings before the next button is tapped.
        activity.supportFragmentManager.popBackStackImmediate()

        activity.findViewById<View>(R.id.btnChargeKey)!!.performClick()
        idle()
        // the root check stays in force: where su can be run (as on this host) the screen is refused
        if (System.getenv("PATH").orEmpty().split(':').any { File(it, "su").canExecute() })
            assertEquals("루팅된 폰으로는 결제를 할 수 없습니다.", ShadowToast.getTextOfLatestToast())
        else assertTrue(activity.supportFragmentManager.fragments.last() is ChargeKeyFragment)
    }

    @Test
    fun withdrawingDeletesTheUsersDataWritesTheRecordClearsLocalDataAndClosesTheApp() {
        val uid = "setting-withdraw"
        val fs = FirebaseFirestore.getInstance()
        // The user's story and report are seeded in Firestore, and both must be deleted by the
        // withdrawal.
        fs.collection("${AppEnvironment.ROOT}-story").document("withdraw-story").set(mapOf("writerUid" to uid))
        fs.collection("${AppEnvironment.ROOT}-report").document("withdraw-report").set(mapOf("reporter" to uid, "type" to 0))
        val db = FirebaseDatabase.getInstance().reference.child(AppEnvironment.ROOT)
        db.child("userpublic/$uid").setValue(mapOf("nickname" to "설정닉"))
        db.child("userprivate/$uid").setValue(mapOf("keycnt" to 3))
        // A local block of withdraw-blocked. Afterwards its blocked entry for this user must read
        // false, and the local list must be empty.
        database.localBlockUserDao().insertBlockUser(LocalBlockUser("withdraw-blocked"))
        val storage = FirebaseStorage.getInstance().reference
        App.faceList.add("withdraw-face")
        storage.child("prod/face/withdraw-face.jpg").putBytes(byteArrayOf(1))
        storage.child("prod/facethumbnail/withdraw-face.jpg").putBytes(byteArrayOf(1))
        val activity = open(uid, 3)
        // The app version is set before the list is bound.
        AppConfigManager.instance.appVersion = AppVersion()
        // PREF_REQUEST_BAN is set to 1 so the reset can be seen: the read below defaults to 0, so
        // 0 means the preference was cleared or zeroed.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putLong(SettingFragment.PREF_REQUEST_BAN, 1L).commit()

        val list = activity.findViewById<RecyclerView>(R.id.settingList)!!
        // 1920 px is tall enough to lay out position 5, the withdrawal row.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        idle()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the farewell") {
            (ShadowAlertDialog.getLatestAlertDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let {
                shadowOf(it).message.toString() == "그동안 속삭임을 이용해 주셔서 감사합니다."
            } == true
        }
        // `exists` stays null until Firestore answers, and waitFor polls for that.
        fun doc(path: String): Boolean? {
            var exists: Boolean? = null
            fs.document(path).get().addOnSuccessListener { exists = it.exists() }
            waitFor(path) { exists != null }
            return exists
        }
        fun value(path: String): Any? {
            // The "unread" sentinel lets waitFor tell a read that has not finished apart from a
            // null value.
            var value: Any? = "unread"
            db.child(path).get().addOnSuccessListener { value = it.value }
            waitFor(path) { value != "unread" }
            return value
        }
        assertEquals(false, doc("${AppEnvironment.ROOT}-story/withdraw-story"))
        assertEquals(false, doc("${AppEnvironment.ROOT}-report/withdraw-report"))
        // The withdrawal leaves a record named by the uid in the ROOT-withdraw collection.
        assertEquals(true, doc("${AppEnvironment.ROOT}-withdraw/$uid"))
        assertNull(value("userpublic/$uid"))
        assertNull(value("userprivate/$uid"))
        // The entry under the blocked user is set to false, not removed.
        assertEquals(false, value("blocked/withdraw-blocked/$uid"))
        for (path in listOf("prod/face/withdraw-face.jpg", "prod/facethumbnail/withdraw-face.jpg")) {
            var found: Boolean? = null
            storage.child(path).getBytes(1024).addOnCompleteListener { found = it.isSuccessful }
            waitFor(path) { found != null }
            assertEquals(false, found)
        }
        // Passes whether the DAO returns null or an empty list.
        assertTrue(database.localBlockUserDao().getAllBlockUserList().isNullOrEmpty())
        assertEquals(0L, PreferenceManager.getDefaultSharedPreferences(activity).getLong(SettingFragment.PREF_REQUEST_BAN, 0L))

        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }
}
