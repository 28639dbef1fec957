/*
 * Exercises FaceListFragment inside MainActivity against posts seeded into Firestore through
 * PhotoTab, plus Room tables of blocked writers and hidden faces. Each test seeds posts and opens
 * the list through open(). It then acts as a user would, through spinner picks made by select(),
 * button clicks, dialog confirmations and bottom-sheet actions. It asserts on the adapter's uuid
 * order, dialog texts, toasts and the stored documents and counters. FirestoreTestSwitch.offline
 * forces the network-error dialog and its retry path. PhotoTab.clear() before each test and stop()
 * afterwards keep static and stored state from carrying over.
 */
package com.dalvelor.whisper.face

import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.daydetail.DayDetailFragment
import com.dalvelor.whisper.event.FaceActionEvent
import com.dalvelor.whisper.face.PhotoTab.ME
import com.dalvelor.whisper.face.PhotoTab.at
import com.dalvelor.whisper.face.PhotoTab.click
import com.dalvelor.whisper.face.PhotoTab.dialog
import com.dalvelor.whisper.face.PhotoTab.doc
import com.dalvelor.whisper.face.PhotoTab.faces
import com.dalvelor.whisper.face.PhotoTab.message
import com.dalvelor.whisper.face.PhotoTab.read
import com.dalvelor.whisper.face.PhotoTab.row
import com.dalvelor.whisper.face.PhotoTab.seed
import com.dalvelor.whisper.face.PhotoTab.settle
import com.dalvelor.whisper.face.PhotoTab.shown
import com.dalvelor.whisper.face.PhotoTab.value
import com.dalvelor.whisper.face.PhotoTab.yes
import com.dalvelor.whisper.facedetail.FaceDetailFragment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.BanUser
import com.dalvelor.whisper.model.FaceRating
import com.dalvelor.whisper.model.ReviewStatus
import com.dalvelor.whisper.model.UserPrivate
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.room.AppDatabase
import com.dalvelor.whisper.room.entity.DisableFace
import com.dalvelor.whisper.room.entity.LocalBlockUser
import com.dalvelor.whisper.ui.base.MainActivity
import com.dalvelor.whisper.util.showFragmentInManager
import com.google.firebase.Timestamp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirestoreTestSwitch
import com.google.firebase.storage.FirebaseStorage
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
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
import java.time.Duration
import java.util.Date

/** The photos tab's list, shown in MainActivity, on faces and days seeded in the Firestore stand-in. */
@RunWith(RobolectricTestRunner::class)
class FaceListTest : KoinComponent {
    /**
     * Lazy: resolved from Koin on first use, so a Koin context must be running by then, which it
     * is even in tests that touch it before open().
     */
    private val database: AppDatabase by inject()
    /**
     * Stays null until open() runs, which is why stop() destroys it with a safe call.
     */
    private var controller: ActivityController<MainActivity>? = null
    private val activity get() = controller!!.get()

    @Before
    fun clean() = PhotoTab.clear()

    @After
    fun stop() {
        controller?.destroy()
        App.userPrivate = null
        App.userPublic = null
        App.banUser = null
        stopKoin()
    }

    /**
     * Starts the activity through PhotoTab.start(), adds a new FaceListFragment and settles, so
     * rows() already reflects the first load when it returns.
     */
    private fun open(): FaceListFragment {
        controller = PhotoTab.start()
        val list = FaceListFragment()
        activity.supportFragmentManager.showFragmentInManager(list)
        settle()
        return list
    }

    /**
     * Reads the adapter's data rather than laid-out views, so it includes rows not yet bound;
     * every item is cast to FaceRating, so any other item type would throw.
     */
    private fun FaceListFragment.rows() = mFaceListAdapter.contentList.map { (it as FaceRating).uuid }

    private fun FaceListFragment.recycler() = requireView().findViewById<RecyclerView>(R.id.faceList)!!

    /** Picks as a user does: the selection reaches the listener once, at layout (Robolectric's
     *  spinner shadow would also call it at once, which Android does not). */
    private fun FaceListFragment.select(id: Int, position: Int) {
        val spinner = requireView().findViewById<Spinner>(id)!!
        val listener = spinner.onItemSelectedListener
        // Detaching the listener during setSelection keeps the shadow from firing it immediately;
        // restoring it lets the layout pass in settle() deliver the single callback.
        spinner.onItemSelectedListener = null
        spinner.setSelection(position)
        spinner.onItemSelectedListener = listener
        settle()
    }

    /**
     * Advances the main looper's clock two seconds and runs what comes due; the tests call it
     * before clicks and picks that follow earlier interaction.
     */
    private fun waitClicks() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /**
     * Seeds one post with face defaults: type "f", gender 0, no marks and authStatus 2. The
     * nickname is "n" plus the writer id, which is why the later report prompt reads (nfl-sw2).
     */
    private fun face(id: String, writer: String, updated: Long, type: String = "f", gender: Int = 0, markCnt: Int = 0, authStatus: Int = 2) =
        seed(FaceRating(uuid = id, writerUUID = writer, updated = at(updated), type = type, gender = gender, markCnt = markCnt,
            authStatus = authStatus, nickName = "n$writer"))

    @Test
    fun theListFiltersLeavesOutBlockedAndHiddenPostsOpensDetailsAndRetries() {
        face("fl-f1", "fl-w1", 5, markCnt = 5)
        face("fl-f2", "fl-w2", 4, gender = 1, markCnt = 9)
        face("fl-d1", "fl-w3", 3, type = "d")
        // authStatus 0 keeps this post out of the default list below; it appears only under the
        // own-posts filter.
        face("fl-mine", ME, 6, authStatus = 0)
        face("fl-blocked", "fl-bw", 2)
        face("fl-hidden", "fl-w4", 1)
        // A blocked writer in Room removes fl-blocked and a hidden entry removes fl-hidden, so
        // neither appears in the first check, although both have authStatus 2.
        database.localBlockUserDao().insertBlockUser(LocalBlockUser("fl-bw"))
        database.disableFaceDao().insert(DisableFace(uuid = "fl-hidden"))

        // all posts that passed review, newest first, less the blocked writer's and the hidden one
        val list = open()
        // Newest first by updated: 5, 4, 3; fl-mine (updated 6) has not passed review.
        assertEquals(listOf("fl-f1", "fl-f2", "fl-d1"), list.rows())
        waitClicks()
        // Type position 1 keeps faces only, which drops the day fl-d1.
        list.select(R.id.spinnerType, 1)
        assertEquals(listOf("fl-f1", "fl-f2"), list.rows())
        list.select(R.id.spinnerSorting, 1)
        // Sorting position 1 puts fl-f2 (markCnt 9) before fl-f1 (markCnt 5), against their
        // updated order, so this order follows markCnt.
        assertEquals(listOf("fl-f2", "fl-f1"), list.rows())
        list.select(R.id.spinnerGender, 2)
        // Gender position 2 keeps only gender 1, here fl-f2.
        assertEquals(listOf("fl-f2"), list.rows())
        // "내사진만": one's own, also while waiting for review
        list.select(R.id.spinnerGender, 3)
        assertEquals(listOf("fl-mine"), list.rows())
        // The type filter is saved in the default shared preferences and still holds position 1
        // from the earlier pick.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
            .getInt(FaceListFragment.KEY_FACE_FILTER_TYPE, -1))

        // a failed load offers a retry, which loads again
        FirestoreTestSwitch.offline(true)
        list.select(R.id.spinnerGender, 0)
        assertEquals("네트워크 오류", shadowOf(dialog()).title.toString())
        assertEquals(listOf<String>(), list.rows())
        FirestoreTestSwitch.offline(false)
        // Confirming the dialog retries with the network back: faces only, sorted by markCnt, and
        // gender 0 lets both genders through.
        yes()
        assertEquals(listOf("fl-f2", "fl-f1"), list.rows())

        // a face's image opens its detail, a day's row the day's
        row(list.recycler(), 0).findViewById<View>(R.id.imgFace)!!.performClick()
        settle()
        assertEquals("fl-f2", activity.shown("FaceDetailFragment")!!.requireArguments().getParcelable<FaceRating>(FaceDetailFragment.KEY_FACE)!!.uuid)
        // Popping the detail returns to the list so its spinners and rows can be used again.
        activity.supportFragmentManager.popBackStack()
        settle()
        // Type position 2 keeps days only, so row 0 is fl-d1; a click on the row itself, not on an
        // image, opens DayDetailFragment.
        list.select(R.id.spinnerType, 2)
        row(list.recycler(), 0).performClick()
        settle()
        assertEquals("fl-d1", (activity.shown("DayDetailFragment") as DayDetailFragment).day.uuid)
    }

    @Test
    fun aFaceNeedsItsKeyAndIsUploadedWithItsBoxesAlsoOnRetry() {
        // gender 1 and the nickname are copied onto the uploaded document, as checked below.
        App.userPublic = UserPublic(uuid = ME, nickname = "나", gender = 1)
        App.userPrivate = UserPrivate(keycnt = 0)
        // As in AddDayTest, the local count of 0 refuses the first click, while the database's 1
        // is what the spend later takes down to 0.
        FirebaseDatabase.getInstance().reference.child("prod/userprivate/$ME/keycnt").setValue(1)
        val list = open()

        // no key: the charge notice
        list.click(R.id.btnUploadFace)
        assertTrue(message().contains("열쇠가 부족합니다"))

        // a key: confirmed, the picture picked and cropped, the boxes asked
        App.userPrivate = UserPrivate(keycnt = 1)
        waitClicks()
        list.click(R.id.btnUploadFace)
        assertTrue(message().contains("얼평 등록에 열쇠 1개"))
        yes()
        PhotoTab.pickFromAlbum(activity)
        assertEquals("이미지를 등록하시겠습니까?", message())
        // Walks the dialog's whole view tree for check boxes and ticks the one labelled 댓글금지; the
        // saved noReply value comes from it.
        boxes(dialog().window!!.decorView).single { it.text == "댓글금지" }.isChecked = true

        // the document's write fails; its retry keeps the boxes
        FirestoreTestSwitch.offline(true)
        // This confirm's write fails offline; confirming the error dialog once online is the
        // retry, and the ticked box survives it.
        yes()
        assertEquals("네트워크 오류", shadowOf(dialog()).title.toString())
        FirestoreTestSwitch.offline(false)
        yes()
        assertEquals("사진이 등록되었습니다. 운영자 검수 후 등록됩니다.", message())
        val mine = read(faces.whereEqualTo("writerUUID", ME).get()).documents.single()
        assertEquals(true, mine["noReply"])
        assertEquals(false, mine["cleanReplyEnabled"])
        // waiting for review, with the writer's gender and nickname
        assertEquals(listOf("f", ReviewStatus.WAITING.value.toLong(), 1L, "나"), listOf(mine["type"], mine["authStatus"], mine["gender"], mine["nickName"]))
        val storage = FirebaseStorage.getInstance().reference
        // The full image and a thumbnail are both stored under the document id; each read is
        // capped at 1 MiB (1 shl 20).
        assertTrue(read(storage.child("prod/face/${mine.id}.jpg").getBytes(1 shl 20)).isNotEmpty())
        assertTrue(read(storage.child("prod/facethumbnail/${mine.id}.jpg").getBytes(1 shl 20)).isNotEmpty())
        assertEquals(0L, (value("prod/userprivate/$ME/keycnt") as Number).toLong())
        // The Realtime Database also records the new face under its writer at face/<writer>/<id>.
        assertEquals(true, value("prod/face/$ME/${mine.id}"))

        // it shows in "내사진만", and the next upload waits a day
        waitClicks()
        list.select(R.id.spinnerType, 1)
        list.select(R.id.spinnerGender, 3)
        // The own-posts filter shows the waiting face, since it belongs to ME even though it has
        // not passed review.
        assertEquals(listOf(mine.id), list.rows())
        list.click(R.id.btnUploadFace)
        assertTrue(message().startsWith("아직 사진을 올릴 수 없습니다."))
    }

    @Test
    fun aFaceUnderAPenaltyTakesTheKeysItsNoticeNamed() {
        App.userPublic = UserPublic(uuid = ME, nickname = "나")
        App.userPrivate = UserPrivate(keycnt = 5)
        // With a ban whose created time is an hour (3_600_000 ms) ahead, the notice names 2 keys,
        // and 5 minus 2 leaves the 3 asserted below.
        App.banUser = BanUser(created = Timestamp(Date(System.currentTimeMillis() + 3_600_000)))
        FirebaseDatabase.getInstance().reference.child("prod/userprivate/$ME/keycnt").setValue(5)
        val list = open()
        list.click(R.id.btnUploadFace)
        assertTrue(message().startsWith("패널티 적용으로 얼평 등록에 열쇠 2개가 필요합니다"))
        yes()
        PhotoTab.pickFromAlbum(activity)
        yes()
        assertEquals("사진이 등록되었습니다. 운영자 검수 후 등록됩니다.", message())
        assertEquals(3L, (value("prod/userprivate/$ME/keycnt") as Number).toLong())
    }

    @Test
    fun theRowSheetHidesReportsAndBlocks() {
        face("fl-s1", "fl-sw1", 9)
        face("fl-s2", "fl-sw2", 8)
        face("fl-s3", "fl-sw2", 7)
        face("fl-s4", "fl-sw3", 6)
        val list = open()
        // Newest first by updated: 9, 8, 7, 6.
        assertEquals(listOf("fl-s1", "fl-s2", "fl-s3", "fl-s4"), list.rows())

        // hide this face: kept out from now on
        sheet(list, 0, "이 얼평 다시보지 않기")
        assertTrue(message().startsWith("더이상 이 얼평을"))
        yes()
        assertEquals(listOf("fl-s2", "fl-s3", "fl-s4"), list.rows())
        // Hiding writes a DisableFace row to Room, the same table the first test seeds to keep
        // fl-hidden out.
        assertTrue(database.disableFaceDao().getAllDisableFace()!!.any { it.uuid == "fl-s1" })

        // report: the writer blocked, the face's report counted, all of the writer's posts gone
        sheet(list, 0, "신고")
        assertTrue(message().startsWith("(nfl-sw2)님을 신고 하시겠습니까?"))
        yes()
        assertEquals("신고 및 차단하였습니다.", ShadowToast.getTextOfLatestToast())
        // Reporting fl-s2 blocks its writer fl-sw2, which also removes fl-s3, so only fl-s4 from
        // fl-sw3 remains.
        assertEquals(listOf("fl-s4"), list.rows())
        assertEquals(1L, (doc("fl-s2")!!["reportCnt"] as Number).toLong())
        // Blocks are recorded at blocked/<blocked writer>/<blocking user>.
        assertEquals(true, value("prod/blocked/fl-sw2/$ME"))
        // a second report of that writer is refused
        EventBus.publish(FaceActionEvent(FaceRating(uuid = "fl-s3", writerUUID = "fl-sw2")))
        settle()
        pick("신고")
        yes()
        assertEquals("이미 차단중인 사용자입니다.", ShadowToast.getTextOfLatestToast())
        assertEquals(1L, (doc("fl-s2")!!["reportCnt"] as Number).toLong())
        // The refused report counts nothing: fl-s2 stays at 1 and fl-s3 gets no reportCnt field.
        assertNull(doc("fl-s3")!!["reportCnt"])

        // block only
        sheet(list, 0, "차단")
        yes()
        assertEquals("차단하였습니다.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf<String>(), list.rows())
        assertEquals(true, value("prod/blocked/fl-sw3/$ME"))
        // Blocking alone leaves reportCnt untouched.
        assertNull(doc("fl-s4")!!["reportCnt"])
    }

    /** A tap on a row outside its image opens the row's sheet; the action is picked by its name. */
    private fun sheet(list: FaceListFragment, position: Int, action: String) {
        row(list.recycler(), position).performClick()
        settle()
        pick(action)
    }

    private fun pick(action: String) {
        val rows = activity.shown("BottomSheetFragment")!!.requireView().findViewById<RecyclerView>(R.id.sheetList)!!
        // Measuring and laying out the sheet's list by hand at 480x2000 makes it bind its rows, so
        // childCount covers the actions searched below.
        rows.measure(0, 0)
        rows.layout(0, 0, 480, 2000)
        (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.name)!! }
            .single { it.text == action }.performClick()
        settle()
    }

    /**
     * Collects check boxes depth-first through ViewGroups; any other view yields none.
     */
    private fun boxes(view: View): List<CheckBox> = when (view) {
        is CheckBox -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { boxes(view.getChildAt(it)) }
        else -> listOf()
    }
}
