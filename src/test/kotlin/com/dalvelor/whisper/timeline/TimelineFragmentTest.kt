/*
 * Tests the timeline tab in MainActivity against entries written to the Realtime Database under
 * the root held in AppEnvironment.ROOT. open seeds the entries, starts the activity and shows
 * TimelineFragment. shown reads the adapter's senders, and sheet drives a row's bottom sheet the
 * way a tap would. Each asynchronous step is followed by idle, and stop puts back the process-wide
 * ROOT, App.userPrivate and Koin after each test.
 */
package com.dalvelor.whisper.timeline

import android.Manifest
import android.app.AlertDialog
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.widget.EditText
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.bottomsheet.BottomSheetAction
import com.dalvelor.whisper.bottomsheet.BottomSheetFragment
import com.dalvelor.whisper.event.BlockEvent
import com.dalvelor.whisper.event.ReportAlreadyExecuted
import com.dalvelor.whisper.event.UserPublicChangeEvent
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.Chatting
import com.dalvelor.whisper.model.Timeline
import com.dalvelor.whisper.model.UserPrivate
import com.dalvelor.whisper.room.AppDatabase
import com.dalvelor.whisper.room.entity.LocalBlockUser
import com.dalvelor.whisper.room.entity.LocalBlockedUser
import com.dalvelor.whisper.ui.base.MainActivity
import com.dalvelor.whisper.util.showFragmentInManager
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

/** The timeline tab through MainActivity, on entries seeded in the Realtime Database stand-in. */
@RunWith(RobolectricTestRunner::class)
class TimelineFragmentTest {
    /**
     * Taken once per test. Entry times are set relative to it, so the order of the updated values
     * is known.
     */
    private val now = System.currentTimeMillis()
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        // The bus is process-wide: the activity and the tab leave it before the next test.
        controller?.pause()?.stop()?.destroy()
        // Restores prod as the root for tests that rely on the default.
        AppEnvironment.ROOT = "prod"
        App.userPrivate = null
        stopKoin()
    }

    /**
     * Two seconds of main-looper time let database callbacks and the work they post run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** Each test has a root of its own, so the process-wide store keeps the tests apart. */
    private fun open(root: String, entries: Map<String, Long>, me: String = "me-$root"): TimelineFragment {
        // Set before seeding, because seed builds its path from ROOT.
        AppEnvironment.ROOT = root
        entries.forEach { (sender, updated) -> seed(sender, updated) }
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The device ID becomes the user's id, so entries and paths keyed by me belong to this
        // user.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, me)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        activity.supportFragmentManager.showFragmentInManager(TimelineFragment())
        idle()
        // Looked up after idle, so the fragment is attached and its view exists.
        return activity.supportFragmentManager.fragments.first { it is TimelineFragment } as TimelineFragment
    }

    private fun seed(sender: String, updated: Long) {
        FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/timeline/$sender")
            .setValue(Timeline(sender, "글 $sender", sender, 0, 0, "닉 $sender", updated))
        idle()
    }

    private fun TimelineFragment.list() = requireView().findViewById<RecyclerView>(R.id.timelineList)!!
    /**
     * Senders in adapter order, with the top row first.
     */
    private fun TimelineFragment.shown() = (list().adapter as TimelineAdapter).contentList.map { (it as Timeline).sender }

    private fun read(path: String): Any? {
        var value: Any? = null
        // A single-value read. onCancelled leaves value null.
        FirebaseDatabase.getInstance().reference.child(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        })
        idle()
        return value
    }

    private fun TimelineFragment.sheet(sender: String, action: BottomSheetAction) {
        // Clicking the row opens the BottomSheetFragment found by tag, and the action is then sent
        // straight to that sheet's listener.
        list().findViewHolderForAdapterPosition(shown().indexOf(sender))!!.itemView.performClick()
        idle()
        val sheet = requireActivity().supportFragmentManager.findFragmentByTag("BottomSheetFragment") as BottomSheetFragment
        sheet.itemClickListener!!.onBottomSheetClicked(action)
        idle()
    }

    @Test
    fun newestTwentyFirstThenOlderOnScroll() {
        // u1 to u25 are one second apart, with u25 newest. The first page is the 20 newest
        // entries, u25 down to u6.
        val fragment = open("tl-order", (1..25).associate { "u$it" to now - 100_000L + it * 1000L })
        assertEquals((25 downTo 6).map { "u$it" }, fragment.shown())

        // Scrolled near the bottom: the next (last) page, five older rows, comes below.
        val list = fragment.list()
        list.scrollToPosition(19)
        idle()
        // setScrollState is private. Calling it with DRAGGING notifies the scroll listeners of a
        // state change, and near the bottom of the list that loads the next page.
        RecyclerView::class.java.getDeclaredMethod("setScrollState", Int::class.java).apply { isAccessible = true }
            .invoke(list, RecyclerView.SCROLL_STATE_DRAGGING)
        idle()
        // The older page adds the last five rows, u5 down to u1, below the first page.
        assertEquals((25 downTo 1).map { "u$it" }, fragment.shown())
    }

    @Test
    fun aReloadDropsTheOlderPageStillOnItsWay() {
        val fragment = open("tl-late", (1..25).associate { "u$it" to now - 100_000L + it * 1000L })
        val list = fragment.list()
        list.scrollToPosition(19)
        idle()
        RecyclerView::class.java.getDeclaredMethod("setScrollState", Int::class.java).apply { isAccessible = true }
            .invoke(list, RecyclerView.SCROLL_STATE_DRAGGING)
        // A user change reloads the list before the older page arrives. The late page is discarded
        // rather than added to the fresh first page.
        EventBus.publish(UserPublicChangeEvent())
        idle()
        assertEquals((25 downTo 6).map { "u$it" }, fragment.shown())
    }

    @Test
    fun blockedAndBlockingUsersAreLeftOutAndFollowed() {
        AppEnvironment.ROOT = "tl-filter"
        val database = org.koin.core.context.GlobalContext.get().get<AppDatabase>()
        // Adds one user this user blocked, and on the next line one user who blocked this user.
        // Both are left out of the first load.
        database.localBlockUserDao().insertBlockUser(LocalBlockUser("blockedByMe"))
        database.localBlockedUserDao().insertBlockedUser(LocalBlockedUser("blocksMe"))
        val fragment = open("tl-filter", mapOf("blockedByMe" to now - 3000, "blocksMe" to now - 2000, "a" to now - 1000, "b" to now - 500))
        assertEquals(listOf("b", "a"), fragment.shown())

        // BlockEvent removes b at once. ReportAlreadyExecuted, keyed by the entry's path, keeps a
        // in the list but marks it reported.
        EventBus.publish(BlockEvent("b"))
        EventBus.publish(ReportAlreadyExecuted(1, "tl-filter/timeline/a"))
        idle()
        assertEquals(listOf("a"), fragment.shown())
        assertEquals(true, ((fragment.list().adapter as TimelineAdapter).contentList[0] as Timeline).reported)
    }

    @Test
    fun refreshAtMostOnceAMinute() {
        val fragment = open("tl-refresh", mapOf("a" to now - 5000))
        // b is written after the open, so only a refresh can bring it in.
        seed("b", now - 1000)
        val refresh = fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.timelineRefresh)!!
        // The refresh listener is a private field with no getter, so reflection reads it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(refresh) as SwipeRefreshLayout.OnRefreshListener

        // The refresh is refused while the stored last-refresh time is under a minute old: b stays
        // out and the no-timeline toast shows.
        listener.onRefresh()
        idle()
        assertEquals(listOf("a"), fragment.shown())
        assertEquals(fragment.getString(R.string.no_timeline), ShadowToast.getTextOfLatestToast())

        // Backdating the stored time by 61 s lets the next refresh run and pick up b.
        PreferenceManager.getDefaultSharedPreferences(fragment.requireContext()).edit()
            .putLong(TimelineFragment.PREF_LAST_TIMELINE_REFRESHED, System.currentTimeMillis() - 61_000).commit()
        listener.onRefresh()
        idle()
        assertEquals(listOf("b", "a"), fragment.shown())
    }

    @Test
    fun writingNeedsAKeyAndNotTwiceInARow() {
        // Under "prod" the frequent-post warning is in force; the entries are removed at the end.
        val me = "me-tl-write"
        // me is passed as the device ID, so the entry this user writes has a known key.
        val fragment = open("prod", mapOf("other" to now - 1000), me)
        val write = fragment.requireView().findViewById<android.view.View>(R.id.btnWriteTimeline)!!
        try {
            // With no keys, writing is refused by a dialog saying there are not enough keys.
            App.userPrivate = UserPrivate(keycnt = 0)
            write.performClick()
            idle()
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString().contains("열쇠가 부족합니다"))

            // The stored count and App.userPrivate are both set to 2 before the second attempt.
            FirebaseDatabase.getInstance().reference.child("prod/userprivate/$me/keycnt").setValue(2)
            App.userPrivate = UserPrivate(keycnt = 2)
            write.performClick()
            idle()
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            (shadowOf(dialog).view as EditText).setText("첫 속삭임")
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            assertEquals("첫 속삭임", read("prod/timeline/$me/contents"))
            // Writing spends one of the two keys.
            assertEquals(1L, read("prod/userprivate/$me/keycnt"))
            assertEquals(listOf(me, "other"), fragment.shown())

            // With the user's own entry at the top, another write is warned against.
            write.performClick()
            idle()
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString().contains("가장 최근 글이 내 글"))
        } finally {
            // prod is shared with other tests, so its data is removed even when an assertion
            // fails.
            FirebaseDatabase.getInstance().reference.child("prod").removeValue()
            idle()
        }
    }

    @Test
    fun aSecondReportIsRefused() {
        val fragment = open("tl-report", mapOf("other" to now - 1000))
        fragment.sheet("other", BottomSheetAction.REPORT)
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        (shadowOf(dialog).view as RadioGroup).getChildAt(0).performClick()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("신고 접수되었습니다.", ShadowToast.getTextOfLatestToast())

        // The local record (written off the main thread) refuses the second report.
        val database = org.koin.core.context.GlobalContext.get().get<AppDatabase>()
        val path = "tl-report/timeline/other"
        // Polls up to 50 times, 20 ms apart, for the Room record that is written off the main
        // thread.
        repeat(50) { if (!database.userReportDao().realtimeReported(path)) Thread.sleep(20) }
        fragment.sheet("other", BottomSheetAction.REPORT)
        assertEquals("이미 신고 처리중입니다.", ShadowToast.getTextOfLatestToast())

        // Without the local record (another device), the server's report is counted instead.
        database.clearAllTables()
        fragment.sheet("other", BottomSheetAction.REPORT)
        idle()
        assertEquals("신고 처리되었습니다.", ShadowToast.getTextOfLatestToast())
        var reportCnt: Any? = null
        // The report document is in the collection named by the root plus -report. Two reports
        // make reportCnt 2.
        FirebaseFirestore.getInstance().collection("tl-report-report").get().addOnSuccessListener {
            reportCnt = it.documents.single().get("reportCnt")
        }
        idle()
        assertEquals(2L, (reportCnt as Number).toLong())
        // A report counted this way also writes the local record again.
        assertTrue(database.userReportDao().realtimeReported(path))
    }

    @Test
    fun ownEntryDeletedOthersChatAndBlock() {
        val me = "me-tl-sheet"
        val fragment = open("tl-sheet", mapOf(me to now - 3000, "friend" to now - 2000, "other" to now - 1000), me)

        // The user's own entry: the sheet deletes it.
        fragment.sheet(me, BottomSheetAction.DELETE)
        assertEquals(null, read("tl-sheet/timeline/$me"))
        assertEquals(listOf("other", "friend"), fragment.shown())

        // Already chatting: no second chat is asked for.
        App.chattingList["k"] = Chatting(key = "k", user = "friend")
        try {
            fragment.sheet("friend", BottomSheetAction.SEND)
            assertEquals("이미 대화중인 상대입니다.", ShadowToast.getTextOfLatestToast())
        } finally {
            App.chattingList.remove("k")
        }

        // Blocking: the local record, the target's blocked list, and the entry leaves the list.
        fragment.sheet("other", BottomSheetAction.BLOCK)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(true, read("tl-sheet/blocked/other/$me"))
        val database = org.koin.core.context.GlobalContext.get().get<AppDatabase>()
        assertTrue(database.localBlockUserDao().getAllBlockUserList().any { it.uuid == "other" })
        assertEquals(listOf("friend"), fragment.shown())
    }
}
