package com.dalvelor.whisper.story

import android.Manifest
import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.Story
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.room.AppDatabase
import com.dalvelor.whisper.room.entity.LocalBlockUser
import com.dalvelor.whisper.story.adapter.StoryAdapter
import com.dalvelor.whisper.story.adapter.StoryListFragment
import com.dalvelor.whisper.story.detail.StoryDetailFragment
import com.dalvelor.whisper.ui.base.MainActivity
import com.dalvelor.whisper.util.showFragmentInManager
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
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
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.util.Date

/** The stories list, shown in MainActivity, on stories seeded in the Firestore stand-in. */
@RunWith(RobolectricTestRunner::class)
class StoryListTest : KoinComponent {
    private val database: AppDatabase by inject()
    private val firestore get() = FirebaseFirestore.getInstance()
    private var controller: org.robolectric.android.controller.ActivityController<MainActivity>? = null

    @Before
    fun clean() = clearStories()

    @After
    fun stop() {
        controller?.destroy()
        clearStories()
        App.userPublic = null
        App.userPrivate = null
        App.banUser = null
        stopKoin()
    }

    @Test
    fun filtersAndOrdersAreQueriedAndSaved() {
        seed("a", Story(title = "A", type = 1, created = at(1), replyCnt = 5, likeCnt = 1))
        seed("b", Story(title = "B", type = 1, created = at(2), replyCnt = 1, likeCnt = 7, best = true))
        seed("c", Story(title = "C", type = 1, created = at(3), status = 0))
        seed("d", Story(title = "D", type = 1, created = at(4), writerUid = "blocked"))
        seed("e", Story(title = "E", type = 2, created = at(5), writerUid = ME))
        database.localBlockUserDao().insertBlockUser(LocalBlockUser("blocked"))
        prefs().edit().putInt(StoryListFragment.PREF_STORY_TYPE, 2).commit()

        val list = showList()
        assertEquals(listOf("B", "A"), titles(list))

        select(list, R.id.spinnerOrder, 1)
        assertEquals(listOf("A", "B"), titles(list))
        select(list, R.id.spinnerOrder, 4)
        assertEquals(listOf("B"), titles(list))
        select(list, R.id.spinnerType, 0)
        select(list, R.id.spinnerOrder, 5)
        assertEquals(listOf("E"), titles(list))
        assertEquals(0, prefs().getInt(StoryListFragment.PREF_STORY_TYPE, -1))
        assertEquals(5, prefs().getInt(StoryListFragment.PREF_STORY_ORDER, -1))
    }

    @Test
    fun pagesByTwentyAndRefreshesAtMostEveryFiveMinutes() {
        (1..25).forEach { seed("p$it", Story(title = "P$it", created = at(it.toLong()))) }
        val list = showList()
        assertEquals(20, titles(list).size)

        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recyclerStory)!!
        recycler.smoothScrollToPosition(19)
        settle()
        assertEquals(25, titles(list).size)

        val refresh = list.requireView().findViewById<SwipeRefreshLayout>(R.id.refreshStory)!!
        val onRefresh = ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener")
        onRefresh.onRefresh()
        settle()
        assertEquals(20, titles(list).size)
        onRefresh.onRefresh()
        settle()
        assertEquals("새로운 글이 없습니다.", ShadowToast.getTextOfLatestToast())
        assertEquals(20, titles(list).size)
    }

    @Test
    fun tagSearchMaskingGenderAndViewCount() {
        seed("t1", Story(title = "Tagged", tag = "고양이", created = at(1), writerUid = "w1", viewCnt = 149))
        seed("t2", Story(title = "Other", tag = "개", created = at(2)))
        seed("t3", Story(title = "Hidden", created = at(3), reported = true))
        seed("t4", Story(title = "Women", type = 4, created = at(4)))
        App.userPublic = UserPublic(gender = 0, uuid = ME)
        val list = showList()
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recyclerStory)!!
        assertEquals(listOf("Women", "Hidden", "Other", "Tagged"), titles(list))
        assertTrue(row(recycler, 1).findViewById<TextView>(R.id.txtStoryTitle)!!.text.toString() != "Hidden")

        // a reported row can't be opened; a story for the other gender is refused
        row(recycler, 1).performClick()
        row(recycler, 0).performClick()
        settle()
        assertEquals("같은 성별만 스토리내용을 확인할수있습니다", ShadowToast.getTextOfLatestToast())
        assertNull(list.parentFragmentManager.findFragmentByTag(StoryDetailFragment::class.simpleName))

        // the tag box takes 10 letters of Hangul, Latin and digits only
        val edit = list.requireView().findViewById<TextView>(R.id.editTagSearch)!!
        edit.text = "고양이 cat!"
        assertEquals("", edit.text.toString())
        edit.text = "가나다라마바사아자차카"
        assertEquals(10, edit.text.length)

        // tapping a row's tag searches it
        row(recycler, 3).findViewById<View>(R.id.txtTag)!!!!.performClick()
        settle()
        assertEquals(listOf("Tagged"), titles(list))

        // opening counts one view per user; the 150th makes it best, with a notice and a key
        val keys = mutableListOf<PlusTransactionEvent>()
        val sub = EventBus.listen(PlusTransactionEvent::class.java).subscribe { keys += it }
        row(recycler, 0).performClick()
        settle()
        assertNotNull(list.parentFragmentManager.findFragmentByTag(StoryDetailFragment::class.simpleName))
        list.parentFragmentManager.popBackStack()
        settle()
        row(recycler, 0).performClick()
        settle()
        sub.unsubscribe()
        val stored = get("t1")
        assertEquals(150, stored.viewCnt)
        assertTrue(stored.best)
        assertEquals(listOf(PlusTransactionEvent("prod/userprivate/w1/keycnt", 1)), keys)
        assertNotNull(database.viewCntDao().getViewCnt("t1", "Story"))
    }

    // --- helpers ---

    private fun showList(): StoryListFragment {
        val app: Application = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, ME)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        val fragment = StoryListFragment()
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

    private fun row(recycler: RecyclerView, position: Int): View =
        recycler.findViewHolderForAdapterPosition(position)!!.itemView

    private fun titles(list: StoryListFragment): List<String> {
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.recyclerStory)!!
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
        return task.result.toObject(Story::class.java)!!
    }

    private fun clearStories() {
        for (collection in listOf("prod-story", "prod-userNoti")) {
            val task = firestore.collection(collection).get()
            settle()
            task.result.documents.forEach { it.reference.delete() }
        }
        settle()
    }

    companion object {
        const val ME = "me-uid"

        fun at(second: Long) = Timestamp(Date(1_700_000_000_000 + second * 1000))

        /** Lets the background coroutines finish and the main looper deliver their results. */
        fun settle() {
            repeat(15) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(15)
            }
        }
    }
}
