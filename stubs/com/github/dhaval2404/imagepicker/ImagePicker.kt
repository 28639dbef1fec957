// Stand-in for ImagePicker (com.github.dhaval2404:imagepicker 1.x), which no registry here serves (see README.md).
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.io.File
import java.io.FileOutputStream

/**
 * Picks an image: Android is asked for it (ACTION_GET_CONTENT for the gallery,
 * ACTION_IMAGE_CAPTURE for the camera, a choice between the two when neither was named); the
 * picture that the other app returns is copied to the app's cache, cropped, scaled and compressed
 * as asked, and handed on with its file path.
 */
open class ImagePicker {
    companion object {
        const val REQUEST_CODE = 2404
        const val RESULT_ERROR = 64
        internal const val EXTRA_FILE_PATH = "extra.file_path"
        internal const val EXTRA_ERROR = "extra.error"

        @JvmStatic
        fun with(activity: Activity): Builder = Builder(activity)

        @JvmStatic
        fun with(fragment: Fragment): Builder = Builder(fragment)

        /** The error message of a RESULT_ERROR result. */
        @JvmStatic
        fun getError(data: Intent?): String =
            data?.getStringExtra(EXTRA_ERROR) ?: "Unknown Error!"

        /** The picked image's file path, or null. */
        @JvmStatic
        fun getFilePath(data: Intent?): String? = data?.getStringExtra(EXTRA_FILE_PATH)

        /** The picked image's file, or null. */
        @JvmStatic
        fun getFile(data: Intent?): File? = getFilePath(data)?.let { File(it) }
    }

    enum class ImageProvider { GALLERY, CAMERA, BOTH }

    class Builder(private val activity: Activity) {
        private var fragment: Fragment? = null
        private var provider = ImageProvider.BOTH
        private var crop = false
        private var cropX = 0f
        private var cropY = 0f
        private var maxWidth = 0
        private var maxHeight = 0
        private var maxSize = 0L

        constructor(fragment: Fragment) : this(fragment.requireActivity()) {
            this.fragment = fragment
        }

        /** Only the camera is asked. */
        fun cameraOnly(): Builder = apply { provider = ImageProvider.CAMERA }

        /** Only the gallery is asked. */
        fun galleryOnly(): Builder = apply { provider = ImageProvider.GALLERY }

        fun provider(imageProvider: ImageProvider): Builder = apply { provider = imageProvider }

        /** The image is cropped to the x:y aspect ratio, around its centre. */
        fun crop(x: Float, y: Float): Builder = apply { crop = true; cropX = x; cropY = y }

        /** The image may be cropped (without a fixed ratio nothing is cut). */
        fun crop(): Builder = apply { crop = true }

        /** The image is cropped to a square, around its centre. */
        fun cropSquare(): Builder = crop(1f, 1f)

        /** The image is made at most this many KB. */
        fun compress(maxSize: Int): Builder = apply { this.maxSize = maxSize * 1024L }

        /** The image is made at most this wide and high, keeping its ratio. */
        fun maxResultSize(width: Int, height: Int): Builder = apply { maxWidth = width; maxHeight = height }

        /** Starts picking; [completionHandler] gets the result code and, when picked, the data. */
        fun start(completionHandler: ((resultCode: Int, data: Intent?) -> Unit)? = null) {
            val manager: FragmentManager = fragment?.childFragmentManager
                ?: (activity as? FragmentActivity)?.supportFragmentManager
                ?: throw IllegalStateException("ImagePicker needs a FragmentActivity or a Fragment")
            val picker = PickerFragment()
            picker.arguments = Bundle().apply {
                putString("provider", provider.name)
                putBoolean("crop", crop)
                putFloat("cropX", cropX)
                putFloat("cropY", cropY)
                putInt("maxWidth", maxWidth)
                putInt("maxHeight", maxHeight)
                putLong("maxSize", maxSize)
            }
            picker.handler = completionHandler
            manager.beginTransaction().add(picker, "ImagePicker").commitAllowingStateLoss()
        }
    }

    /** The headless fragment that asks Android for the picture and hands the result on. */
    class PickerFragment : Fragment() {
        internal var handler: ((Int, Intent?) -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (savedInstanceState != null) {
                if (handler == null) finish()
                return
            }
            when (ImageProvider.valueOf(requireArguments().getString("provider") ?: "BOTH")) {
                ImageProvider.GALLERY -> askGallery()
                ImageProvider.CAMERA -> askCamera()
                ImageProvider.BOTH -> AlertDialog.Builder(requireContext())
                    .setTitle("Image Picker")
                    .setItems(arrayOf<CharSequence>("Camera", "Gallery")) { _, which ->
                        if (which == 0) askCamera() else askGallery()
                    }
                    .setOnCancelListener { deliver(Activity.RESULT_CANCELED, null) }
                    .show()
            }
        }

        private fun askGallery() {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/png", "image/jpg", "image/jpeg"))
            startActivityForResult(intent, GALLERY_REQUEST)
        }

        private fun askCamera() {
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST)
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode != GALLERY_REQUEST && requestCode != CAMERA_REQUEST) return
            if (resultCode != Activity.RESULT_OK) {
                deliver(Activity.RESULT_CANCELED, null)
                return
            }
            try {
                val file = process(copySource(data))
                deliver(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)).putExtra(EXTRA_FILE_PATH, file.absolutePath))
            } catch (e: Exception) {
                deliver(RESULT_ERROR, Intent().putExtra(EXTRA_ERROR, e.message ?: e.toString()))
            }
        }

        /** The returned picture, copied into the cache: from its uri, else the camera's small bitmap. */
        private fun copySource(data: Intent?): File {
            val file = newFile()
            val uri = data?.data
            if (uri != null) {
                val input = requireContext().contentResolver.openInputStream(uri)
                    ?: throw IllegalStateException("Failed to read the image")
                input.use { i -> FileOutputStream(file).use { o -> i.copyTo(o) } }
                return file
            }
            @Suppress("DEPRECATION")
            val bitmap = data?.extras?.get("data") as? Bitmap ?: throw IllegalStateException("No image returned")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
            return file
        }

        private fun newFile(): File {
            val dir = File(requireContext().cacheDir, "ImagePicker").apply { mkdirs() }
            return File(dir, "IMG_" + System.currentTimeMillis() + "_" + (counter++) + ".jpg")
        }

        /** Crops, scales and compresses [source] as asked; the file as it is when nothing is asked. */
        private fun process(source: File): File {
            val args = requireArguments()
            val cropX = args.getFloat("cropX")
            val cropY = args.getFloat("cropY")
            val cropRatio = args.getBoolean("crop") && cropX > 0f && cropY > 0f
            val maxWidth = args.getInt("maxWidth")
            val maxHeight = args.getInt("maxHeight")
            val maxSize = args.getLong("maxSize")
            var bitmap: Bitmap? = null
            fun decoded(): Bitmap = bitmap ?: upright(source).also { bitmap = it }

            var changed = false
            if (cropRatio) {
                val b = decoded()
                val ratio = cropX / cropY
                var w = b.width
                var h = (w / ratio).toInt()
                if (h > b.height) { h = b.height; w = (h * ratio).toInt() }
                if (w != b.width || h != b.height) {
                    bitmap = Bitmap.createBitmap(b, (b.width - w) / 2, (b.height - h) / 2, w.coerceAtLeast(1), h.coerceAtLeast(1))
                    changed = true
                }
            }
            if (maxWidth > 0 && maxHeight > 0) {
                val b = decoded()
                val scale = minOf(maxWidth.toFloat() / b.width, maxHeight.toFloat() / b.height)
                if (scale < 1f) {
                    bitmap = Bitmap.createScaledBitmap(b, (b.width * scale).toInt().coerceAtLeast(1), (b.height * scale).toInt().coerceAtLeast(1), true)
                    changed = true
                }
            }
            if (!changed && (maxSize <= 0 || source.length() <= maxSize)) return source

            val out = newFile()
            var b = decoded()
            var quality = 100
            while (true) {
                FileOutputStream(out).use { b.compress(Bitmap.CompressFormat.JPEG, quality, it) }
                if (maxSize <= 0 || out.length() <= maxSize) break
                if (quality > 10) {
                    quality -= 10
                } else if (b.width > 16 && b.height > 16) {
                    b = Bitmap.createScaledBitmap(b, (b.width * 0.8f).toInt(), (b.height * 0.8f).toInt(), true)
                } else {
                    break
                }
            }
            source.delete()
            return out
        }

        /** The file's image, turned as its EXIF orientation says. */
        private fun upright(file: File): Bitmap {
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                ?: throw IllegalStateException("The file is not an image")
            val degrees = try {
                when (ExifInterface(file.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                    else -> 0f
                }
            } catch (e: Exception) {
                0f
            }
            if (degrees == 0f) return bitmap
            val matrix = Matrix().apply { postRotate(degrees) }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }

        private fun deliver(resultCode: Int, data: Intent?) {
            val h = handler
            handler = null
            finish()
            h?.invoke(resultCode, data)
        }

        private fun finish() {
            if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }

        private companion object {
            const val GALLERY_REQUEST = 2404
            const val CAMERA_REQUEST = 2405
            var counter = 0
        }
    }
}
