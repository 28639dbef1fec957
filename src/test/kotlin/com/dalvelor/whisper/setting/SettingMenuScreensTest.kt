/*
 * Drives MainActivity under Robolectric through three settings-side screens: the push settings
 * fragment, the blocked-user list opened by a ManageBlockEvent, and the customer centre and in-app
 * browser opened by CustomerEvent and BrowserEvent. Each test seeds state first, in the global App
 * fields, the Realtime Database under AppEnvironment.ROOT or the injected Room database. It then
 * launches the activity through launch(), which records the controller so stop() can tear it down
 * and stop Koin afterwards. Between every action and assertion idle() lets queued and delayed work
 * finish, and results are read back from views, preferences, the database, EventBus subscriptions
 * and started intents.
 */
package com.dalvelor.whisper.setting

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.webkit.WebView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.event.BrowserEvent
import com.dalvelor.whisper.event.CustomerEvent
import com.dalvelor.whisper.event.ManageBlockEvent
import com.dalvelor.whisper.event.UnBlockUserEvent
import com.dalvelor.whisper.event.UnBlockedUserEvent
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.UserPrivate
import com.dalvelor.whisper.room.AppDatabase
import com.dalvelor.whisper.room.entity.LocalBlockUser
import com.dalvelor.whisper.settings.push.PushSettingFragment
import com.dalvelor.whisper.ui.base.MainActivity
import com.dalvelor.whisper.util.showFragmentInManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingMenuScreensTest : KoinComponent {
    /**
     * Every controller made by launch(), kept so stop() can take each activity down and none
     * outlives its test.
     */
    private val controllers = mutableListOf<ActivityController<MainActivity>>()
    /**
     * Resolved lazily from Koin, so it is usable only while the Koin context that stop() ends is
     * running.
     */
    private val database: AppDatabase by inject()

    @After
    fun stop() {
        // Lifecycle calls go in their normal order, pause then stop then destroy. stopKoin comes
        // after them, so the activities are gone before the global context they inject from is
        // cleared.
        controllers.forEach { it.pause().stop().destroy() }
        stopKoin()
    }

    /**
     * Three rounds, each advancing the paused main looper by one second and then sleeping 100 ms
     * of real time so that background threads can post results back before the next round. That is
     * 3 s of looper time and about 300 ms of wall time per call.
     */
    private fun idle() {
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(100)
        }
    }

    /**
     * setup() takes the activity through create, start, resume and visible; the controller is
     * recorded before the activity is returned.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers.add(it) }.get()

    /**
     * Keeps the view pressed only while the click runs, so any code that reads isPressed during
     * the click sees a user's tap; the view is unpressed again afterwards.
     */
    private fun tap(view: View) {
        view.isPressed = true
        view.performClick()
        view.isPressed = false
    }

    @Test
    fun pushSwitchesAreStoredAndTheSystemSettingIsRespected() {
        val uid = "push-user"
        // The uid and private record are set before launch, so the activity starts as this user
        // with message and story pushes both on.
        App.UID = uid
        App.userPrivate = UserPrivate(uuid = uid, isPushMessage = true, isPushStory = true)
        val activity = launch()
        // what google-services' FirebaseInitProvider does in the app
        if (FirebaseApp.getApps(activity).isEmpty()) FirebaseApp.initializeApp(activity,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("whisper").setApiKey("key").build())
        // Shown only after the default FirebaseApp exists, because the database read below goes
        // through FirebaseDatabase.getInstance().
        activity.supportFragmentManager.showFragmentInManager(PushSettingFragment())
        idle()

        // The message switch starts checked from isPushMessage = true, so this tap turns it off;
        // the second tap toggles the new-story switch.
        tap(activity.findViewById<Switch>(R.id.pushEnableMessage)!!)
        tap(activity.findViewById<Switch>(R.id.switchNewStory)!!)
        idle()
        // Stays null unless the listener fires, so assertEquals(false, stored) also fails when the
        // read does not finish within idle().
        var stored: Boolean? = null
        FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/userprivate/$uid/isPushMessage")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) { stored = snapshot.getValue(Boolean::class.java) }
                // A cancelled read leaves stored null, which fails the first assertion below.
                override fun onCancelled(error: DatabaseError) {}
            })
        idle()
        // Message push is expected off both in the database and in App.userPrivate. The master
        // pushEnable switch should stay checked, and the new-story tap should have stored true
        // under KEY_NEW_STORY, whose default is false.
        assertEquals(false, stored)
        assertEquals(false, App.userPrivate?.isPushMessage)
        assertTrue(activity.findViewById<Switch>(R.id.pushEnable)!!.isChecked)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(PushSettingFragment.KEY_NEW_STORY, false))

        // system notifications off: every switch shows off and a tap writes nothing
        shadowOf(activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        // A new fragment is used so that its switches are bound after notifications were disabled.
        val again = PushSettingFragment()
        activity.supportFragmentManager.showFragmentInManager(again)
        idle()
        // isPushStory is still true, yet the switch shows unchecked, and after the tap the
        // in-memory value is unchanged.
        assertFalse(again.requireView().findViewById<Switch>(R.id.pushEnableStory)!!.isChecked)
        tap(again.requireView().findViewById<Switch>(R.id.pushEnableStory)!!)
        idle()
        assertEquals(true, App.userPrivate?.isPushStory)
    }

    @Test
    fun blockedUsersOpenedByManageBlockAreListedAndRemovedWhenUnblocked() {
        val blockedUid = "block-list-user"
        // The blocked uid is seeded in both places: in Room, which makes the list, and in
        // userpublic, which supplies the nickname the row shows.
        database.localBlockUserDao().insertBlockUser(LocalBlockUser(blockedUid))
        FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/userpublic/$blockedUid")
            .setValue(mapOf("uuid" to blockedUid, "nickname" to "차단된사람"))
        val unblock = mutableListOf<UnBlockUserEvent>()
        // Collects every UnBlockUserEvent published while the list is open; the subscription is
        // dropped at the end of the test.
        val sub = EventBus.listen(UnBlockUserEvent::class.java).subscribe { unblock.add(it) }
        val activity = launch()
        // Published only after launch, so a live MainActivity is there to receive it.
        EventBus.publish(ManageBlockEvent())
        idle()

        val list = activity.findViewById<RecyclerView>(R.id.blockList)!!
        // measure(0, 0) passes UNSPECIFIED specs, and layout gives a 1080 by 1920 frame. Without a
        // layout pass the RecyclerView binds no holders, and findViewHolderForAdapterPosition
        // returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("차단된사람", row.findViewById<TextView>(R.id.nickName)!!.text.toString())
        // Tapping the row opens a confirm dialog, and its positive button confirms the unblock.
        row.performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Confirming only publishes the request; the row is still expected to be there until the
        // UnBlockedUserEvent below.
        assertEquals(listOf(UnBlockUserEvent(blockedUid)), unblock)

        EventBus.publish(UnBlockedUserEvent(blockedUid))
        idle()
        // After the completion event, the adapter is expected to hold no rows.
        assertEquals(0, list.adapter!!.itemCount)
        sub.unsubscribe()
    }

    @Test
    fun mainActivityOpensTheCustomerCentreAndTheBrowserOrTheViewer() {
        // Only the name and owner fields are seeded. The number field is left out, which is why
        // txtNumber is expected to be hidden.
        FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/appinfo/business")
            .setValue(mapOf("bname" to "속삭임상사", "bowner" to "홍길동"))
        val activity = launch()
        EventBus.publish(CustomerEvent())
        idle()
        // The label combines a fixed first line with the seeded bname, separated by a newline.
        assertEquals("상호\n속삭임상사", activity.findViewById<TextView>(R.id.txtName)!!.text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.txtNumber)!!.visibility)
        // a mail button opens the mail app with its subject
        activity.findViewById<View>(R.id.btnMailBug)!!.performClick()
        // The started intent wraps the mail intent in EXTRA_INTENT, the way a chooser does, so the
        // SENDTO intent is unpacked from it.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("[속삭임] 버그 신고", mail.getStringExtra(Intent.EXTRA_SUBJECT))

        // A BrowserEvent with only a URL is expected to load it in the activity's own WebView, and
        // ShadowWebView records that URL as lastLoadedUrl.
        EventBus.publish(BrowserEvent("https://notice.example/board/21"))
        idle()
        assertEquals("https://notice.example/board/21", shadowOf(activity.findViewById<WebView>(R.id.webView)!!).lastLoadedUrl)

        // an outlink goes to Android's viewer
        EventBus.publish(BrowserEvent("http://m.police.go.kr/m/main.html", true))
        // With the second argument true, nothing loads in the WebView; an ACTION_VIEW intent
        // carrying the URL as its data is started instead.
        val viewer = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        assertEquals("http://m.police.go.kr/m/main.html", viewer.dataString)
    }
}
