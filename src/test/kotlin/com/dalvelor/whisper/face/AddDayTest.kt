/*
 * Drives the add-day screen end to end inside a Robolectric MainActivity. A photo is taken through
 * the image picker's camera button and cropped, then text is entered, the no-reply box is ticked
 * and the upload button is pressed twice. The first press runs with a local key count of zero and
 * must only show the charge notice. The second runs with one key, confirms the dialog, and checks
 * the Firestore document and the Realtime Database key count. App.UID and App.userPrivate are
 * static fields the screen reads, so the test sets them before opening the fragment.
 */
package com.dalvelor.whisper.face

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.provider.MediaStore
import android.view.View
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.addday.AddDayFragment
import com.dalvelor.whisper.bottomsheet.ImagePickerFragment
import com.dalvelor.whisper.manager.AppEnvironment
import com.dalvelor.whisper.model.UserPrivate
import com.dalvelor.whisper.ui.base.MainActivity
import com.dalvelor.whisper.util.showFragmentInManager
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AddDayTest {
    @After
    fun stop() {
        // App.userPrivate is process-wide static state, so clearing it keeps this test's key count
        // from reaching the next test run in the same process.
        App.userPrivate = null
        // Stops the Koin context that the activity run left running, so the next test can start a
        // fresh one.
        stopKoin()
    }

    /**
     * Runs every task queued on the main looper, so clicks, dialogs and listener callbacks posted
     * by the screen finish before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Reads the message text of the most recent dialog; the cast to the framework AlertDialog
     * throws if the latest dialog is of another type.
     */
    private fun latestMessage(): String =
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog)
            .findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun aDayNeedsItsKeyAndIsSavedWithItsNoReplyBox() {
        val uid = "addDayWriter"
        App.UID = uid
        // The local copy says zero keys while the database holds one, so the first upload is
        // refused on the local count, and the later spend takes the database value from 1 to 0.
        App.userPrivate = UserPrivate(keycnt = 0)
        val keyRef = FirebaseDatabase.getInstance().reference.child("${AppEnvironment.ROOT}/userprivate/$uid/keycnt")
        keyRef.setValue(1)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        PhotoTab.mediaStore()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.supportFragmentManager.showFragmentInManager(AddDayFragment(), addToBackStack = true)
        idle()
        val view = activity.supportFragmentManager.fragments.first { it is AddDayFragment }.requireView()

        // the picture taken with the camera through the picker (a content uri of the app's provider), then cropped
        view.findViewById<TextView>(R.id.btnAddImg)!!.performClick()
        idle()
        val picker = activity.supportFragmentManager.fragments.first { it is ImagePickerFragment } as ImagePickerFragment
        // Registers a fake activity for ACTION_IMAGE_CAPTURE, so the capture intent resolves in
        // Robolectric's package manager and is recorded as a started activity.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "Camera" } })
        picker.requireView().findViewById<View>(R.id.btnCamera)!!.performClick()
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals("content://com.dalvelor.whisper.provider", asked.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
            .toString().substringBeforeLast("/").substringBeforeLast("/"))
        // Writes a 40x40 JPEG at quality 90 to the picker's photo path, so there is a real file to
        // crop when the OK result arrives.
        File(picker.currentPhotoPath).outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Delivers RESULT_OK for the recorded request with no data intent, so the image can only
        // come from the file at the output path.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null)
        PhotoTab.settle()
        picker.requireView().findViewById<View>(R.id.btnNext)!!.performClick()
        PhotoTab.settle()
        // btnAddImg turning GONE shows that the cropped image reached the add-day screen.
        assertEquals(View.GONE, view.findViewById<View>(R.id.btnAddImg)!!.visibility)
        view.findViewById<EditText>(R.id.editContent)!!.setText("오늘의 일상")
        view.findViewById<CheckBox>(R.id.checkNoReply)!!.performClick()
        idle()

        // no key: the charge notice, nothing saved
        view.findViewById<TextView>(R.id.btnUpload)!!.performClick()
        idle()
        assertTrue(latestMessage().contains("열쇠가 부족합니다"))
        val days = FirebaseFirestore.getInstance().collection("${AppEnvironment.ROOT}-face").whereEqualTo("writerUUID", uid)
        // -1 separates a query that never completed from one that returned no documents; the
        // listener only runs once idle() drains the looper.
        var count = -1
        days.get().addOnSuccessListener { count = it.size() }
        idle()
        assertEquals(0, count)

        // one key: confirmed, saved as a waiting day with its box, the key spent
        App.userPrivate = UserPrivate(keycnt = 1)
        // Advances the main looper's clock by two seconds and runs whatever comes due, so
        // time-based work from the first press is over before the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        view.findViewById<TextView>(R.id.btnUpload)!!.performClick()
        idle()
        assertTrue(latestMessage().contains("일상사진 등록에 열쇠 1개"))
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        var saved: Map<String, Any?>? = null
        days.get().addOnSuccessListener { saved = it.documents.single().data }
        var keys: Any? = null
        keyRef.get().addOnSuccessListener { keys = it.value }
        idle()
        // "d" is the type value for days, the same one FaceListTest seeds for its day row.
        assertEquals("d", saved!!["type"])
        assertEquals(true, saved!!["noReply"])
        assertEquals("오늘의 일상", saved!!["content"])
        // The Realtime Database returns whole numbers as Long, hence the Number cast; the 1 seeded
        // minus the 1 spent leaves 0.
        assertEquals(0L, (keys as Number).toLong())
    }
}
