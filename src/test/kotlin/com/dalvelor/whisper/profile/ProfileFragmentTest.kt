package com.dalvelor.whisper.profile

import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.event.BlockEvent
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
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentTest : KoinComponent {
    private val controllers = mutableListOf<ActivityController<MainActivity>>()
    private val database: AppDatabase by inject()

    @After
    fun stop() {
        controllers.forEach { it.pause().stop().destroy() }
        stopKoin()
    }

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

        assertTrue(activity.findViewById<TextView>(R.id.txtExtraInfo)!!.text.startsWith("1990년생."))
        assertEquals("반가워요", activity.findViewById<TextView>(R.id.txtComment)!!.text.toString())
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.listAlbum)!!.adapter!!.itemCount)

        activity.findViewById<TextView>(R.id.tvBlock)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        var node: Boolean? = null
        FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/blocked/${other.uuid}/$me")
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) { node = snapshot.getValue(Boolean::class.java) }
                override fun onCancelled(error: DatabaseError) {}
            })
        idle()
        assertEquals(true, node)
        assertTrue(database.localBlockUserDao().getAllBlockUserList().any { it.uuid == other.uuid })
        assertEquals(listOf(BlockEvent(other.uuid)), blocked)
        sub.unsubscribe()
    }
}
