/*
 * Runs the story list end to end under Robolectric. Each test seeds documents in the prod-story
 * Firestore collection, opens StoryListFragment inside a MainActivity, then checks the adapter's
 * contentList and the stored data after clicks, spinner picks and refreshes. Firestore, the
 * Realtime Database and the messaging server all answer asynchronously, so each step that starts
 * work is followed by settle() before its result is read. App's static user fields, the Koin
 * context and the prod data outlive a single test, so clean and stop clear them on both sides of
 * each test.
 */
package com.dalvelor.whisper.story

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.billing.ChargeKeyFragment
import com.dalvelor.whisper.event.ContainedBannedMacroEvent
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.BanUser
import com.dalvelor.whisper.model.Story
import com.dalvelor.whisper.model.UserPrivate
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.room.AppDatabase
import com.dalvelor.whisper.room.entity.BannedMacro
import com.dalvelor.whisper.room.entity.LocalBlockUser
import com.dalvelor.whisper.story.adapter.StoryAdapter
import com.dalvelor.whisper.story.adapter.StoryListFragment
import com.dalvelor.whisper.story.detail.StoryDetailFragment
import com.dalvelor.whisper.story.upload.WriteStoryFragment
import com.dalvelor.whisper.ui.base.MainActivity
import com.dalvelor.whisper.util.showFragmentInManager
import com.google.firebase.Timestamp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirestoreTestSwitch
import com.google.firebase.messaging.FcmSendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.util.Date

/** The stories list, shown in MainActivity, on stories seeded in the Firestore stand-in. */
@RunWith(RobolectricTestRunner::class)
class StoryListTest : KoinComponent {
    /**
     * A lazy Koin lookup. JUnit builds a new test instance for each test, so each test resolves
     * the database from the Koin context running at that time.
     */
    private val database: AppDatabase by inject()
    /**
     * This is a getter rather than a stored value, so each use calls
     * FirebaseFirestore.getInstance() again instead of keeping one instance across tests.
     */
    private val firestore get() = FirebaseFirestore.getInstance()
    /**
     * Kept so stop can destroy the activity and the write test can recreate it during an upload.
     * It stays null when a test never calls showList.
     */
    private var controller: org.robolectric.android.controller.ActivityController<MainActivity>? = null

    /**
     * Each test starts with empty prod-story and prod-userNoti collections and no prod Realtime
     * Database data, whatever an earlier test left behind.
     */
    @Before
    fun clean() = clearStories()

    @After
    fun stop() {
        // The activity is destroyed before the data is cleared and Koin is stopped.
        controller?.destroy()
        clearStories()
        // App's user fields are static and survive across tests. Leaving them set would carry one
        // test's gender, key count or penalty into the next test.
        App.userPublic = null
        App.userPrivate = null
        App.banUser = null
        // Koin refuses a second start while one is running, and the next test's application starts
        // Koin again.
        stopKoin()
    }

    @Test
    fun filtersAndOrdersAreQueriedAndSaved() {
        // Seconds 1 to 5 give each story a distinct created time. C has status 0 and D's writer is
        // put in the local block list below, and neither story appears in any asserted list.
        seed("a", Story(title = "A", type = 1, created = at(1), replyCnt = 5, likeCnt = 1))
        seed("b", Story(title = "B", type = 1, created = at(2), replyCnt = 1, likeCnt = 7, best = true))
        seed("c", Story(title = "C", type = 1, created = at(3), status = 0))
        seed("d", Story(title = "D", type = 1, created = at(4), writerUid = "blocked"))
        seed("e", Story(title = "E", type = 2, created = at(5), writerUid = ME))
        database.localBlockUserDao().insertBlockUser(LocalBlockUser("blocked"))
        prefs().edit().putInt(StoryListFragment.PREF_STORY_TYPE, 2).commit()

        val list = showList()
        assertEquals(listOf("B", "A"), titles(list))

        // select changes a spinner the way a user would, so each pick triggers exactly one new
        // query. The expected lists are what order positions 1 and 4 return for these seeds.
        select(list, R.id.spinnerOrder, 1)
        assertEquals(listOf("A", "B"), titles(list))
        select(list, R.id.spinnerOrder, 4)
        assertEquals(listOf("B"), titles(list))
        // Type position 0 followed by order position 5 narrows the list to E, the only story whose
        // writerUid is ME.
        select(list, R.id.spinnerType, 0)
        select(list, R.id.spinnerOrder, 5)
        assertEquals(listOf("E"), titles(list))
        // Both picks are written to the default shared preferences. The preference set before
        // showList shows that the list reads them when it opens.
        assertEquals(0, prefs().getInt(StoryListFragment.PREF_STORY_TYPE, -1))
        assertEquals(5, prefs().getInt(StoryListFragment.PREF_STORY_ORDER, -1))
    }

    @Test
    fun pagesByTwentyAndRefreshesAtMostEveryFiveMinutes() {
        (1..25).forEach { seed("p$it", Story(title = "P$it", created = at(it.toLong()))) }
        val list = showList()
        // Only the first 20 stories arrive when the list opens.
        assertEquals(20, titles(list).size)

        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recyclerStory)!!
        // Reaching the 20th row makes the list ask for the next page, which holds the remaining 5
        // stories.
        recycler.smoothScrollToPosition(19)
        settle()
        assertEquals(25, titles(list).size)

        val refresh = list.requireView().findViewById<SwipeRefreshLayout>(R.id.refreshStory)!!
        // SwipeRefreshLayout keeps its listener in the private mListener field and has no getter.
        // Reflection fetches it so a refresh can be triggered without a swipe gesture.
        val onRefresh = ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener")
        onRefresh.onRefresh()
        settle()
        // A refresh reloads from the first page, so the list drops back to 20 rows.
        assertEquals(20, titles(list).size)
        // A second refresh right after the first is refused with a toast saying there are no new
        // posts, and the list stays at 20 rows.
        onRefresh.onRefresh()
        settle()
        assertEquals("새로운 글이 없습니다.", ShadowToast.getTextOfLatestToast())
        assertEquals(20, titles(list).size)
    }

    @Test
    fun tagSearchMaskingGenderAndViewCount() {
        // t1 starts one view short of 150, so one counted view crosses the threshold checked at
        // the end. t3 is reported and t4 has type 4.
        seed("t1", Story(title = "Tagged", tag = "고양이", created = at(1), writerUid = "w1", viewCnt = 149))
        seed("t2", Story(title = "Other", tag = "개", created = at(2)))
        seed("t3", Story(title = "Hidden", created = at(3), reported = true))
        seed("t4", Story(title = "Women", type = 4, created = at(4)))
        // With gender 0, opening the type 4 story is refused further down.
        App.userPublic = UserPublic(gender = 0, uuid = ME)
        val list = showList()
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recyclerStory)!!
        // Stories are listed newest first: created seconds 4, 3, 2 and 1.
        assertEquals(listOf("Women", "Hidden", "Other", "Tagged"), titles(list))
        // The reported row keeps its place but shows a masked title instead of its own.
        assertTrue(row(recycler, 1).findViewById<TextView>(R.id.txtStoryTitle)!!.text.toString() != "Hidden")

        // a reported row can't be opened; a story for the other gender is refused
        row(recycler, 1).performClick()
        // Row 1 is the reported story and row 0 is the type 4 one. The same-gender toast comes
        // from the second click, and neither click adds StoryDetailFragment.
        row(recycler, 0).performClick()
        settle()
        assertEquals("같은 성별만 스토리내용을 확인할수있습니다", ShadowToast.getTextOfLatestToast())
        assertNull(list.parentFragmentManager.findFragmentByTag(StoryDetailFragment::class.simpleName))

        // the tag box takes 10 letters of Hangul, Latin and digits only
        val edit = list.requireView().findViewById<TextView>(R.id.editTagSearch)!!
        // Input that contains a space and a '!' is refused whole, which leaves the box empty
        // rather than trimmed.
        edit.text = "고양이 cat!"
        assertEquals("", edit.text.toString())
        // Eleven Hangul syllables are cut to the first 10.
        edit.text = "가나다라마바사아자차카"
        assertEquals(10, edit.text.length)

        // tapping a row's tag searches it
        row(recycler, 3).findViewById<View>(R.id.txtTag)!!.performClick()
        settle()
        // t1 is the only story tagged 고양이, so the search leaves one row, and that row is now at
        // position 0.
        assertEquals(listOf("Tagged"), titles(list))

        // opening counts one view per user; the 150th makes it best, with a notice and a key
        val keys = mutableListOf<PlusTransactionEvent>()
        // Collects every key reward published while the views are being counted.
        val sub = EventBus.listen(PlusTransactionEvent::class.java).subscribe { keys += it }
        // a count the server refuses gives no key
        FirestoreTestSwitch.offline(true)
        row(recycler, 0).performClick()
        settle()
        FirestoreTestSwitch.offline(false)
        list.parentFragmentManager.popBackStack()
        settle()
        // This open counts the 150th view: t1 becomes best, and its writer w1 gets a prod-userNoti
        // notice and one key at w1's keycnt path.
        row(recycler, 0).performClick()
        settle()
        assertNotNull(list.parentFragmentManager.findFragmentByTag(StoryDetailFragment::class.simpleName))
        list.parentFragmentManager.popBackStack()
        settle()
        // A third open by the same user adds nothing, which the exact count of 150 and the single
        // key event confirm.
        row(recycler, 0).performClick()
        settle()
        sub.unsubscribe()
        val stored = get("t1")
        assertEquals(150, stored.viewCnt)
        assertTrue(stored.best)
        assertEquals(listOf(PlusTransactionEvent("prod/userprivate/w1/keycnt", 1)), keys)
        // also runs settle before result is read, because a Task holds its result only once it has
        // completed.
        assertEquals("w1", firestore.collection("prod-userNoti").get().also { settle() }.result.documents.single().getString("user"))
        // The Room view record for t1 under type Story is left on the device after the counted
        // view.
        assertNotNull(database.viewCntDao().getViewCnt("t1", "Story"))
    }

    @Test
    fun writingAStorySavesItSpendsAKeyAndAnnouncesIt() {
        // The test ends with 0 keys, so one story costs one key here.
        keys(1)
        val list = showList()
        // clear empties requests left by earlier tests, so only this test's announcements are
        // taken.
        val server = FcmSendServer.get()!!.apply { clear() }
        click(list, R.id.btnWriteStory)
        val write = writer(list)!!
        fill(write, "제목", "내용")
        // The checkbox is stored as the isFeel field.
        write.requireView().findViewById<CheckBox>(R.id.checkFeel)!!.isChecked = true
        click(write, R.id.btnUpload)

        // ME is the device ID set in showList, and the stored story carries it as writerUid.
        val stored = firestore.collection("prod-story").whereEqualTo("writerUid", ME).get().also { settle() }.result.documents.single()
        assertEquals(listOf("제목", "내용", true), listOf(stored.getString("title"), stored.getString("content"), stored.get("isFeel")))
        assertEquals(0L, rtdb("prod/userprivate/$PRIVATE/keycnt"))
        var topic: com.google.gson.JsonObject? = null
        // Polls up to 100 times and stops at the first request, settling after each try so the
        // send can make progress.
        repeat(100) { if (topic == null) topic = server.takeRequest(20).also { settle() } }
        assertEquals("/topics/prod-story", topic?.get("to")?.asString)
        // A finished upload closes the writer, and the new story heads the list as the newest.
        assertNull(writer(list))
        assertEquals("제목", titles(list).first())
        // the device turned before the upload ends: the story is still charged and announced
        keys(1)
        click(list, R.id.btnWriteStory)
        val again = writer(list)!!
        fill(again, "둘째", "내용")
        again.requireView().findViewById<View>(R.id.btnUpload)!!.performClick()
        // The activity is recreated while the upload is still running. The key must still be spent
        // and the topic message still sent after the writer is gone.
        controller!!.recreate()
        settle()
        assertEquals(0L, rtdb("prod/userprivate/$PRIVATE/keycnt"))
        topic = null
        // topic was reset just before, so only a request from the second upload can pass this
        // check.
        repeat(100) { if (topic == null) topic = server.takeRequest(20).also { settle() } }
        assertEquals("/topics/prod-story", topic?.get("to")?.asString)
    }

    @Test
    fun writingNeedsKeysATitleAndContentAndReplacesBannedWords() {
        keys(1)
        // The ban's created time is one hour ahead of the clock. Under that ban the write button
        // asks for two keys, so one key is not enough.
        App.banUser = BanUser(created = Timestamp(Date(System.currentTimeMillis() + 3_600_000)))
        App.userPublic = UserPublic(gender = 0, uuid = ME)
        val list = showList()
        // under a penalty one key is not enough: the dialog leads to charging keys
        click(list, R.id.btnWriteStory)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("패널티 적용으로 열쇠가 2개 소모됩니다.\n열쇠가 부족합니다. 충전 페이지로 이동하시겠습니까?", shadowOf(dialog).message.toString())
        assertNull(writer(list))
        // The positive button leads to charging keys. Where the root check finds su, a toast
        // refuses it instead, so either outcome passes.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        // the charge screen, or its refusal where the root check finds su
        assertTrue(list.parentFragmentManager.fragments.any { it is ChargeKeyFragment } ||
                ShadowToast.getTextOfLatestToast() == "루팅된 폰으로는 결제를 할 수 없습니다.")
        // Removes the charge screen if it was added.
        list.parentFragmentManager.popBackStack()

        // Two keys meet the penalty price, so the writer opens.
        keys(2)
        click(list, R.id.btnWriteStory)
        val write = writer(list)!!
        val spinner = write.requireView().findViewById<Spinner>(R.id.spinnerType)!!
        // Position 4 is not accepted for this user, so the spinner goes back to 0.
        spinner.setSelection(4)
        settle()
        assertEquals(0, spinner.selectedItemPosition)

        // A title of only a space counts as empty. Nothing reaches prod-story until both fields
        // have text.
        fill(write, " ", "내용")
        click(write, R.id.btnUpload)
        assertEquals("제목을 입력해주세요.", ShadowToast.getTextOfLatestToast())
        fill(write, "제목", "")
        click(write, R.id.btnUpload)
        assertEquals("내용을 입력해주세요.", ShadowToast.getTextOfLatestToast())
        assertEquals(0, firestore.collection("prod-story").get().also { settle() }.result.size())

        // Once 바보 is in the local banned list, upload replaces it with *** and publishes one
        // ContainedBannedMacroEvent that names the story text as its source.
        database.bannedMacroDao().insert(BannedMacro("바보"))
        val caught = mutableListOf<ContainedBannedMacroEvent>()
        val sub = EventBus.listen(ContainedBannedMacroEvent::class.java).subscribe { caught += it }
        fill(write, "바보 제목", "내용")
        click(write, R.id.btnUpload)
        sub.unsubscribe()
        assertEquals(listOf("스토리글에 "), caught.map { it.from })
        assertEquals("*** 제목", firestore.collection("prod-story").get().also { settle() }.result.documents.single().getString("title"))
        // Both keys are spent under the penalty.
        assertEquals(0L, rtdb("prod/userprivate/$PRIVATE/keycnt"))
    }

    // --- helpers ---

    private fun keys(count: Int) {
        // Sets the in-memory user and the stored counter together, so the app and the later rtdb
        // reads start from the same count.
        App.userPrivate = UserPrivate(uuid = PRIVATE, keycnt = count)
        FirebaseDatabase.getInstance().reference.child("prod/userprivate/$PRIVATE/keycnt").setValue(count)
        settle()
    }

    private fun rtdb(path: String): Any? {
        var value: Any? = null
        // value stays null if the read fails or has not finished within settle.
        FirebaseDatabase.getInstance().reference.child(path).get().addOnSuccessListener { value = it.value }
        settle()
        return value
    }

    private fun click(fragment: Fragment, id: Int) {
        fragment.requireView().findViewById<View>(id)!!.performClick()
        settle()
    }

    /**
     * Returns null when the writer was never opened or has been closed.
     */
    private fun writer(list: StoryListFragment) = list.parentFragmentManager.fragments.filterIsInstance<WriteStoryFragment>().firstOrNull()

    private fun fill(write: WriteStoryFragment, title: String, content: String) {
        write.requireView().findViewById<EditText>(R.id.editTitle)!!.setText(title)
        write.requireView().findViewById<EditText>(R.id.editContent)!!.setText(content)
    }

    private fun showList(): StoryListFragment {
        val app: Application = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The app sees ME as the device ID, and stories it writes carry ME as writerUid.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, ME)
        // Starts the messaging server that the write tests read announcements from.
        FcmSendServer.start(app)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        val fragment = StoryListFragment()
        // The list is not put on the back stack, so popBackStack in the tests removes only screens
        // opened on top of it.
        activity.supportFragmentManager.showFragmentInManager(fragment, addToBackStack = false)
        settle()
        return fragment
    }

    /** Picks as a user does: the selection reaches the listener once, at layout (Robolectric's
     *  spinner shadow would also call it at once, which Android does not). */
    private fun select(list: StoryListFragment, id: Int, position: Int) {
        val spinner = list.requireView().findViewById<Spinner>(id)!!
        val listener = spinner.onItemSelectedListener
        spinner.onItemSelectedListener = null
        spinner.setSelection(position)
        spinner.onItemSelectedListener = listener
        settle()
    }

    /**
     * A view holder exists only for rows that are laid out, so this throws for a position that is
     * off screen.
     */
    private fun row(recycler: RecyclerView, position: Int): View =
        recycler.findViewHolderForAdapterPosition(position)!!.itemView

    private fun titles(list: StoryListFragment): List<String> {
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recyclerStory)!!
        // Reads the adapter's data rather than its views, so rows that are off screen are counted
        // too.
        return (recycler.adapter as StoryAdapter).contentList.map { (it as Story).title }
    }

    private fun prefs() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    private fun seed(id: String, story: Story) {
        firestore.collection("prod-story").document(id).set(story)
        settle()
    }

    private fun get(id: String): Story {
        val task = firestore.collection("prod-story").document(id).get()
        settle()
        // Throws if the document does not exist.
        return task.result.toObject(Story::class.java)!!
    }

    private fun clearStories() {
        FirebaseDatabase.getInstance().reference.child("prod").removeValue()
        for (collection in listOf("prod-story", "prod-userNoti")) {
            val task = firestore.collection(collection).get()
            settle()
            // The read is awaited before its result is used. The deletes are only started here and
            // are awaited by the final settle.
            task.result.documents.forEach { it.reference.delete() }
        }
        settle()
    }

    companion object {
        const val ME = "me-uid"
        const val PRIVATE = "me-private"

        /**
         * A fixed base plus whole seconds, so at(2) is 1000 ms after at(1), and a larger argument
         * always means a newer time.
         */
        fun at(second: Long) = Timestamp(Date(1_700_000_000_000 + second * 1000))

        /** Lets the background coroutines finish and the main looper deliver their results. */
        fun settle() {
            // Each round advances the main looper by 100 ms and sleeps 15 ms of real time. In
            // total that is 1.5 s of looper time and about 225 ms of wall time.
            repeat(15) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(15)
            }
        }
    }
}
