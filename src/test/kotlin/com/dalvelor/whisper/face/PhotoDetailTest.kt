/*
 * Drives FaceListFragment inside MainActivity and opens FaceDetailFragment or DayDetailFragment
 * from its rows. Against Firestore, the Realtime Database, Storage and Room it checks marking,
 * replies, reports, blocking and deletion. Posts and replies are seeded through PhotoTab, whose
 * clear() runs before each test, and each write or click is followed by settle() so callbacks and
 * LiveData values arrive before the asserts. open() starts the activity once per test and reuses
 * the same list fragment, so later opens see the list as earlier steps left it.
 */
package com.dalvelor.whisper.face

import android.os.Parcel
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.daydetail.DayDetailFragment
import com.dalvelor.whisper.face.PhotoTab.ME
import com.dalvelor.whisper.face.PhotoTab.at
import com.dalvelor.whisper.face.PhotoTab.click
import com.dalvelor.whisper.face.PhotoTab.dialog
import com.dalvelor.whisper.face.PhotoTab.doc
import com.dalvelor.whisper.face.PhotoTab.message
import com.dalvelor.whisper.face.PhotoTab.read
import com.dalvelor.whisper.face.PhotoTab.row
import com.dalvelor.whisper.face.PhotoTab.seed
import com.dalvelor.whisper.face.PhotoTab.settle
import com.dalvelor.whisper.face.PhotoTab.shown
import com.dalvelor.whisper.face.PhotoTab.value
import com.dalvelor.whisper.face.PhotoTab.yes
import com.dalvelor.whisper.facedetail.FaceDetailFragment
import com.dalvelor.whisper.model.BanUser
import com.dalvelor.whisper.model.Chatting
import com.dalvelor.whisper.model.FaceRating
import com.dalvelor.whisper.model.UserPrivate
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.model.WhisperReply
import com.dalvelor.whisper.room.AppDatabase
import com.dalvelor.whisper.ui.base.MainActivity
import com.dalvelor.whisper.util.showFragmentInManager
import com.google.firebase.Timestamp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.util.Date

/** A face's and a day's detail, opened from the photos tab's list in MainActivity, on posts and replies seeded in the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class PhotoDetailTest : KoinComponent {
    /**
     * Injected through Koin; it resolves only while the context the app starts is up, which stop()
     * ends.
     */
    private val database: AppDatabase by inject()
    /**
     * Null until the first open(); stop() destroys it through a safe call.
     */
    private var controller: ActivityController<MainActivity>? = null
    private val activity get() = controller!!.get()
    private lateinit var list: FaceListFragment
    /**
     * The reply collection, one of those PhotoTab.clear() empties before each test.
     */
    private val replies get() = FirebaseFirestore.getInstance().collection("prod-replyList")

    @Before
    fun clean() = PhotoTab.clear()

    @After
    fun stop() {
        controller?.destroy()
        // These App fields are static and outlive a test, so each is reset here.
        App.userPrivate = null
        App.userPublic = null
        App.banUser = null
        App.chattingList.clear()
        stopKoin()
    }

    /**
     * at() offsets a fixed base by seconds, so a larger updated is a later update; type "f" is a
     * face and "d" a day.
     */
    private fun post(id: String, writer: String, updated: Long, type: String = "f") =
        seed(FaceRating(uuid = id, writerUUID = writer, nickName = "n$writer", updated = at(updated), type = type, authStatus = 2,
            content = "오늘 하루", colorIndex = 2, tagWord = "산책"))

    /**
     * storyUid and boardId both carry the post id; the tests below query replies by either.
     */
    private fun reply(id: String, on: String, writer: String, content: String, type: String = "face") {
        replies.document(id).set(WhisperReply(content = content, storyUid = on, boardId = on, writerUid = writer, created = at(1), type = type))
        settle()
    }

    /** Opens the list, then the post's detail as a user does: a face by its image, a day by its row. */
    private fun <T> open(id: String): T {
        // Starts MainActivity as the device ME and shows the list only on the first call; later
        // calls reuse both.
        if (controller == null) {
            controller = PhotoTab.start()
            list = FaceListFragment()
            activity.supportFragmentManager.showFragmentInManager(list)
            settle()
        }
        // indexOfFirst gives -1 for an id not in the list, and row() then fails on its null view
        // holder.
        val position = list.mFaceListAdapter.contentList.indexOfFirst { (it as FaceRating).uuid == id }
        val row = row(list.requireView().findViewById(R.id.faceList)!!, position)
        (row.findViewById<View>(R.id.imgFace) ?: row).performClick()
        settle()
        // The cast is unchecked here, so asking for the wrong detail type fails at the caller.
        @Suppress("UNCHECKED_CAST")
        return activity.supportFragmentManager.fragments.last() as T
    }

    private fun View.replyRows(): RecyclerView = findViewById(R.id.recyclerReply)!!

    private fun replyTexts(detail: androidx.fragment.app.Fragment): List<String> {
        val rows = detail.requireView().replyRows()
        // Binds each adapter position in turn through row(), so the texts follow adapter order.
        return (0 until rows.adapter!!.itemCount).map { row(rows, it).findViewById<TextView>(R.id.replyContent)!!.text.toString() }
    }

    private fun send(detail: androidx.fragment.app.Fragment, text: String) {
        detail.requireView().findViewById<EditText>(R.id.editReply)!!.setText(text)
        detail.click(R.id.btnReply)
    }

    /**
     * GONE and INVISIBLE both count as not visible.
     */
    private fun visible(detail: androidx.fragment.app.Fragment, id: Int) = detail.requireView().findViewById<View>(id)!!.visibility == View.VISIBLE

    /**
     * Depth-first, so buttons come in layout order; the mark and report dialogs are searched this
     * way from their window's decor view.
     */
    private fun radios(view: View): List<RadioButton> = when (view) {
        is RadioButton -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { radios(view.getChildAt(it)) }
        else -> listOf()
    }

    @Test
    fun aFaceIsMarkedOnceAndItsRepliesFollowTheRules() {
        // gender 1 is what the femaleCnt assertion below counts.
        App.userPublic = UserPublic(uuid = ME, gender = 1, birth = 1995)
        App.userPrivate = UserPrivate(uuid = ME)
        post("pd-f1", "pd-w1", 1)
        var detail = open<FaceDetailFragment>("pd-f1")

        // no reply before marking
        send(detail, "안녕")
        // Refused before any mark; the single reply found later shows this attempt stored nothing.
        assertEquals("평가 후 댓글을 달 수 있습니다.", ShadowToast.getTextOfLatestToast())

        // a mark: counted on the face, the button gone
        detail.click(R.id.btnMark)
        // single() also fails if no option, or more than one, carries that text.
        radios(dialog().window!!.decorView).single { it.text == "호감" }.isChecked = true
        yes()
        assertEquals("평가하였습니다.", ShadowToast.getTextOfLatestToast())
        val marked = doc("pd-f1")!!
        // Firestore hands integers back as Long and decimals as Double, hence 1L and 4.0; with one
        // mark of that option, the average is that option's score, 4.0.
        assertEquals(listOf(1L, 1L, 4.0, 1L), listOf(marked["mark2"], marked["markCnt"], marked["markAve"], marked["femaleCnt"]))
        assertFalse(visible(detail, R.id.btnMark))
        assertEquals("'호감'으로 평가 하였습니다.", detail.requireView().findViewById<TextView>(R.id.markInfo)!!.text.toString())
        // a second time: the list remembers the mark, and the detail offers no mark again
        activity.supportFragmentManager.popBackStack()
        settle()
        detail = open("pd-f1")
        assertFalse(visible(detail, R.id.btnMark))
        assertEquals(1L, doc("pd-f1")!!["markCnt"])

        // the reply checks: blank, a running ban
        send(detail, "   ")
        assertEquals("내용을 입력하세요.", ShadowToast.getTextOfLatestToast())
        // A ban created an hour ahead is still running; the refusal comes as a dialog, read
        // through message(), not as a toast.
        App.banUser = BanUser(created = Timestamp(Date(System.currentTimeMillis() + 3_600_000)))
        send(detail, "안녕")
        assertTrue(message().startsWith("현재 패널티 적용중이라"))
        // Cleared so the next send is not refused.
        App.banUser = null

        // a secret reply: stored, counted, listed
        detail.requireView().findViewById<android.widget.CheckBox>(R.id.checkSecret)!!.isChecked = true
        send(detail, "안녕")
        // single() also proves that the blank, banned and pre-mark sends stored nothing.
        val sent = read(replies.whereEqualTo("storyUid", "pd-f1").get()).documents.single()
        assertEquals(listOf("안녕", true, "face", ME), listOf(sent["content"], sent["secret"], sent["type"], sent["writerUid"]))
        assertEquals(1L, doc("pd-f1")!!["replyCnt"])
        assertEquals("", detail.requireView().findViewById<EditText>(R.id.editReply)!!.text.toString())
        assertEquals(listOf("안녕"), replyTexts(detail))

        // one's own reply is deleted softly
        row(detail.requireView().replyRows(), 0).findViewById<View>(R.id.btnDeleteReply)!!.performClick()
        settle()
        assertEquals("댓글을 삭제하시겠습니까?", message())
        yes()
        assertEquals("삭제되었습니다.", ShadowToast.getTextOfLatestToast())
        // Soft: the document stays, flagged deleted.
        assertEquals(true, read(replies.document(sent.id).get())["deleted"])
    }

    @Test
    fun aReplyIsReportedOnceAndTheWriterBlocked() {
        // No App.userPublic here, unlike the marking test.
        App.userPrivate = UserPrivate(uuid = ME)
        post("pd-f2", "pd-w2", 2)
        reply("pd-r1", "pd-f2", "pd-x", "나쁜 댓글")
        val detail = open<FaceDetailFragment>("pd-f2")
        assertEquals(listOf("나쁜 댓글"), replyTexts(detail))

        // A lambda, so the second report goes through the same row and button.
        val report = { row(detail.requireView().replyRows(), 0).findViewById<View>(R.id.btnReplyReport)!!.performClick(); settle() }
        report()
        assertTrue(message().startsWith("'나쁜 댓글' 내용을 신고하시겠습니까?"))
        // The first option; the reason and the type 5 asserted below are what it is stored as.
        radios(dialog().window!!.decorView).first().isChecked = true
        yes()
        assertEquals("신고 접수되었습니다.", ShadowToast.getTextOfLatestToast())
        val reports = FirebaseFirestore.getInstance().collection("prod-report")
        val filed = read(reports.get()).documents.single()
        assertEquals(listOf(5L, "욕설 및 비방", "pd-x"), listOf(filed["type"], filed["reason"], filed["target"]))
        // the second report is refused
        report()
        assertEquals("이미 신고 처리중입니다.", ShadowToast.getTextOfLatestToast())
        // Still one document: the refused report wrote nothing.
        assertEquals(1, read(reports.get()).size())
        // once marked reported, the reply's text is hidden behind the notice
        replies.document("pd-r1").update("reported", true)
        settle()
        val reported = row(detail.requireView().replyRows(), 0)
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(R.id.replyContent, R.id.txtReported).map { reported.findViewById<View>(it)!!.visibility })
        // deleted elsewhere, the only reply leaves the list
        replies.document("pd-r1").delete()
        settle()
        // Polled, since the list's update arrives through background work.
        assertTrue(PhotoTab.eventually { replyTexts(detail).isEmpty() })

        // the writer blocked
        detail.click(R.id.btnBlock)
        assertEquals("차단하시겠습니까?", message())
        yes()
        assertEquals("차단하였습니다.", ShadowToast.getTextOfLatestToast())
        assertEquals(true, value("prod/blocked/pd-w2/$ME"))
        // The block reaches both the Realtime Database path and Room's local block list.
        assertTrue(database.localBlockUserDao().allBlockUserList!!.any { it.uuid == "pd-w2" })
        // Blocking from a face leaves its reportCnt unset; the day report below counts one.
        assertNull(doc("pd-f2")!!["reportCnt"])
    }

    @Test
    fun aDeletedFaceClosesItsDetail() {
        // pd-mine is ME's own and offers delete; pd-gone belongs to someone else.
        post("pd-mine", ME, 3)
        post("pd-gone", "pd-w3", 2)
        val storage = FirebaseStorage.getInstance().reference
        storage.child("prod/face/pd-mine.jpg").putBytes(byteArrayOf(1))
        storage.child("prod/facethumbnail/pd-mine.jpg").putBytes(byteArrayOf(1))
        // The per-user index that the delete must also clear.
        FirebaseDatabase.getInstance().reference.child("prod/face/$ME/pd-mine").setValue(true)
        settle()

        // one's own: deleted with its photos and index, the detail closed, the row gone, the next upload three days off
        val mine = open<FaceDetailFragment>("pd-mine")
        assertFalse(visible(mine, R.id.btnReport))
        mine.click(R.id.btnDelete)
        yes()
        // Here the outcome is a dialog, where a reply's delete gave a toast.
        assertEquals("삭제되었습니다.", message())
        assertNull(doc("pd-mine"))
        // getBytes on a removed file fails; continueWith turns that into false, so read() does not
        // throw on the result.
        assertFalse(read(storage.child("prod/face/pd-mine.jpg").getBytes(1024).continueWith { it.isSuccessful }))
        assertFalse(read(storage.child("prod/facethumbnail/pd-mine.jpg").getBytes(1024).continueWith { it.isSuccessful }))
        assertNull(value("prod/face/$ME/pd-mine"))
        assertFalse(mine.isAdded)
        assertEquals(listOf("pd-gone"), list.mFaceListAdapter.contentList.map { (it as FaceRating).uuid })
        val next = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .getLong(FaceListFragment.KEY_FACE_TIME_UPLOAD, 0)
        // Compared against two days from now, so a time three days ahead passes with a day to
        // spare.
        assertTrue(next > System.currentTimeMillis() + 2 * 24 * 3600_000L)

        // someone else's, deleted while open: the notice, the detail closed, the row gone
        val gone = open<FaceDetailFragment>("pd-gone")
        // Deleted straight through Firestore while the detail is open, as from another device.
        PhotoTab.faces.document("pd-gone").delete()
        settle()
        assertEquals("삭제된 게시물입니다.", ShadowToast.getTextOfLatestToast())
        assertFalse(gone.isAdded)
        assertTrue(list.mFaceListAdapter.contentList.isEmpty())
        // No fragment with that tag remains in the manager.
        assertNull(activity.shown("FaceDetailFragment"))
    }

    @Test
    fun aDayShowsItsContentAndRepliesAndIsReportedTalkedToAndDeleted() {
        App.userPrivate = UserPrivate(uuid = ME, keycnt = 3)
        post("pd-d1", "pd-w4", 5, type = "d")
        post("pd-d2", ME, 4, type = "d")
        reply("pd-r2", "pd-d1", "pd-x", "멋져요", type = "day")
        reply("pd-r3", "pd-d2", "pd-x", "좋네요", type = "day")
        FirebaseDatabase.getInstance().reference.child("prod/userpublic/pd-w4").setValue(mapOf("uuid" to "pd-w4", "nickname" to "npd-w4"))

        val day = open<DayDetailFragment>("pd-d1")
        val text = { id: Int -> day.requireView().findViewById<TextView>(id)!!.text.toString() }
        // The part after '#' is the seeded tagWord.
        assertEquals("노랑 일상#산책", text(R.id.txtTitle))
        assertEquals("오늘 하루", text(R.id.txtContent))
        // On failure, the message shows the view model's list beside the adapter count, telling
        // whether the data or the rows lag.
        assertTrue("live ${day.viewModel.replyList.value} rows ${day.requireView().replyRows().adapter?.itemCount}",
            PhotoTab.eventually { replyTexts(day) == listOf("멋져요") })
        // restored from its saved arguments, as after the activity was recreated, it shows the same
        val parcel = Parcel.obtain()
        parcel.writeBundle(day.requireArguments())
        parcel.setDataPosition(0)
        // readBundle takes FaceRating's class loader so the post inside can be unparcelled when it
        // is read.
        val restored = DayDetailFragment().apply { arguments = parcel.readBundle(FaceRating::class.java.classLoader) }
        parcel.recycle()
        // Shown over the first detail, then popped again after the checks.
        activity.supportFragmentManager.showFragmentInManager(restored)
        settle()
        assertEquals("오늘 하루", restored.requireView().findViewById<TextView>(R.id.txtContent)!!.text.toString())
        assertTrue(PhotoTab.eventually { replyTexts(restored) == listOf("멋져요") })
        activity.supportFragmentManager.popBackStack()
        settle()

        // a reply
        send(day, "또 올게요")
        // Found by content, since reply ids are generated.
        val sent = read(replies.whereEqualTo("content", "또 올게요").get()).documents.single()
        assertEquals(listOf("pd-d1", "day"), listOf(sent["boardId"], sent["type"]))
        // The new reply follows the seeded one.
        assertTrue(PhotoTab.eventually { replyTexts(day) == listOf("멋져요", "또 올게요") })
        // both deleted elsewhere: the last one's removal empties the list too
        replies.document("pd-r2").delete()
        replies.document(sent.id).delete()
        settle()
        assertTrue(PhotoTab.eventually { replyTexts(day).isEmpty() })

        // a chat: refused while one is open with the writer, else the message dialog
        App.chattingList["c1"] = Chatting(user = "pd-w4")
        // The open chat's user is the day's writer, so talking is refused.
        day.click(R.id.btnTalk)
        assertEquals("이미 대화중인 상대입니다.", ShadowToast.getTextOfLatestToast())
        App.chattingList.clear()
        day.click(R.id.btnTalk)
        assertEquals("메세지 전송", shadowOf(dialog()).title.toString())
        dialog().dismiss()

        // a report: the day's report counted and its writer blocked
        day.click(R.id.btnReport)
        assertTrue(message().startsWith("신고하시겠습니까?"))
        yes()
        // Read as a Number, since the count may come back as a Long or a Double.
        assertEquals(1L, (doc("pd-d1")!!["reportCnt"] as Number).toLong())
        assertEquals(true, value("prod/blocked/pd-w4/$ME"))
        // Back to the list so open() can click the next row.
        activity.supportFragmentManager.popBackStack()
        settle()

        // one's own day: deleted with its replies, the detail closed, the row gone
        val mine = open<DayDetailFragment>("pd-d2")
        assertFalse(visible(mine, R.id.btnReport))
        mine.click(R.id.btnDelete)
        yes()
        assertNull(doc("pd-d2"))
        // pd-r3, the only reply on pd-d2, went with the day.
        assertTrue(read(replies.whereEqualTo("storyUid", "pd-d2").get()).isEmpty)
        // The same notice that an outside deletion gives.
        assertEquals("삭제된 게시물입니다.", ShadowToast.getTextOfLatestToast())
        assertFalse(mine.isAdded)
        assertFalse(list.mFaceListAdapter.contentList.any { (it as FaceRating).uuid == "pd-d2" })
    }
}
