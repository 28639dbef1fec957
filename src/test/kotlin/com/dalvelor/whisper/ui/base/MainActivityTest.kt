/*
 * Drives a `MainActivity` taken through its lifecycle by Robolectric and checks its reactions to
 * EventBus events and Firebase data: the loading dialog, a key-count transaction, unblocking a
 * user, banned-macro sync into Room, and the service-stop dialog. Tests set the global `App.UID`
 * and `App.userPrivate`; `@After` clears them, destroys the activity and stops Koin. Data goes
 * under paths below `AppEnvironment.ROOT` with per-test ids, and tests remove what they wrote.
 * Some tests call `afterLogin` and idle before acting.
 */
package com.dalvelor.whisper.ui.base

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import com.dalvelor.whisper.App
import com.dalvelor.whisper.event.KeyCountChangeEvent
import com.dalvelor.whisper.event.LoadingDialogEvent
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.event.UnBlockUserEvent
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.UserPrivate
import com.dalvelor.whisper.room.entity.LocalBlockUser
import com.google.firebase.Timestamp
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** MainActivity's own jobs, with the activity started as the launcher starts it. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    /**
     * One root reference for every read and write in this class.
     */
    private val root = FirebaseDatabase.getInstance().reference

    @Before
    fun start() {
        // Robolectric's `setup()` runs create, start, post-create, resume and visible; the idle
        // then drains work those steps posted.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
    }

    @After
    fun stop() {
        // Takes the activity through the rest of its lifecycle, then resets the globals the tests
        // set.
        controller.pause().stop().destroy()
        App.UID = ""
        App.userPrivate = null
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns the stored value after one idle, or null if the path is empty or the listener never
     * fires.
     */
    private fun read(path: String): Any? {
        var value: Any? = null
        root.child(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        })
        idle()
        return value
    }

    /** Idles the main looper until the condition holds (the Room writes run on IO threads). */
    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to 5 seconds with 20 ms sleeps; the last assert fails the test if the
        // condition never held.
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    @Test
    fun loadingDialogShowsAndHidesOnTheEvent() {
        EventBus.publish(LoadingDialogEvent(true))
        idle()
        // The same dialog object is checked again below, so hiding must act on it, not on a new
        // dialog.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        EventBus.publish(LoadingDialogEvent(false))
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun plusTransactionChangesTheKeyCountAtItsPath() {
        val path = "${AppEnvironment.ROOT}/userprivate/main-plus/keycnt"
        root.child(path).setValue(5)
        idle()
        App.UID = "main-plus"
        App.userPrivate = UserPrivate(uuid = "main-plus", keycnt = 5)
        var changes = 0
        // Subscribed before `afterLogin`, so events raised during login are counted too.
        val sub = EventBus.listen(KeyCountChangeEvent::class.java).subscribe { changes++ }
        activity.afterLogin()
        idle()

        EventBus.publish(PlusTransactionEvent(path, 3))
        idle()
        // 5 + 3 gives 8; the database returns it as a Number read back as Long.
        assertEquals(8L, (read(path) as Number).toLong())
        // the key count the app checks and the settings header follow the stored count
        assertEquals(8, App.userPrivate?.keycnt)
        // At least two count-change events are required across login and the transaction.
        assertTrue(changes >= 2)
        sub.unsubscribe()

        // a spend larger than the count leaves 0, never a negative count
        EventBus.publish(PlusTransactionEvent(path, -20))
        idle()
        assertEquals(0L, (read(path) as Number).toLong())
        // Removes the node so the next run starts from a clean count.
        root.child("${AppEnvironment.ROOT}/userprivate/main-plus").removeValue()
    }

    @Test
    fun unblockRemovesTheUserFromTheLocalBlockList() {
        // `App.UID` is the blocker's id, the last segment of the `blocked` path written below.
        App.UID = "main-me"
        val blocks = activity.database.localBlockUserDao()
        blocks.insertBlockUser(LocalBlockUser("main-other"))

        EventBus.publish(UnBlockUserEvent("main-other"))
        idle()
        assertFalse(blocks.getAllBlockUserList().any { it.uuid == "main-other" })
        // The unblock is stored as false under `blocked/<other>/<me>`, not removed.
        assertEquals(false, read("${AppEnvironment.ROOT}/blocked/main-other/main-me"))
        // Any dialog shown during the unblock is closed by the end.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // without a user id nothing is written and the user hears why
        EventBus.publish(UnBlockUserEvent(null))
        idle()
        assertEquals("잘못된 정보입니다.", ShadowToast.getTextOfLatestToast())
        root.child("${AppEnvironment.ROOT}/blocked/main-other").removeValue()
    }

    @Test
    fun bannedMacroSyncStoresAnAddedMacroAndDropsARemovedOne() {
        activity.afterLogin()
        idle()
        val macros = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-bannedMacro")
        val dao = activity.database.bannedMacroDao()

        // The sync writes into Room on IO threads, so `waitFor` polls the table rather than idling
        // once.
        macros.document("main-macro").set(hashMapOf("word" to "나쁜말", "created" to Timestamp.now()))
        waitFor { dao.getAllBannedMacro().any { it.word == "나쁜말" } }

        // the removal of the last macro leaves an empty collection and still reaches the table
        macros.document("main-macro").delete()
        waitFor { dao.getAllBannedMacro().none { it.word == "나쁜말" } }
    }

    @Test
    fun serviceBanNodeStopsTheAppWithItsDialog() {
        activity.afterLogin()
        idle()
        // A string at this node makes the activity show an alert with that text; its positive
        // button finishes the activity.
        val service = root.child("${AppEnvironment.ROOT}/appversion/android/service")
        service.setValue("서버 점검 중입니다.")
        idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(shadowOf(dialog).message.contains("서버 점검 중입니다."))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
        // Removed so the stop message does not reach other tests.
        service.removeValue()
        idle()
    }
}
