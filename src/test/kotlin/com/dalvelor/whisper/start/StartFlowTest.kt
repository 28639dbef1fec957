/*
 * Runs MainActivity from its launch through the start flow and the main screen: permission notice
 * and requests, the version gate, phone verification, sign-up, consent, returning and banned
 * users, the main tabs and notifications. launch() prepares each run before building the activity:
 * the default FirebaseApp, the consent preferences, ANDROID_ID set to the test uid, granted
 * permissions and the appversion/android record under prod. Tests seed users under the same uid
 * they launch with, act through click() and type() on the fragment in containerFrameLayout, and
 * read dialogs, toasts, Room, Firestore, the Realtime Database and App's global user fields.
 * stop() destroys whatever is still running and clears the global user so no test starts as the
 * previous one.
 */
package com.dalvelor.whisper.start

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.agreement.AgreementFragment
import com.dalvelor.whisper.agreement.PermissionNoticeFragment
import com.dalvelor.whisper.auth.phone.FirebaseSmsFragment
import com.dalvelor.whisper.changeprofile.LoginFragment
import com.dalvelor.whisper.main.MainFragment
import com.dalvelor.whisper.main.PageAdapter
import com.dalvelor.whisper.manager.AppConfigManager
import com.dalvelor.whisper.model.Chatting
import com.dalvelor.whisper.notification.UserNotiFragment
import com.dalvelor.whisper.room.AppDatabase
import com.dalvelor.whisper.room.entity.UserNoti
import com.dalvelor.whisper.splash.SplashFragment
import com.dalvelor.whisper.ui.base.MainActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.rilixtech.widget.countrycodepicker.CountryCodePicker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The start and the main screen, through MainActivity from its launch. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest : KoinComponent {
    /**
     * Used to seed notifications and to read their unread count.
     */
    private val database: AppDatabase by inject()
    /**
     * A getter, so each use takes a fresh reference from the current FirebaseDatabase instance;
     * every path the tests touch lies under prod.
     */
    private val root get() = FirebaseDatabase.getInstance().reference.child("prod")

    /**
     * Every controller made by launch(); a test that launches several times, such as
     * theVersionGate, leaves several here.
     */
    private val launched = mutableListOf<org.robolectric.android.controller.ActivityController<MainActivity>>()

    @After
    fun stop() {
        // the event bus outlives a test: a MainActivity left running would still take its events
        launched.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // The user records are static, so without this the next test would begin with this test's
        // user already loaded.
        App.userPublic = null
        App.userPrivate = null
        stopKoin()
    }

    /**
     * Runs every task already due on the paused main looper, including tasks posted while it runs,
     * but never advances the clock. Delayed work stays pending, and tests use idleFor when time
     * must pass.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts MainActivity as the device [uid], the notice applied and the terms agreed unless told. */
    private fun launch(uid: String, applied: Boolean = true, agreed: Boolean = true, granted: Boolean = true, version: Map<String, Any?> = mapOf("current" to "1.0.0", "min" to "1.0.0")): MainActivity {
        // Every setting is written before the activity is built, so the activity reads them from
        // its first start.
        val app = RuntimeEnvironment.getApplication()
        // the default FirebaseApp (on a device from the google-services resources)
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:0:android:0").build())
        // commit() writes synchronously, so the activity cannot start before the values are
        // stored. With agreed false, all three consent flags are false together.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("KEY_PERMISSION_APPLIED", applied)
            .putBoolean("SERVICE_INFO_AGREED", agreed).putBoolean("PRIVATE_POLICY_AGREED", agreed).putBoolean("LOCATION_INFO_AGREED", agreed).commit()
        // The uid becomes the device id. A test that seeds userpublic/uid and then launches with
        // the same uid therefore starts as that existing user, while an unseeded uid starts as a
        // new device.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, uid)
        // With granted false, the permissions stay ungranted and the activity has to ask for them;
        // aPermissionDeniedForGoodIsNotAskedForAgain depends on this.
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)
        // By default current equals min at 1.0.0. Tests pass other maps to reach the service
        // notice and the forced or optional update. The idle() after it lets the write land before
        // the activity reads it.
        root.child("appversion/android").setValue(version)
        idle()
        // The second idle runs the work the activity posted during setup, so the screen is settled
        // when launch returns.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        launched.add(controller)
        idle()
        return controller.get()
    }

    /**
     * Returns null while no fragment sits in the container.
     */
    private fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.containerFrameLayout)

    private fun MainActivity.click(id: Int) {
        // The !! fails the test when no screen or view with that id is shown; the looper is idled
        // after the click so its results are in place.
        screen()!!.requireView().findViewById<View>(id)!!.performClick()
        idle()
    }

    /**
     * Does not idle; callers idle or click afterwards.
     */
    private fun MainActivity.type(id: Int, text: String) = screen()!!.requireView().findViewById<EditText>(id)!!.setText(text)

    /**
     * Returns "" when no dialog was shown or it has no message view, so assertions compare strings
     * instead of failing on null.
     */
    private fun dialogText(): String {
        val dialog = ShadowDialog.getLatestDialog() ?: return ""
        return dialog.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ""
    }

    private fun seedUser(uid: String, bannedcnt: Int = 0, banneddt: Long = 0L) {
        // The nickname is "n" plus the uid, so seedUser("taken-owner") takes "ntaken-owner".
        root.child("userpublic/$uid").setValue(mapOf("uuid" to uid, "nickname" to "n$uid", "authorized" to true, "created" to 1L))
        // keyUpdated and lastVisit are set to now, so a seeded user counts as visiting on the same
        // day; the ban fields default to 0.
        root.child("userprivate/$uid").setValue(mapOf("uuid" to uid, "bannedcnt" to bannedcnt, "banneddt" to banneddt, "keycnt" to 5,
            "keyUpdated" to System.currentTimeMillis(), "lastVisit" to System.currentTimeMillis(), "created" to 1L))
        idle()
    }

    @Test
    fun firstLaunchShowsThePermissionNoticeThenTheSplash() {
        // applied = false, so the permission notice is the first screen.
        val activity = launch("first-1", applied = false)
        assertTrue(activity.screen() is PermissionNoticeFragment)

        // Applying stores KEY_PERMISSION_APPLIED and is expected to move the start past the
        // notice.
        activity.click(R.id.btnApply)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("KEY_PERMISSION_APPLIED", false))
        assertTrue(activity.screen() !is PermissionNoticeFragment)
    }

    @Test
    fun aPermissionDeniedForGoodIsNotAskedForAgain() {
        // Permissions are left ungranted, so the launch records a permission request.
        val activity = launch("denied-1", granted = false)
        val request = shadowOf(activity).lastRequestedPermission
        // a permission denied for good is denied at once, without asking: asking again would loop
        activity.onRequestPermissionsResult(11, request.requestedPermissions, IntArray(request.requestedPermissions.size) { -1 })
        idle()
        // The request object is expected to be the same instance, meaning no new request was made
        // after the denial. The activity should show the alert_message_permission dialog instead;
        // -1 is PackageManager.PERMISSION_DENIED.
        assertTrue(request === shadowOf(activity).lastRequestedPermission)
        assertEquals(activity.getString(R.string.alert_message_permission), dialogText())
    }

    @Test
    fun theVersionGate() {
        // a service notice ends the app
        var activity = launch("version-1", version = mapOf("current" to "1.0.0", "min" to "1.0.0", "service" to "점검 중입니다"))
        // The service text is shown as the dialog message while the splash is still on screen, and
        // its only way on is closing the app.
        assertEquals("점검 중입니다", dialogText())
        assertTrue(activity.screen() is SplashFragment)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)

        // a forced update: only update or exit
        activity = launch("version-2", version = mapOf("current" to "2.0.0", "min" to "2.0.0"))
        assertEquals(activity.getString(R.string.alert_message_need_update), dialogText())
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)

        // update with no store app on the device: this app's page on the web store
        activity = launch("version-4", version = mapOf("current" to "2.0.0", "min" to "2.0.0"))
        // The web store address is built from this package name.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}"))
        // A browser is registered only for the web address. Together with checkActivities(true),
        // which makes startActivity throw ActivityNotFoundException for any intent nothing
        // resolves, this leaves the web page as the only target that can open.
        shadowOf(activity.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        shadowOf(activity.application).checkActivities(true)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Turned back off at once, so later launches in this test start activities without the
        // resolve check.
        shadowOf(activity.application).checkActivities(false)
        assertEquals(web.data, shadowOf(activity).nextStartedActivity.data)

        // an optional update put off: the start goes on (a new device: to the phone verification)
        activity = launch("version-3", version = mapOf("current" to "2.0.0", "min" to "1.0.0"))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.btn_update_next), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        idle()
        assertTrue(activity.screen() is FirebaseSmsFragment)
    }

    /** Asks for a code for [number] (KR) and returns the code the Auth stand-in logged. */
    private fun MainActivity.requestCode(number: String): String {
        // KR makes the local number 01012345678 read as +82 10 1234 5678, the form checked against
        // the stored phone below.
        screen()!!.requireView().findViewById<CountryCodePicker>(R.id.ccp)!!.setCountryForNameCode("KR")
        type(R.id.etPhone, number)
        idle()
        click(R.id.btnRequest)
        idle()
        // Takes the last FirebaseAuth log line and keeps the text after its final ": ". For
        // example, a line ending ": 123456" gives "123456". last() throws if no such line was
        // logged.
        val line = ShadowLog.getLogsForTag("FirebaseAuth").last().msg
        return line.substringAfterLast(": ").trim()
    }

    @Test
    fun aNewUserThroughVerificationSignUpAndAgreementToTheMainScreen() {
        val uid = "new-1"
        // agreed = false with an unseeded uid, so the flow must pass verification, sign-up and
        // consent in order.
        val activity = launch(uid, agreed = false)
        assertTrue(activity.screen() is FirebaseSmsFragment)

        val code = activity.requestCode("01012345678")
        activity.type(R.id.etVerifyCode, code)
        activity.click(R.id.btnVerify)
        idle()
        assertTrue(activity.screen() is LoginFragment)
        // Exactly one prod-KCPAuth document is expected for the uid. It should have smsEnabled
        // true, and its phone field should differ from the plain +82 form of the number.
        val kcp = FirebaseFirestore.getInstance().collection("prod-KCPAuth").whereEqualTo("uid", uid).get()
        idle()
        val doc = kcp.result!!.documents.single()
        assertEquals(true, doc.get("smsEnabled"))
        assertNotEquals("+821012345678", doc.getString("phone"))

        AppConfigManager.instance.isEmulator = false
        activity.type(R.id.editNickname, "newbie")
        // The duplicate check runs before btnLogin; aWrongCodeAndATakenNickname shows that logging
        // in without it is refused with duplicate_nickname_first.
        activity.click(R.id.btnCheckDuplication)
        assertEquals(activity.getString(R.string.available_nickname), ShadowToast.getTextOfLatestToast())
        activity.click(R.id.btnLogin)
        idle()
        assertEquals("newbie", App.userPublic?.nickname)
        val private = root.child("userprivate/$uid/keycnt").get()
        idle()
        // The Realtime Database returns whole numbers as Long, so the new user's starting keycnt
        // is compared as 2L.
        assertEquals(2L, private.result!!.value)
        assertTrue(activity.screen() is AgreementFragment)

        // all three consents needed
        val view = activity.screen()!!.requireView()
        view.findViewById<CheckBox>(R.id.checkServiceInfo)!!.isChecked = true
        view.findViewById<CheckBox>(R.id.checkPrivatePolicy)!!.isChecked = true
        // With only two of the three boxes checked, applying leaves the agreement screen in place.
        activity.click(R.id.btnApply)
        assertTrue(activity.screen() is AgreementFragment)
        view.findViewById<CheckBox>(R.id.checkLocationInfo)!!.isChecked = true
        // 1.1 s of looper time passes between the two taps on btnApply before the second tap is
        // expected to open MainFragment.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100))
        activity.click(R.id.btnApply)
        assertTrue(activity.screen() is MainFragment)
    }

    @Test
    fun aWrongCodeAndATakenNickname() {
        val activity = launch("wrong-1")
        activity.requestCode("01022223333")
        // A code that can never match, so verification is refused and the screen stays on
        // FirebaseSmsFragment.
        activity.type(R.id.etVerifyCode, "000000x")
        activity.click(R.id.btnVerify)
        idle()
        assertEquals(activity.getString(R.string.wrong_verify_code), dialogText())
        assertTrue(activity.screen() is FirebaseSmsFragment)
        // a retry's code gets its own two minutes: the first code's count-down no longer runs
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60))
        activity.requestCode("01022223333")
        // Worked timing: the first code was requested at 0 s and the retry at 60 s, and 70 s more
        // brings the clock to 130 s. That is past the first code's 120 s but only 70 s into the
        // retry's, so no time_expired dialog may appear.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(70))
        assertNotEquals(activity.getString(R.string.time_expired), dialogText())

        seedUser("taken-owner")
        // commitNow swaps in the login screen synchronously, skipping verification for the
        // nickname checks.
        activity.supportFragmentManager.beginTransaction().replace(R.id.containerFrameLayout, LoginFragment.instance()).commitNow()
        activity.type(R.id.editNickname, "ntaken-owner")
        activity.click(R.id.btnCheckDuplication)
        assertEquals(activity.getString(R.string.nickname_already_exists), ShadowToast.getTextOfLatestToast())
        activity.click(R.id.btnLogin)
        // A login whose nickname failed the duplicate check is refused, and the login screen
        // stays.
        assertEquals(activity.getString(R.string.duplicate_nickname_first), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.screen() is LoginFragment)
    }

    @Test
    fun aReturningUserGoesStraightToTheMainScreenAndTheBanCountGoesDown() {
        val uid = "back-1"
        // bannedcnt 2 with banneddt two days back; the test expects the count to drop by one on
        // this launch.
        seedUser(uid, bannedcnt = 2, banneddt = System.currentTimeMillis() - 2 * 86_400_000L)
        // A fifth visit with the last visit two days ago, plus report and reward counts of 2 and
        // 3, set on top of the seeded record.
        root.child("userprivate/$uid").updateChildren(mapOf("visitCnt" to 5, "lastVisit" to System.currentTimeMillis() - 2 * 86_400_000L,
            "reportcnt" to 2, "reportdt" to System.currentTimeMillis(), "rewardcnt" to 3))
        val activity = launch(uid)
        assertTrue(activity.screen() is MainFragment)
        // the fifth visit's next day asks for a review; a new reward day resets the reward count, not the report count
        assertEquals(2 to 0, App.userPrivate!!.reportcnt to App.userPrivate!!.rewardcnt)
        // Searches every dialog shown so far, not only the latest, since other dialogs may open
        // after the review prompt.
        assertTrue(ShadowDialog.getShownDialogs().any { it.findViewById<TextView>(android.R.id.message)?.text?.startsWith("리뷰를 남겨주시면") == true })
        val count = root.child("userprivate/$uid/bannedcnt").get()
        idle()
        // 2 has gone down to 1, read back as Long from the Realtime Database.
        assertEquals(1L, count.result!!.value)
    }

    @Test
    fun aReturningUsersChatsMoveToTheChatListAndAnUnreadableOneStays() {
        val uid = "move-1"
        seedUser(uid)
        // c1 is a complete Chatting record, while c2 holds only an updated text and so cannot be
        // read as a chat.
        root.child("userprivate/$uid/chatting").setValue(mapOf("c1" to Chatting("안녕", 1000L, "c1", "peer", "상대.1990.남.서울"),
            "c2" to mapOf("updated" to "어제")))
        val activity = launch(uid)
        assertTrue(activity.screen() is MainFragment)
        // Reads a path and idles so the get() task has completed before result is taken.
        fun value(path: String) = root.child(path).get().also { idle() }.result!!.value
        // c1 is copied to chattingList/uid and removed from userprivate; c2 is left exactly as
        // seeded.
        assertEquals("안녕", value("chattingList/$uid/c1/message"))
        assertNull(value("userprivate/$uid/chatting/c1"))
        assertEquals(mapOf("updated" to "어제"), value("userprivate/$uid/chatting/c2"))
    }

    @Test
    fun aBannedUserIsShutOut() {
        // A ban count of 999 is expected to shut this user out at start.
        seedUser("banned-1", bannedcnt = 999)
        val activity = launch("banned-1")
        // The assertion message includes the screen and dialog text, to show where the start
        // stopped.
        assertTrue(activity.screen().toString() + dialogText(), dialogText().startsWith("서비스 운영정책"))
        assertFalse(activity.screen() is MainFragment)
        // The positive button of the ban notice is expected to finish the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun eachTabOpensFromTheMainScreen() {
        seedUser("tabs-1")
        val activity = launch("tabs-1")
        val main = activity.screen() as MainFragment
        val pager = main.requireView().findViewById<ViewPager>(R.id.mainPager)!!
        // Expected fragment class names in page order, index 0 to 4.
        val names = listOf("UserListFragment", "TimelineFragment", "StoryListFragment", "FaceListFragment", "ChattingListFragment")
        names.forEachIndexed { index, name ->
            pager.currentItem = index
            idle()
            // isAdded holds only if getItem returns the instance the pager actually attached; a
            // newly built fragment would not be added.
            val page = (pager.adapter as PageAdapter).getItem(index)
            assertEquals(name, page.javaClass.simpleName)
            assertTrue(page.isAdded)
        }
    }

    @Test
    fun theNotificationsAreListedAndMarkedRead() {
        seedUser("noti-1")
        // One notification for this user, inserted before launch so the main screen starts with an
        // unread item.
        database.userNotiDao().insertAll(listOf(UserNoti(resultString = "알림 하나", user = "noti-1", uid = "noti-doc-1", createdAt = 1L)))
        val activity = launch("noti-1")
        val main = activity.screen() as MainFragment
        assertEquals(View.VISIBLE, main.requireView().findViewById<View>(R.id.imgNewBadge)!!.visibility)

        activity.click(R.id.btnUserNoti)
        val noti = activity.screen() as UserNotiFragment
        val list = noti.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.userNotiList)!!
        // Measure and layout create the rows, so getChildAt(0) returns the first notification.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        assertEquals("알림 하나", list.getChildAt(0).findViewById<TextView>(R.id.resultString)!!.text.toString())
        // Opening the list is expected to mark the notification read, leaving an unread count of
        // 0.
        assertEquals(0, database.userNotiDao().unreadNotiCount)
    }
}
