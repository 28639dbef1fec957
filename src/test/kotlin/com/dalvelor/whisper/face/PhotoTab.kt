package com.dalvelor.whisper.face

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalvelor.whisper.R
import com.dalvelor.whisper.bottomsheet.ImagePickerFragment
import com.dalvelor.whisper.model.FaceRating
import com.dalvelor.whisper.ui.base.MainActivity
import com.google.firebase.Timestamp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration
import java.util.Date

/** What the photos tab's tests share: MainActivity started as the device ME, seeds, dialogs, the picker. */
object PhotoTab {
    const val ME = "pt-me"
    val faces get() = FirebaseFirestore.getInstance().collection("prod-face")

    fun at(second: Long) = Timestamp(Date(1_700_000_000_000 + second * 1000))

    /** Lets the background work (coroutines, the crop view) finish and the main looper deliver its results. */
    fun settle() = repeat(15) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(15)
    }

    /** Settles until the check holds (Room's lists come through background threads), for at most about three seconds. */
    fun eventually(check: () -> Boolean): Boolean {
        repeat(20) { if (check()) return true; settle() }
        return check()
    }

    /** Empties the collections the tests write, which live as long as the test class's process. */
    fun clear() {
        for (collection in listOf("prod-face", "prod-replyList", "prod-report")) {
            read(FirebaseFirestore.getInstance().collection(collection).get()).documents.forEach { it.reference.delete() }
        }
        settle()
    }

    /** Robolectric has no media store, where the image picker keeps its cropped picture (MediaStore.Images.Media.insertImage):
     *  its first inserts get streams to write to. */
    fun mediaStore() {
        val resolver = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
        for (id in 0..9) for (separator in listOf("/", "")) {
            resolver.registerOutputStreamSupplier(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}$separator$id")) { java.io.ByteArrayOutputStream() }
        }
    }

    fun start(): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, ME)
        mediaStore()
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    fun seed(face: FaceRating) {
        faces.document(face.uuid).set(face)
        settle()
    }

    fun <T> read(task: com.google.android.gms.tasks.Task<T>): T {
        settle()
        return task.result
    }

    fun doc(id: String): Map<String, Any?>? = read(faces.document(id).get()).data

    fun value(path: String): Any? = read(FirebaseDatabase.getInstance().reference.child(path).get()).value

    fun dialog(): AlertDialog = ShadowAlertDialog.getLatestAlertDialog()

    fun message(): String = shadowOf(dialog()).message.toString()

    fun yes() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    fun Fragment.click(id: Int) {
        requireView().findViewById<View>(id)!!.performClick()
        settle()
    }

    fun row(list: RecyclerView, position: Int): View {
        list.measure(0, 0)
        list.layout(0, 0, 480, 8000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun MainActivity.shown(tag: String) = supportFragmentManager.findFragmentByTag(tag)

    fun picture(name: String): File = File(RuntimeEnvironment.getApplication().cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    /** Picks a picture from the album through the image picker, then crops it with its Next button. */
    fun pickFromAlbum(activity: MainActivity) {
        val picker = activity.supportFragmentManager.fragments.last { it is ImagePickerFragment }
        picker.click(R.id.btnAlbum)
        val asked = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture("album.jpg"))))
        settle()
        picker.click(R.id.btnNext)
        // the crop runs in the background; the picker closes when it has handed on the picture
        eventually { !picker.isAdded }
    }
}

