/*
 * Exercises the Room DAOs of the AppDatabase that Koin injects, one test per kind of stored
 * record: block lists, finished chats, notifications, banned macros, per-story counters, reports
 * and the reply cache. Each test inserts rows and reads them back through the DAO's queries, which
 * pins down how duplicate keys, deletes, filters and ordering behave. LiveData queries are read
 * through awaitValue, which pumps the Robolectric main looper until Room has delivered a matching
 * value. Koin's global context is stopped after every test.
 */
package com.dalvelor.whisper.room

import android.os.Looper
import androidx.lifecycle.LiveData
import com.dalvelor.whisper.model.UserReport
import com.dalvelor.whisper.model.WhisperReply
import com.dalvelor.whisper.room.entity.BannedMacro
import com.dalvelor.whisper.room.entity.ChatMessage
import com.dalvelor.whisper.room.entity.LikeCnt
import com.dalvelor.whisper.room.entity.LocalBlockUser
import com.dalvelor.whisper.room.entity.LocalBlockedUser
import com.dalvelor.whisper.room.entity.StoryFeel
import com.dalvelor.whisper.room.entity.UserNoti
import com.dalvelor.whisper.room.entity.ViewCnt
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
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
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** The local database's jobs, through the app's DAOs on the database that the app's Koin module builds. */
@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest : KoinComponent {
    /**
     * `by inject()` is lazy, so the database is only resolved on first use inside a test, after
     * Robolectric has created the application.
     */
    private val database: AppDatabase by inject()

    /**
     * stopKoin clears the global Koin context, so the context built for one test is not still
     * registered when the next test's application starts.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun blockListsAddAndRemoveUsers() {
        val blocks = database.localBlockUserDao()
        blocks.insertBlockUser(LocalBlockUser("a"))
        // The same uuid is inserted twice, yet after the single delete by uuid below, no "a" may
        // be left in the list.
        blocks.insertBlockUser(LocalBlockUser("a"))
        blocks.insertBlockUser(LocalBlockUser("b"))
        blocks.deleteBlockUser("a")
        assertEquals(listOf("b"), blocks.getAllBlockUserList().map { it.uuid })

        // The blocked-by list is kept apart from the block list above: the "a" and "b" rows must
        // not appear in it.
        val blockedBy = database.localBlockedUserDao()
        blockedBy.insertBlockedUser(LocalBlockedUser("c"))
        blockedBy.insertBlockedUser(LocalBlockedUser("d"))
        blockedBy.deleteBlockedUser("d")
        assertEquals(listOf("c"), blockedBy.getAllBlockedUserList().map { it.uuid })
    }

    @Test
    fun finishedChatIsKeptOnceUntilRemoved() {
        val chats = database.finishedChatDao()
        chats.insert(ChatMessage("chat1", "last words", 5L, "other", "info"))
        // A second row with the same chat id "chat1" must not replace the first, because the list
        // still shows "last words" and not "again".
        chats.insert(ChatMessage("chat1", "again", 6L, "other", "info"))
        assertEquals(listOf("last words"), chats.getFinishedChatList().map { it.message })
        chats.removeFinishedChat("chat1")
        assertTrue(chats.getFinishedChatList().isEmpty())
    }

    @Test
    fun notificationsStayReadWhenDeliveredAgain() {
        val notis = database.userNotiDao()
        val first = UserNoti(resultString = "first", user = "me", createdAt = 1L, uid = "n1")
        notis.insertAll(listOf(first))
        assertEquals(1, notis.getUnreadNotiCount())
        // The unread count goes from 1 to 0, so updateAllRead marks every stored notification as
        // read.
        notis.updateAllRead()
        assertEquals(0, notis.getUnreadNotiCount())

        // When n1 is delivered again next to the new n2, the count is 1 and not 2, so the read
        // state of the existing n1 row must survive the insert and only n2 is unread.
        notis.insertAll(listOf(first.copy(), UserNoti(resultString = "second", user = "me", createdAt = 2L, uid = "n2")))
        assertEquals(1, notis.getUnreadNotiCount())
        // n2 has createdAt 2 and n1 has 1. The latest is n2, and the full list must put n2 before
        // n1.
        assertEquals("n2", notis.getLatestNoti().uid)
        assertEquals(listOf("n2", "n1"), notis.getAllNoti().map { it.uid })
    }

    @Test
    fun bannedMacrosKeepTheLatestAndDropRemovedOnes() {
        val macros = database.bannedMacroDao()
        // The Timestamps are built from 1000 ms and 2000 ms after the epoch, and the latest macro
        // is chosen by `created`, so "new" wins.
        macros.insert(BannedMacro("old", created = Timestamp(Date(1000L))))
        macros.insert(BannedMacro("new", created = Timestamp(Date(2000L))))
        assertEquals("new", macros.getLatestBannedMacro().word)
        // The stored Timestamp must come back as the same Date of 2000 ms.
        assertEquals(Date(2000L), macros.getLatestBannedMacro().created.toDate())
        // The object passed to delete carries only the word and a default `created`, so the row
        // has to be found by its word alone.
        macros.delete(BannedMacro("new"))
        assertEquals(listOf("old"), macros.getAllBannedMacro().map { it.word })
    }

    @Test
    fun viewsLikesAndFeelsAreRememberedPerStory() {
        database.viewCntDao().insert(ViewCnt("story1", "Story"))
        assertEquals("story1", database.viewCntDao().getViewCnt("story1", "Story").uuid)
        // An id with no stored row gives null, not an exception.
        assertNull(database.viewCntDao().getViewCnt("story2", "Story"))

        database.likeCntDao().insert(LikeCnt("story1", "Story", true))
        // A second insert for the same story and type replaces the first, so `liked` reads false
        // afterwards.
        database.likeCntDao().insert(LikeCnt("story1", "Story", false))
        assertFalse(database.likeCntDao().getLikeCnt("story1", "Story").liked)
        // The type is part of the lookup: the same story id under "Face" is not found.
        assertNull(database.likeCntDao().getLikeCnt("story1", "Face"))

        database.storyFeelDao().insert(StoryFeel("story1", 1))
        assertEquals(1, database.storyFeelDao().getStoryFeel("story1").myFeel)
        // The LiveData form of the same query must emit the same row as the direct read.
        assertEquals(1, awaitValue(database.storyFeelDao().getStoryFeelLive("story1")).myFeel)
    }

    @Test
    fun reportsAlreadyMadeAreFoundByTheirPath() {
        val reports = database.userReportDao()
        reports.insert(UserReport(uid = "r1", realPath = "prod/timeline/u1"))
        // The lookup is by exact path, so a path that differs only in its last segment is not
        // reported.
        assertTrue(reports.realtimeReported("prod/timeline/u1"))
        assertFalse(reports.realtimeReported("prod/timeline/u2"))

        val stories = FirebaseFirestore.getInstance().collection("prod-story")
        // Each storeReported call below gets a fresh DocumentReference, so a match shows that the
        // stored reference is compared by its path and not by object identity.
        reports.insert(UserReport(uid = "r2", storePath = stories.document("s1")))
        assertTrue(reports.storeReported(stories.document("s1")))
        assertFalse(reports.storeReported(stories.document("s2")))
    }

    @Test
    fun replyCacheFeedsItsLiveList() {
        val replies = database.whisperReplyDao()
        // The LiveData is created once before any insert and reused, so the later awaits show that
        // the same query re-emits as the table changes.
        val live = replies.getAllReplyLive("face", "story1")
        assertTrue(awaitValue(live).isEmpty())
        replies.insert(WhisperReply(uid = "r1", content = "hi", storyUid = "story1", type = "face"))
        // r2 belongs to story2, so the story1 query must leave it out.
        replies.insert(WhisperReply(uid = "r2", content = "elsewhere", storyUid = "story2", type = "face"))
        // The query re-runs asynchronously after an insert, so the wait rejects the empty lists
        // that may still arrive and stops at the first non-empty one.
        assertEquals(listOf("hi"), awaitValue(live) { it.isNotEmpty() }.map { it.content })
        // Only the uid is set on this object, so the row is matched by uid.
        replies.delete(WhisperReply(uid = "r1"))
        assertTrue(awaitValue(live) { it.isEmpty() }.isEmpty())
    }

    /** Observes [live] until it holds a value that [accept]s; Room computes it off the main thread. */
    private fun <T> awaitValue(live: LiveData<T>, accept: (T) -> Boolean = { true }): T {
        // `value` holds the latest emission. Earlier values that `accept` rejects are simply
        // overwritten.
        var value: T? = null
        // observeForever makes the LiveData active at once without a lifecycle, and Room only
        // starts computing the query for an active LiveData.
        live.observeForever { value = it }
        // Up to 200 rounds with 10 ms of real sleep each, about 2 s of waiting for Room's
        // background thread before giving up.
        repeat(200) {
            // Runs the tasks posted to the main looper, which is where LiveData hands new values
            // to observers.
            shadowOf(Looper.getMainLooper()).idle()
            // `return it` leaves awaitValue itself, because `let` and `repeat` are inline lambdas.
            value?.let { if (accept(it)) return it }
            Thread.sleep(10)
        }
        throw AssertionError("no value from $live")
    }
}
