/*
 * Launches MainActivity under Robolectric and records the screen the user would see. Before launch
 * it sets up the Firebase app, the device id, the permission-applied preference and the runtime
 * permissions. After launch the main looper runs for five simulated seconds. The visible texts are
 * then collected by walking the activity's view tree and, if one is showing, the latest dialog's
 * tree, and they are written to a file and to stdout. Finally the decor view is laid out at
 * 720×1280 and drawn into a PNG; this step is guarded so that a host without native rendering
 * still produces the text output.
 */
package com.dalvelor.whisper.run

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalvelor.whisper.ui.base.MainActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Starts the app in Robolectric: `mvn -B test -Dtest=StartApp -Dwhisper.seed=FILE [-Dwhisper.uid=ID]`.
 * The stand-ins read the seed (whisper.seed); the device id is whisper.uid. Writes the screen's texts to
 * target/whisper-screen.txt (and prints them) and its picture to target/whisper-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @After
    fun stop() = stopKoin()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The default FirebaseApp may only be initialised once, hence the check. An application id
        // is the only option given.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:0:android:0").build())
        // ANDROID_ID is written before the activity is built, so whatever reads it during startup
        // sees the chosen id, which defaults to "returning-user".
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, System.getProperty("whisper.uid", "returning-user"))
        // `commit()` writes the preference synchronously, so it is in place before MainActivity
        // starts. It defaults to true unless whisper.applied says otherwise.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean("KEY_PERMISSION_APPLIED", System.getProperty("whisper.applied", "true").toBoolean()).commit()
        // These permissions are granted up front, so permission checks during startup succeed
        // without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA)

        // setup() takes the activity through create, start, resume and visible.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Five steps of one second advance the looper clock by 5 s in all, running delayed startup
        // work due by then.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

        val texts = ArrayList<String>()
        fun collect(view: View) {
            // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        val root = activity.window.decorView
        collect(root)
        // A dialog has its own window, outside the activity's decor view, so it is walked
        // separately after the "[dialog]" marker.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { texts.add("[dialog]"); collect(it) }
        // "target" is resolved against the working directory.
        val out = File("target").apply { mkdirs() }
        File(out, "whisper-screen.txt").writeText(texts.joinToString("\n"))
        println("== screen texts\n" + texts.joinToString("\n"))

        try {
            // EXACTLY specs force a 720×1280 size whatever the layout params ask for. Without
            // measure and layout, draw would have nothing sized to paint.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 720, 1280)
            val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(out, "whisper-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("== picture: target/whisper-screen.png")
        } catch (e: Throwable) {
            println("== no picture on this host: $e")
        }
    }
}
