/*
 * Tests StoryDetailFragment inside a MainActivity on stories and replies seeded in Firestore
 * collections named with a prod- prefix. show() builds the activity once per test as user ME, then
 * shows a detail fragment for the given story. The other helpers locate rows in storyDetailList,
 * click in them, send replies, fill report dialogs and read stories back. settle(), at and ME come
 * from StoryListTest's companion. clear() runs before and after every test to empty the
 * collections, and FirestoreTestSwitch.offline makes writes fail for the cases where a refused
 * save must give no key.
 */
package com.dalvelor.whisper.story

import android.Manifest
import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.BanUser
import com.dalvelor.whisper.model.Story
import com.dalvelor.whisper.model.WhisperReply
import com.dalvelor.whisper.room.AppDatabase
import com.dalvelor.whisper.story.StoryListTest.Companion.ME
import com.dalvelor.whisper.story.StoryListTest.Companion.at
import com.dalvelor.whisper.story.StoryListTest.Companion.settle
import com.dalvelor.whisper.story.detail.StoryDetailAdapter
import com.dalvelor.whisper.story.detail.StoryDetailFragment
import com.dalvelor.whisper.ui.base.MainActivity
import com.dalvelor.whisper.util.showFragmentInManager
import com.google.firebase.Timestamp
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirestoreTestSwitch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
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
import org.robolectric.shadows.ShadowToast
import java.util.Date

/** A story's detail, shown in MainActivity, on a story and replies seeded in the Firestore stand-in. */
@RunWith(RobolectricTestRunner::class)
class StoryDetailTest : KoinComponent {
    private val database: AppDatabase by inject()
    private val firestore get() = FirebaseFirestore.getInstance()
    /**
     * Set by the first show() of a test; later calls reuse it.
     */
    private lateinit var activity: FragmentActivity
    /**
     * Nullable, so stop() does nothing here when a test never called show().
     */
    private var controller: org.robolectric.android.controller.ActivityController<MainActivity>? = null

    @Before
    fun clean() = clear()

    @After
    fun stop() {
        // App.banUser is static, so a ban set during a test is cleared here and does not carry
        // into the next one.
        controller?.destroy()
        clear()
        App.banUser = null
        stopKoin()
    }

    @Test
    fun repliesAreGroupedAndReplyLimitsHold() {
        // replyCnt 4 matches the four replies seeded below.
        seed("prod-story", "s1", Story(title = "S", writerUid = "w1", replyCnt = 4))
        seed("prod-replyList", "r1", WhisperReply(content = "r1", storyUid = "s1", writerUid = "x", created = at(1)))
        seed("prod-replyList", "r2", WhisperReply(content = "r2", storyUid = "s1", writerUid = "z", created = at(2)))
        // c1 is nested under r1 through fromReplyUid, and its created value of at(3) is later than
        // r2's.
        seed("prod-replyList", "c1", WhisperReply(content = "c1", storyUid = "s1", writerUid = "y", created = at(3), fromReplyUid = "r1"))
        seed("prod-replyList", "r3", WhisperReply(content = "r3", storyUid = "s1", writerUid = ME, created = at(4)))
        val detail = show("s1")
        // Top-level replies are in created order, and each is followed by its nested ones. That
        // gives S, r1, then r1's c1, then r2, then r3, even though c1 was created after r2.
        assertEquals(listOf("S", "r1", "c1", "r2", "r3"), items(detail))

        send(detail, "   ")
        assertEquals("내용을 입력하세요.", ShadowToast.getTextOfLatestToast())
        // 1001 characters is one over the 1000-character limit.
        send(detail, "a".repeat(1001))
        assertEquals("댓글은 최대 1000자까지만 가능합니다.", ShadowToast.getTextOfLatestToast())

        // A ban ending one hour from now should block the reply with the penalty alert instead of
        // saving it.
        App.banUser = BanUser(created = Timestamp(Date(System.currentTimeMillis() + 3_600_000)))
        send(detail, "hello")
        assertTrue(message(ShadowAlertDialog.getLatestAlertDialog()).startsWith("현재 패널티"))
        App.banUser = null

        // With secret checked, the saved document carries secret true. replyCnt goes from 4 to 5,
        // and the new reply is listed last.
        detail.requireView().findViewById<CheckBox>(R.id.checkSecret)!!.isChecked = true
        send(detail, "hello")
        val sent = firestore.collection("prod-replyList").whereEqualTo("content", "hello").get()
        settle()
        assertTrue(sent.result.documents.single().get("secret") as Boolean)
        assertEquals(5, story("s1").replyCnt)
        assertEquals("hello", items(detail).last())

        // a third own reply in a row is refused
        send(detail, "again")
        assertEquals("연속해서 댓글을 달 수 없습니다.", ShadowToast.getTextOfLatestToast())
        // The refused reply is not counted, so replyCnt stays at 5.
        assertEquals(5, story("s1").replyCnt)

        // one's own reply is deleted softly
        row(detail, 4).findViewById<View>(R.id.btnDeleteReply)!!.performClick()
        settle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val r3 = firestore.collection("prod-replyList").document("r3").get()
        settle()
        // The document still exists and only gains deleted = true.
        assertEquals(true, r3.result.get("deleted"))
    }

    @Test
    fun aNestedCommentIsSavedAndItsBestKeyComesOnlyWithTheSave() {
        // replyCnt 50, so the next saved reply is the 51st.
        seed("prod-story", "s3", Story(title = "S3", writerUid = "w3", replyCnt = 50))
        seed("prod-replyList", "r9", WhisperReply(content = "r9", storyUid = "s3", writerUid = "x", created = at(1)))
        val detail = show("s3")
        val keys = mutableListOf<PlusTransactionEvent>()
        val sub = EventBus.listen(PlusTransactionEvent::class.java).subscribe { keys += it }
        fun comment(text: String) {
            // Row 1 is r9. The nested comment is written in a dialog, and its field is found by
            // searching the dialog's views depth-first.
            row(detail, 1).findViewById<View>(R.id.btnReplyComment)!!.performClick()
            settle()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            // Returns the view itself when it is an EditText, otherwise the first EditText found
            // among its children in order, or null.
            fun edit(v: View): EditText? = v as? EditText
                ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
            edit(dialog.window!!.decorView)!!.setText(text)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            settle()
        }

        // the 51st reply makes the story best; a save the server refuses gives no key
        FirestoreTestSwitch.offline(true)
        comment("c0")
        FirestoreTestSwitch.offline(false)
        // The refused c0 produced no key event.
        assertEquals(emptyList<PlusTransactionEvent>(), keys)
        comment("c1")
        sub.unsubscribe()
        // c0 was never saved, so only c1 follows r9.
        assertEquals(listOf("S3", "r9", "c1"), items(detail))
        assertTrue(story("s3").best)
        // Exactly one event, adding 1 to the writer w3's keycnt at prod/userprivate/w3/keycnt.
        assertEquals(listOf(PlusTransactionEvent("prod/userprivate/w3/keycnt", 1)), keys)
    }

    @Test
    fun likeAndFeelToggle() {
        // likeCnt 30; the checks below expect the 31st like to make the story best.
        seed("prod-story", "s2", Story(title = "S2", writerUid = "w2", likeCnt = 30, isFeel = true))
        val detail = show("s2")
        val keys = mutableListOf<PlusTransactionEvent>()
        val sub = EventBus.listen(PlusTransactionEvent::class.java).subscribe { keys += it }

        // a like the server refuses gives no key
        FirestoreTestSwitch.offline(true)
        // The refused like leaves the count at 30 and publishes no key.
        click(detail, R.id.btnLike)
        FirestoreTestSwitch.offline(false)
        assertEquals(30, story("s2").likeCnt)
        assertEquals(emptyList<PlusTransactionEvent>(), keys)
        // The accepted like raises the count to 31, marks the story best, pays w2 one key and
        // records the like in Room.
        click(detail, R.id.btnLike)
        assertEquals(31, story("s2").likeCnt)
        assertTrue(story("s2").best)
        assertEquals(listOf(PlusTransactionEvent("prod/userprivate/w2/keycnt", 1)), keys)
        assertTrue(database.likeCntDao().getLikeCnt("s2", "Story")!!.liked)
        // A third click removes the like: the count goes back to 30 and the Room record flips to
        // not liked.
        click(detail, R.id.btnLike)
        assertEquals(30, story("s2").likeCnt)
        assertFalse(database.likeCntDao().getLikeCnt("s2", "Story")!!.liked)
        sub.unsubscribe()

        // Good, then bad, then bad again: the counts go 1/0, then 0/1 because the choice moves,
        // then 0/0 because the same choice is withdrawn, and myFeel ends at 0.
        click(detail, R.id.txtGood)
        assertEquals(listOf(1, 0), story("s2").let { listOf(it.goodcnt, it.badcnt) })
        click(detail, R.id.txtBad)
        assertEquals(listOf(0, 1), story("s2").let { listOf(it.goodcnt, it.badcnt) })
        click(detail, R.id.txtBad)
        assertEquals(listOf(0, 0), story("s2").let { listOf(it.goodcnt, it.badcnt) })
        assertEquals(0, database.storyFeelDao().getStoryFeel("s2")!!.myFeel)
    }

    @Test
    fun aSecondReportIsRefusedAndDeletingOnesStoryClosesIt() {
        seed("prod-story", "s3", Story(title = "S3", writerUid = "w3"))
        seed("prod-replyList", "r5", WhisperReply(content = "r5", storyUid = "s3", writerUid = "x"))
        val detail = show("s3")
        // Row 0 is the story and row 1 is r5; each report waits until the device record exists.
        report(detail, 0, R.id.btnReport, "prod-story/s3")
        report(detail, 1, R.id.btnReplyReport, "prod-replyList/r5")
        val reports = firestore.collection("prod-report").get()
        settle()
        // Type 2 marks a story report and type 3 a reply report; storePath holds a
        // DocumentReference, compared by its path.
        assertEquals(setOf(2L to "prod-story/s3", 3L to "prod-replyList/r5"),
            reports.result.documents.map { it.getLong("type") to (it.get("storePath") as DocumentReference).path }.toSet())
        // Every report carries the reason text of the first radio button.
        assertTrue(reports.result.documents.all { it.getString("reason") == "욕설 및 비방" })

        // a second report of either is refused by the record kept on the device
        click(detail, R.id.btnReport)
        assertEquals("이미 신고 처리중입니다.", ShadowToast.getTextOfLatestToast())
        // Reset so the next check sees only the toast from the reply's report button.
        ShadowToast.reset()
        row(detail, 1).findViewById<View>(R.id.btnReplyReport)!!.performClick()
        settle()
        assertEquals("이미 신고 처리중입니다.", ShadowToast.getTextOfLatestToast())
        // without that record (another device), the existing report is counted up, no new one filed
        database.clearAllTables()
        click(detail, R.id.btnReport)
        assertEquals("신고 처리되었습니다.", ShadowToast.getTextOfLatestToast())
        val again = firestore.collection("prod-report").whereEqualTo("type", 2).get()
        settle()
        // Still a single type-2 document, whose reportCnt is now 1.
        assertEquals(1L, again.result.documents.single().getLong("reportCnt"))

        // Written by ME, so the detail offers btnDelete.
        seed("prod-story", "s4", Story(title = "Mine", writerUid = ME))
        seed("prod-replyList", "r4", WhisperReply(content = "r4", storyUid = "s4", writerUid = "x"))
        val mine = show("s4")
        mine.requireView().findViewById<View>(R.id.btnDelete)!!.performClick()
        settle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals("삭제된 게시물입니다.", ShadowToast.getTextOfLatestToast())
        // Deletion removes the fragment, the story's replies and the story document, whose data
        // reads as null.
        assertFalse(mine.isAdded)
        val left = firestore.collection("prod-replyList").whereEqualTo("storyUid", "s4").get()
        settle()
        assertTrue(left.result.isEmpty)
        assertNull(firestore.collection("prod-story").document("s4").get().also { settle() }.result.data)
    }

    // --- helpers ---

    private fun show(storyUid: String): StoryDetailFragment {
        // The activity is built only once per test; ME is the device id for setup and becomes
        // App.UID after it.
        if (!::activity.isInitialized) {
            val app: Application = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, ME)
            controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            activity = controller!!.get()
            App.UID = ME
        }
        // instance() is cast to StoryDetailFragment, so the helpers can read its view and adapter.
        val fragment = StoryDetailFragment.instance(storyUid) as StoryDetailFragment
        activity.supportFragmentManager.showFragmentInManager(fragment)
        settle()
        return fragment
    }

    /** Reports a row's story or reply with the first reason, and waits for the record kept on the device. */
    private fun report(detail: StoryDetailFragment, position: Int, button: Int, path: String) {
        row(detail, position).findViewById<View>(button)!!.performClick()
        settle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The first radio in depth-first view order counts as the first reason.
        radios(dialog.window!!.decorView).first().isChecked = true
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals("신고 접수되었습니다.", ShadowToast.getTextOfLatestToast())
        val ref = firestore.document(path)
        // Polls up to 50 times with 20 ms sleeps, about one second, until Room has the record for
        // this path.
        repeat(50) { if (!database.userReportDao().storeReported(ref)) Thread.sleep(20) }
    }

    private fun send(detail: StoryDetailFragment, text: String) {
        detail.requireView().findViewById<EditText>(R.id.editMessage)!!.setText(text)
        detail.requireView().findViewById<View>(R.id.btnSend)!!.performClick()
        settle()
    }

    private fun click(detail: StoryDetailFragment, id: Int) {
        // Always acts on row 0, the story row, where the like, feel and report buttons sit.
        row(detail, 0).findViewById<View>(id)!!.performClick()
        settle()
    }

    /**
     * The !! fails the test when the row has no bound view holder.
     */
    private fun row(detail: StoryDetailFragment, position: Int): View =
        detail.requireView().findViewById<RecyclerView>(R.id.storyDetailList)!!.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * A Story maps to its title and anything else to a reply's content; any other item type would
     * throw ClassCastException.
     */
    private fun items(detail: StoryDetailFragment): List<String> =
        (detail.requireView().findViewById<RecyclerView>(R.id.storyDetailList)!!.adapter as StoryDetailAdapter)
            .contentList.map { if (it is Story) it.title else (it as WhisperReply).content }

    /**
     * Collects radio buttons depth-first in child order, which fixes what report() takes as first.
     */
    private fun radios(view: View): List<RadioButton> = when (view) {
        is RadioButton -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { radios(view.getChildAt(it)) }
        else -> listOf()
    }

    private fun message(dialog: AlertDialog): String = shadowOf(dialog).message.toString()

    /**
     * Reads the current document each time; the !! fails when the story no longer exists.
     */
    private fun story(id: String): Story {
        val task = firestore.collection("prod-story").document(id).get()
        settle()
        return task.result.toObject(Story::class.java)!!
    }

    private fun seed(collection: String, id: String, value: Any) {
        firestore.collection(collection).document(id).set(value)
        settle()
    }

    private fun clear() {
        // Each document of the four collections is deleted, and one settle at the end lets all the
        // deletes finish.
        for (collection in listOf("prod-story", "prod-replyList", "prod-report", "prod-userNoti")) {
            val task = firestore.collection(collection).get()
            settle()
            task.result.documents.forEach { it.reference.delete() }
        }
        settle()
    }
}
