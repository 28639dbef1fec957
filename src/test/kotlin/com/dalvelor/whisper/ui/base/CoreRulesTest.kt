/*
 * Runs the app's core rules under Robolectric, with the Koin graph that app startup provides: the
 * key cost with and without a ban, the nickname and comment length limits, word filtering,
 * banned-macro detection and masking, local and remote reply reports, EventBus delivery, and the
 * key-count transaction. Tests share global state through `App.banUser` and
 * `AppConfigManager.instance`, and the Room database comes from Koin. `@After` clears the ban and
 * stops Koin so the next test's app start can build the graph again. Suspending calls go through
 * `awaitOnMain`, which pumps the main looper until their Firebase callbacks arrive.
 */
package com.dalvelor.whisper.ui.base

import android.os.Looper
import com.dalvelor.whisper.App
import com.dalvelor.whisper.manager.AppConfigManager
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.BanUser
import com.dalvelor.whisper.model.ReplaceWord
import com.dalvelor.whisper.model.UserReport
import com.dalvelor.whisper.model.WhisperReply
import com.dalvelor.whisper.room.AppDatabase
import com.dalvelor.whisper.room.entity.BannedMacro
import com.dalvelor.whisper.util.commentLength
import com.dalvelor.whisper.util.containBannedMacro
import com.dalvelor.whisper.util.haveKeyEnough
import com.dalvelor.whisper.util.isFiltered
import com.dalvelor.whisper.util.nickNameLength
import com.dalvelor.whisper.util.replaceBannedMacro
import com.dalvelor.whisper.util.replaced
import com.google.firebase.Timestamp
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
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

/** The rules the core holds for the jobs, with the app started as the manifest starts it (Koin up). */
@RunWith(RobolectricTestRunner::class)
class CoreRulesTest : KoinComponent {
    /**
     * Resolved lazily from the Koin context started for each test, so it is a fresh instance after
     * each `stopKoin`.
     */
    private val database: AppDatabase by inject()

    @After
    fun reset() {
        // `App.banUser` is global, so a ban left here would double the key cost in later tests.
        App.banUser = null
        stopKoin()
    }

    @Test
    fun keysAreNeededAndABanDoublesTheCost() {
        // Without a ban one key is enough, and a count of zero or null never is.
        assertTrue(haveKeyEnough(1, null))
        assertFalse(haveKeyEnough(0, null))
        assertFalse(haveKeyEnough(null, null))

        // A ban created an hour (3,600,000 ms) ahead counts as active, so 1 key fails and 2 pass.
        App.banUser = BanUser(created = Timestamp(Date(System.currentTimeMillis() + 3_600_000)))
        assertFalse(haveKeyEnough(1, null))
        assertTrue(haveKeyEnough(2, null))

        // A ban created an hour ago no longer applies, so one key is enough again.
        App.banUser = BanUser(created = Timestamp(Date(System.currentTimeMillis() - 3_600_000)))
        assertTrue(haveKeyEnough(1, null))
    }

    @Test
    fun nicknameAndCommentChecks() {
        // The limits as asserted: a 2-character nickname passes, while 1 or 13 characters fail; a
        // 20-character comment passes and 21 fails.
        assertTrue("ab".nickNameLength(null))
        assertFalse("a".nickNameLength(null))
        assertFalse("abcdefghijklm".nickNameLength(null))
        assertTrue("a".repeat(20).commentLength(null))
        assertFalse("a".repeat(21).commentLength(null))

        // The match is a substring: "admin" inside a sentence is enough to filter it.
        AppConfigManager.instance.filtering = listOf("admin")
        assertTrue("the admin here".isFiltered())
        assertFalse("a visitor".isFiltered())
    }

    @Test
    fun bannedMacrosAreCaughtThroughTheirDisguiseAndReplaced() {
        database.bannedMacroDao().insert(BannedMacro("kakao"))
        AppConfigManager.instance.replaceWord = listOf(ReplaceWord("ㅋ", "k"))
        // "ㅋ" becomes "k" through the replace list and the spaces are dropped, so the disguised
        // text reads "kakao" and matches the stored macro.
        assertEquals("kakao", "ㅋ a k a o".replaced())
        assertTrue("add my ㅋ a k a o id".containBannedMacro(database))
        assertFalse("just talking".containBannedMacro(database))
        // The five-letter macro becomes three asterisks, whatever its length.
        assertEquals("my *** id", "my kakao id".replaceBannedMacro(database))
    }

    @Test
    fun aReplyIsReportedOnce() {
        val viewModel = object : BaseViewModel() {}
        val reply = WhisperReply(uid = "reply1")
        // Before any save, the reply has no local report.
        assertFalse(viewModel.checkLocalReportReply(reply))
        awaitOnMain { viewModel.saveLocalStoryReplyReport(reply) }
        assertTrue(viewModel.checkLocalReportReply(reply))

        // No report document points at this reply yet, so the lookup gives null.
        assertNull(awaitOnMain { viewModel.getStoryReplyReport(reply) })
        // The report is linked to the reply through `storePath`, a reference to the reply's
        // document, and the lookup returns it with the document id as `uid`.
        val ref = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-replyList").document("reply1")
        FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-report").document("report1")
            .set(UserReport(content = "spam", storePath = ref))
        // The idle lets the Firestore write finish before the second lookup.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("report1", awaitOnMain { viewModel.getStoryReplyReport(reply) }?.uid)
    }

    @Test
    fun eventBusDeliversUntilUnsubscribed() {
        val received = mutableListOf<String>()
        val subscription = EventBus.listen(String::class.java).subscribe { received.add(it) }
        EventBus.publish("one")
        // An Int published here is not delivered to the String listener.
        EventBus.publish(1)
        subscription.unsubscribe()
        // Published after unsubscribing, so it is not received, which leaves only "one".
        EventBus.publish("two")
        assertEquals(listOf("one"), received)
    }

    @Test
    fun keyLedgerTransactionAddsAndNeverGoesBelowZero() {
        val keys = FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/userprivate/u1/keycnt")
        keys.setValue(3)
        // 3 + 2 gives 5; with -10 the count stops at 0 rather than going to -5. The database hands
        // numbers back as Long.
        keys.runTransaction(CounterTransactionHandler(2))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5L, readOnce(keys))
        keys.runTransaction(CounterTransactionHandler(-10))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0L, readOnce(keys))
    }

    private fun readOnce(ref: DatabaseReference): Any? {
        var value: Any? = null
        ref.addListenerForSingleValueEvent(object : ValueEventListener {
            // The value is captured only if the callback runs during the idle below; otherwise the
            // method returns null.
            override fun onDataChange(snapshot: DataSnapshot) { value = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        return value
    }

    /** Runs a suspending Firebase call whose results come on the main looper, idling it meanwhile. */
    private fun <T> awaitOnMain(block: suspend () -> T): T {
        var result: Result<T>? = null
        // Unconfined runs the block on this thread up to its first suspension; the rest resumes
        // from main-looper callbacks.
        val job = GlobalScope.launch(Dispatchers.Unconfined) {
            result = runCatching { block() }
        }
        // Up to 100 rounds of idling plus a 10 ms sleep; a failure inside the block is rethrown by
        // `getOrThrow`.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            result?.let { return it.getOrThrow() }
            Thread.sleep(10)
        }
        // On timeout the coroutine is cancelled so it cannot set a result later.
        job.cancel()
        throw AssertionError("no result")
    }
}
