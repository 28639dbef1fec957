/*
 * Drives ProfileFragment inside a Robolectric MainActivity against live FirebaseFirestore,
 * FirebaseDatabase and FirebaseStorage instances, then checks both the screen and the stored data.
 * Each test first sets the App.UID, App.userPrivate and App.userPublic globals, then opens the
 * profile, taps views and answers dialogs or the image picker. Because the Firebase work finishes
 * off the main thread, every check goes through idle() or waitFor(), which poll until a read or a
 * toast arrives. Created activities are collected in controllers so that the @After method can
 * tear them down and reset Koin.
 */
package com.dalvelor.whisper.profile

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.event.BlockEvent
import com.dalvelor.whisper.imagedetail.ImageDetailFragment
import com.dalvelor.whisper.event.PlusTransactionEvent
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.model.ReviewStatus
import com.dalvelor.whisper.model.UserPhoto
import com.dalvelor.whisper.model.UserPrivate
import com.dalvelor.whisper.model.UserPublic
import com.dalvelor.whisper.room.AppDatabase
import com.dalvelor.whisper.ui.base.MainActivity
import com.dalvelor.whisper.util.showFragmentInManager
import com.google.firebase.Timestamp
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest : KoinComponent {
    /**
     * Every activity a test builds is added here so that stop() can destroy it, even when the test
     * fails partway through.
     */
    private val controllers = mutableListOf<ActivityController<MainActivity>>()
    /**
     * This is resolved lazily through Koin, so nothing is looked up until a test reads it after
     * the activity is set up.
     */
    private val database: AppDatabase by inject()

    @After
    fun stop() {
        // Runs the lifecycle in its normal order, so each fragment and its listeners are shut down
        // before the global Koin context is cleared for the next test.
        controllers.forEach { it.pause().stop().destroy() }
        stopKoin()
    }

    /**
     * One round advances the main looper by 5 virtual seconds in total and sleeps about 500 ms of
     * real time. The sleep gives Firebase callbacks on other threads a chance to post their
     * results before the looper runs them.
     */
    private fun idle() {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(100)
        }
    }

    @Test
    fun anotherUsersProfileShowsOnlyPassedPhotosAndCanBeBlocked() {
        val me = "profile-me"
        val other = UserPublic(uuid = "profile-other", nickname = "상대방", birth = 1990, gender = 1, comment = "반가워요",
            updated = System.currentTimeMillis())
        App.UID = me
        App.userPrivate = UserPrivate(uuid = me, keycnt = 5)
        App.userPublic = UserPublic(uuid = me, nickname = "나")
        val photos = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-userPhoto")
        photos.document("profile-passed").set(UserPhoto(created = Timestamp.now(), status = ReviewStatus.PASSED.value, userUid = other.uuid))
        photos.document("profile-waiting").set(UserPhoto(created = Timestamp.now(), status = ReviewStatus.WAITING.value, userUid = other.uuid))
        val blocked = mutableListOf<BlockEvent>()
        val sub = EventBus.listen(BlockEvent::class.java).subscribe { blocked.add(it) }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers.add(it) }.get()
        activity.supportFragmentManager.showFragmentInManager(ProfileFragment.instance(other))
        idle()

        // The birth year set on `other` (1990) must appear at the start of the extra-info line.
        assertTrue(activity.findViewById<TextView>(R.id.txtExtraInfo)!!.text.startsWith("1990년생."))
        assertEquals("반가워요", activity.findViewById<TextView>(R.id.txtComment)!!.text.toString())
        val album = activity.findViewById<RecyclerView>(R.id.listAlbum)!!
        // Only the PASSED photo counts, so the WAITING document seeded above must be filtered out.
        assertEquals(1, album.adapter!!.itemCount)

        // a photo opens in the image detail
        album.measure(0, 0); album.layout(0, 0, 1080, 1920)
        // The measure and layout just above make the RecyclerView bind its rows. Without them,
        // findViewHolderForAdapterPosition returns null.
        album.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.imgPhoto)!!.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.last() is ImageDetailFragment)
        // Returns to the profile so that its report and block views can be found again.
        activity.supportFragmentManager.popBackStackImmediate()

        // a report with one of the four reasons
        activity.findViewById<TextView>(R.id.tvReport)!!.performClick()
        idle()
        val reportDialog = ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog
        // Collects RadioButtons depth-first through the dialog's view tree, because the reasons
        // sit in a custom layout and not in a plain item list.
        fun View.radios(): List<RadioButton> = (this as? RadioButton)?.let { listOf(it) }
            ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).radios() } } ?: emptyList()
        val reasons = reportDialog.window!!.decorView.radios()
        assertEquals(4, reasons.size)
        reasons[0].isChecked = true
        // The first reason is checked before confirming, and the query below expects its label
        // text to be saved as `reason`.
        reportDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the report") { ShadowToast.getTextOfLatestToast() == "신고 접수되었습니다." }
        var reason: Any? = null
        // The report is looked up by target and type 0, and singleOrNull leaves `reason` null
        // unless exactly one document matches.
        FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-report").whereEqualTo("target", other.uuid)
            .whereEqualTo("type", 0).get().addOnSuccessListener { reason = it.documents.singleOrNull()?.get("reason") }
        waitFor("the report document") { reason != null }
        assertEquals("욕설 및 비방", reason)

        activity.findViewById<TextView>(R.id.tvBlock)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        var node: Boolean? = null
        // The block flag is stored under the blocked user first and the blocker second. A
        // cancelled read leaves `node` null, so the assertion below fails.
        FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/blocked/${other.uuid}/$me")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) { node = snapshot.getValue(Boolean::class.java) }
                override fun onCancelled(error: DatabaseError) {}
            })
        idle()
        assertEquals(true, node)
        assertTrue(database.localBlockUserDao().getAllBlockUserList().any { it.uuid == other.uuid })
        // Exactly one BlockEvent must reach the bus for one confirmed block.
        assertEquals(listOf(BlockEvent(other.uuid)), blocked)
        sub.unsubscribe()
    }

    /**
     * Polls up to 100 idle() rounds, which is roughly 50 s of real time, and returns as soon as
     * the condition holds. Otherwise it fails with the given label.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(100) { idle(); if (condition()) return }
        throw AssertionError("never came: $what")
    }

    private fun stored(path: String): Boolean? {
        var found: Boolean? = null
        // The limit 1 shl 22 is 4,194,304 bytes. Success means the file exists and failure means
        // it doesn't, so the result is never null once waitFor returns.
        FirebaseStorage.getInstance().reference.child(path).getBytes(1 shl 22)
            .addOnSuccessListener { found = true }.addOnFailureListener { found = false }
        waitFor("storage $path") { found != null }
        return found
    }

    private fun value(path: String): Any? {
        // "unread" marks that no reply has come yet, which keeps it apart from a missing path,
        // whose value arrives as null.
        var value: Any? = "unread"
        FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/$path").get().addOnSuccessListener { value = it.value }
        waitFor("value $path") { value != "unread" }
        return value
    }

    /** Taps [view], then answers the image picker it opens with a picture. */
    private fun pick(activity: MainActivity, view: View) {
        view.performClick()
        idle()
        (ShadowAlertDialog.getLatestAlertDialog() as? android.app.AlertDialog)?.takeIf { it.isShowing }
            ?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        idle()
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.action)
        // Writes a fresh 40×40 JPEG at quality 90, and the nanoTime suffix keeps repeated picks
        // from reusing one file.
        val picture = File(activity.cacheDir, "picked-${System.nanoTime()}.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // Answers the exact intent that was started, so the result reaches the caller that asked
        // for it.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
    }

    private fun openOwn(me: String): MainActivity {
        val mine = UserPublic(uuid = me, nickname = "나", updated = System.currentTimeMillis())
        App.UID = me
        App.userPrivate = UserPrivate(uuid = me, keycnt = 5)
        App.userPublic = mine
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers.add(it) }.get()
        // The fragment receives a copy, so it holds a separate object from the one stored in
        // App.userPublic.
        activity.supportFragmentManager.showFragmentInManager(ProfileFragment.instance(mine.copy()))
        idle()
        return activity
    }

    @Test
    fun onOnesOwnProfileAlbumPhotosAreAddedForReviewUpToTenAndDeleted() {
        val me = "profile-album-owner"
        val photos = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-userPhoto")
        // The created times of 1 to 9 seconds since the epoch are all older than any new upload,
        // which is why the added photo later sorts to position 0.
        repeat(9) { photos.document("owner-photo-$it").set(UserPhoto(created = Timestamp(it.toLong() + 1, 0), status = ReviewStatus.PASSED.value, userUid = me)) }
        val activity = openOwn(me)
        val list = activity.findViewById<RecyclerView>(R.id.listAlbum)!!
        assertEquals(9, list.adapter!!.itemCount)
        // With 9 of 10 slots taken, the add button is still shown.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.imgAddPhoto)!!.visibility)

        pick(activity, activity.findViewById(R.id.imgAddPhoto)!!)
        waitFor("the upload") { ShadowToast.getTextOfLatestToast() == "이미지가 업로드 되었습니다. 운영자 승인 후 노출됩니다." }
        var added: String? = null
        photos.whereEqualTo("userUid", me).whereEqualTo("status", ReviewStatus.WAITING.value).get()
            .addOnSuccessListener { added = it.documents.single().id }
        waitFor("the waiting photo") { added != null }
        // Each album photo is stored twice: the full image and a "_s" variant.
        assertEquals(true, stored("${AppEnvironment.ROOT}/userPhoto/$added.jpg"))
        assertEquals(true, stored("${AppEnvironment.ROOT}/userPhoto/${added}_s.jpg"))
        assertEquals(10, list.adapter!!.itemCount)

        // the eleventh is refused before the picker opens
        activity.findViewById<View>(R.id.imgAddPhoto)!!.performClick()
        idle()
        assertEquals("사진은 최대 10장까지 등록가능합니다.", ShadowToast.getTextOfLatestToast())
        // A null here proves the limit check ran before any picker intent was started.
        assertNull(shadowOf(activity).nextStartedActivityForResult)

        // the newest (the added one) is first; removing it deletes its files and its document
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Removing the row at position 0 deletes the newest photo, which is the one just uploaded.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnRemove)!!.performClick()
        idle()
        (ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The count falls from 10 back to 9 only after the confirmed delete reaches the adapter.
        waitFor("the delete") { list.adapter!!.itemCount == 9 }
        var exists: Boolean? = null
        photos.document(added!!).get().addOnSuccessListener { exists = it.exists() }
        waitFor("the document read") { exists != null }
        assertFalse(exists!!)
        assertEquals(false, stored("${AppEnvironment.ROOT}/userPhoto/$added.jpg"))
        assertEquals(false, stored("${AppEnvironment.ROOT}/userPhoto/${added}_s.jpg"))
    }

    @Test
    fun theOwnThumbnailIsAddedAndChangedForReviewAndRemoved() {
        val me = "profile-thumbnail-owner"
        val activity = openOwn(me)
        val status = activity.findViewById<TextView>(R.id.tvStatus)!!
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.txtAddThumbnail)!!.visibility)

        pick(activity, activity.findViewById(R.id.txtAddThumbnail)!!)
        // Numbers read from FirebaseDatabase come back as Long, so the enum value is widened
        // before the comparison.
        waitFor("the thumbnail") { value("userpublic/$me/thumbnailStatus") == ReviewStatus.WAITING.value.toLong() }
        val first = value("userpublic/$me/thumbnail") as String
        // A thumbnail name is the user id followed by "_" and a suffix, and the same name keys its
        // "_s" file and its full-size file.
        assertTrue(first.startsWith("${me}_"))
        assertEquals(true, stored("${AppEnvironment.ROOT}/thumbnail/$first.jpg"))
        assertEquals(true, stored("${AppEnvironment.ROOT}/thumbnail/${first}_s.jpg"))
        // The upload also updates the in-memory App.userPublic, not only the database.
        assertEquals(first, App.userPublic?.thumbnail)
        assertEquals("인증 중입니다.", status.text.toString())
        assertEquals(View.VISIBLE, status.visibility)

        // changing asks first, then replaces the files and waits for review again
        Thread.sleep(5)
        pick(activity, activity.findViewById(R.id.imgChangeThumbnail)!!)
        waitFor("the changed thumbnail") { value("userpublic/$me/thumbnail") != first }
        val second = value("userpublic/$me/thumbnail") as String
        assertEquals(true, stored("${AppEnvironment.ROOT}/thumbnail/$second.jpg"))
        // After a change, only the files under the new name remain, and the first full-size file
        // is gone.
        assertEquals(false, stored("${AppEnvironment.ROOT}/thumbnail/$first.jpg"))
        assertEquals(ReviewStatus.WAITING.value.toLong(), value("userpublic/$me/thumbnailStatus"))

        // Seeds a WAITING review record, and the removal below must turn it into FAILED.
        FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-userThumbnail").document(me)
            .set(mapOf("status" to ReviewStatus.WAITING.value))
        activity.findViewById<View>(R.id.btnRemove)!!.performClick()
        idle()
        (ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Removal resets the status to NOT_REGISTERED and empties the thumbnail name, as the next
        // line checks.
        waitFor("the removal") { value("userpublic/$me/thumbnailStatus") == ReviewStatus.NOT_REGISTERED.value.toLong() }
        assertEquals("", value("userpublic/$me/thumbnail"))
        assertEquals(false, stored("${AppEnvironment.ROOT}/thumbnail/$second.jpg"))
        var review: Any? = null
        FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-userThumbnail").document(me).get()
            .addOnSuccessListener { review = it.get("status") }
        waitFor("the review record") { review != null }
        assertEquals(ReviewStatus.FAILED.value.toLong(), (review as Number).toLong())
        // With the thumbnail gone, the add prompt comes back and the review status line is hidden.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.txtAddThumbnail)!!.visibility)
        assertEquals(View.GONE, status.visibility)
    }

    @Test
    fun aChatIsAskedForFromAnotherUsersProfileAndTheMessageSent() {
        val me = "profile-chatter"
        val other = UserPublic(uuid = "profile-chat-other", nickname = "대화상대", birth = 1992, gender = 0, updated = System.currentTimeMillis())
        // The other user's public record has to exist in the database for the chat request to go
        // through.
        FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/userpublic/${other.uuid}").setValue(other)
        App.UID = me
        App.userPrivate = UserPrivate(uuid = me, keycnt = 5)
        App.userPublic = UserPublic(uuid = me, nickname = "나", birth = 1990)
        val spent = mutableListOf<PlusTransactionEvent>()
        // Collects key spending so that the single -1 charge on keycnt can be checked after the
        // message is sent.
        val sub = EventBus.listen(PlusTransactionEvent::class.java).subscribe { spent.add(it) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers.add(it) }.get()
        activity.supportFragmentManager.showFragmentInManager(ProfileFragment.instance(other))
        idle()
        val send = activity.findViewById<View>(R.id.txtSendMessage)!!
        assertEquals(View.VISIBLE, send.visibility)

        send.performClick()
        waitFor("the message dialog") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog
        // Returns the first EditText found depth-first in the message dialog's views.
        fun View.edit(): EditText? = this as? EditText
            ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).edit() } }
        dialog.window!!.decorView.edit()!!.setText("안녕하세요")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the message sent") { ShadowToast.getTextOfLatestToast() == "메세지를 전송하였습니다." }
        @Suppress("UNCHECKED_CAST")
        val chats = value("chattingList/${other.uuid}") as Map<String, Map<String, Any?>>
        assertEquals("안녕하세요", chats.values.single()["message"])
        assertEquals(me, chats.values.single()["user"])
        assertTrue(spent.contains(PlusTransactionEvent("${AppEnvironment.ROOT}/userprivate/$me/keycnt", -1)))
        // Once a chat has been asked for, the send button is hidden, so no second request is
        // offered.
        waitFor("no second chat offered") { send.visibility == View.GONE }
        sub.unsubscribe()
    }
}
