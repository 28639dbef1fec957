/*
 * Lets the user take a photo with the camera app or pick one from the gallery, optionally crops
 * it, and then hands a Uri to an ImagePickedListener before leaving the back stack. `instance`
 * packs the options into the arguments bundle, and `onViewCreated` reads them back. It then either
 * shows the camera/album selector or launches one of the two requests at once. `onActivityResult`
 * passes the returned Uri to `getImage`. In crop mode, `getImage` loads the image into the crop
 * view and stores it in `mCurrentUri`, and a later Next tap crops that Uri and reports the
 * resulting bitmap's Uri. Without crop mode, `getImage` reports the picked Uri straight away.
 */
package com.dalvelor.whisper.bottomsheet

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import com.dalvelor.whisper.R
import com.dalvelor.whisper.ui.base.BaseFragment
import com.dalvelor.whisper.util.toUri
import com.isseiaoki.simplecropview.CropImageView
import com.isseiaoki.simplecropview.callback.CropCallback
import com.isseiaoki.simplecropview.callback.LoadCallback
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class ImagePickerFragment: BaseFragment(R.layout.fragment_image_picker) {
    /**
     * Set only by getImage in crop mode and read by PickNextClickListener, so Next can produce
     * output only after an image has been loaded; while it is null, Next shows an error toast and
     * pops.
     */
    private var mCurrentUri:Uri? = null
    companion object {
        enum class PickType{CAMERA_ONLY, ALBUM_ONLY, SELECT }
        const val KEY_PICKER_TYPE = "KEY_PICKER_TYPE"
        const val KEY_CROP_MODE = "KEY_CROP_MODE"
        const val KEY_IMAGE_SIZE = "KEY_IMAGE_SIZE"
        const val KEY_SQUARE_MODE = "KEY_SQUARE_MODE"

        const val PHOTO_THUMBNAIL_SIZE = 250
        const val PHOTO_TIMELINE_SIZE = 750
        const val PHOTO_NORMAL_SIZE = 1024

        const val AUTHORITY = "com.dalvelor.whisper.provider"
        const val CACHE_CAMERA_NAME = "camera_cache"

        /**
         * These two codes are how onActivityResult tells a camera result from a gallery result;
         * any other code falls through both branches.
         */
        const val REQUEST_CAMERA = 7859
        const val REQUEST_ALBUM = 6533

        fun instance(
            pickType: PickType,
            image_size: Int,
            crop_mode: Boolean,
            square_Mode: Boolean,
            listener: ImagePickedListener? = null
        ): ImagePickerFragment = ImagePickerFragment().apply {
            // The enum goes in by name because bundles hold strings, and onViewCreated turns it
            // back with valueOf; the listener is set on the field, not in the bundle.
            arguments = bundleOf(
                KEY_PICKER_TYPE to pickType.name,
                KEY_IMAGE_SIZE to image_size,
                KEY_CROP_MODE to crop_mode,
                KEY_SQUARE_MODE to square_Mode
            )
            mImagePickerListener = listener
        }
    }
    private lateinit var mPickType: PickType
    private var mCropMode = true
    /**
     * Used as the crop output width only in square mode, e.g. 750 px by default.
     */
    private var mImageSize = PHOTO_TIMELINE_SIZE
    private var mSquareMode = true
    var mImagePickerListener: ImagePickedListener? = null

    /**
     * Filled by createImageFile and read in the REQUEST_CAMERA branch of onActivityResult; it
     * stays empty until a camera capture has created its file.
     */
    var currentPhotoPath: String = ""

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // With no context this is null, and File.createTempFile then falls back to the system temp
        // directory.
        val storageDir: File? = context?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile adds a unique part between prefix and suffix, so two captures in the same
        // second still get different files.
        return File.createTempFile(
            "JPEG_${timeStamp}_", /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        ).apply {
            // Remember the path of the created file
            currentPhotoPath = absolutePath
        }
    }

    /**
     * Nothing is launched when no app handles ACTION_IMAGE_CAPTURE or when the file can't be
     * created, so the user sees no response in those cases.
     */
    private fun dispatchTakePictureIntent() {
        context?.let { ctx ->
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
                // Ensure that there's a camera activity to handle the intent
                takePictureIntent.resolveActivity(ctx.packageManager)?.also {
                    // Create the File where the photo should go
                    val photoFile: File? = try {
                        createImageFile()
                    } catch (ex: IOException) {
                        // Error occurred while creating the File
                        null
                    }
                    // Continue only if the File was successfully created
                    photoFile?.also {
                        // The authority must match a FileProvider declared for the app, or
                        // getUriForFile throws IllegalArgumentException.
                        val photoURI: Uri = FileProvider.getUriForFile(
                            ctx,
                            AUTHORITY,
                            it
                        )
                        // With EXTRA_OUTPUT the camera writes the full image into that file
                        // instead of returning data, which is why onActivityResult reads
                        // currentPhotoPath rather than the result intent.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                        startActivityForResult(takePictureIntent, REQUEST_CAMERA)
                    }
                }
            }
        }
    }

    private var mCurrentUrl:String? = null
    /**
     * Builds the path once, from the storage root plus a millisecond timestamp, and reuses it
     * until requestAlbum clears mCurrentUrl.
     */
    private fun getCameraCacheFile(): File {
        if (mCurrentUrl == null) {
            mCurrentUrl = Environment.getExternalStorageDirectory().toString() + "/" + CACHE_CAMERA_NAME + System.currentTimeMillis()
        }
        return File(requireNotNull(mCurrentUrl))
    }

    /**
     * Returns Unit on success and null on failure, and both callers treat null as "image not
     * obtained", e.g. non-crop mode with no listener gives null, then a toast and a pop.
     */
    private fun getImage(uri:Uri):Unit? {
        if (mCropMode) {
            mCurrentUri = uri
            view!!.findViewById<Group>(R.id.cropGroup)?.visibility = View.VISIBLE
            // Square mode fixes the frame to 1:1 and sets the output width, so a square crop comes
            // out mImageSize by mImageSize pixels.
            view!!.findViewById<CropImageView>(R.id.cropImageView)?.setCropMode(if (mSquareMode) CropImageView.CropMode.SQUARE else CropImageView.CropMode.FREE)
            if (mSquareMode) {
                view!!.findViewById<CropImageView>(R.id.cropImageView)?.setOutputWidth(mImageSize)
            }
            val request = view!!.findViewById<CropImageView>(R.id.cropImageView)?.load(uri) ?: return null
            request.execute(CropDoneCallback())
        } else {
            // When no listener is set, the safe call yields null and the function reports failure
            // instead of popping.
            mImagePickerListener?.onImagePicked(uri) ?: return null
            fragmentManager?.popBackStack()
        }
        return Unit
    }

    private fun isSDCardAvailable(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    private fun requestAlbum() {
        // Clearing mCurrentUrl makes the next getCameraCacheFile call build a fresh name.
        mCurrentUrl = null
        val intent = Intent(Intent.ACTION_PICK, null).apply {
            setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*")
        }
        startActivityForResult(intent, REQUEST_ALBUM)
    }

    private fun requestCamera() {
        dispatchTakePictureIntent()
    }

    override fun checkPermission() {
        super.checkPermission()
        // The camera starts only when checkCamera returns true.
        if (checkCamera()) {
            requestCamera()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Cancelling either request shows a toast and closes the picker through the activity's
        // fragment manager.
        if (resultCode == Activity.RESULT_CANCELED) {
            context?.let { Toast.makeText(it, "취소되었습니다.", Toast.LENGTH_SHORT).show() }
            activity?.supportFragmentManager?.popBackStack()
            return
        }

        // The selector is hidden first, so after a result only the crop group, or nothing, is
        // visible.
        view!!.findViewById<Group>(R.id.selectorGroup)?.visibility = View.GONE
        when(requestCode) {
            REQUEST_CAMERA -> {
                // The return inside let leaves onActivityResult on success, and a null Uri or
                // failed getImage falls through to the error toast and pop.
                currentPhotoPath.toUri()?.let {
                    if (getImage(it) != null) return
                }
                context?.let { Toast.makeText(it, "이미지를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show() }
                activity?.supportFragmentManager?.popBackStack()
            }
            REQUEST_ALBUM -> {
                data?.let { intent ->
                    intent.data?.let { uri ->
                        if (getImage(uri) != null) return
                    }
                }
                context?.let { Toast.makeText(it, "이미지를 가져오지 못했습니다.", Toast.LENGTH_SHORT).show() }
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    class CropDoneCallback: LoadCallback {
        override fun onSuccess() {
        }

        override fun onError(e: Throwable?) {
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // A missing value defaults to SELECT, but a string that isn't an enum name makes valueOf
        // throw IllegalArgumentException.
        mPickType = PickType.valueOf(arguments?.getString(KEY_PICKER_TYPE, PickType.SELECT.name) ?: PickType.SELECT.name)
        mCropMode = arguments?.getBoolean(KEY_CROP_MODE, true) ?: true
        mImageSize = arguments?.getInt(KEY_IMAGE_SIZE, PHOTO_TIMELINE_SIZE) ?: PHOTO_TIMELINE_SIZE
        mSquareMode = arguments?.getBoolean(KEY_SQUARE_MODE, true) ?: true

        // The selector shows only for SELECT, and the crop group stays hidden until getImage
        // reveals it.
        this.view!!.findViewById<Group>(R.id.selectorGroup)?.visibility = if (mPickType == PickType.SELECT) View.VISIBLE else View.GONE
        this.view!!.findViewById<Group>(R.id.cropGroup)?.visibility = View.GONE

        this.view!!.findViewById<ImageView>(R.id.btnCamera)?.setOnClickListener { checkPermission() }
        this.view!!.findViewById<ImageView>(R.id.btnAlbum)?.setOnClickListener { requestAlbum() }
        this.view!!.findViewById<TextView>(R.id.btnCancel)?.setOnClickListener { fragmentManager?.popBackStack() }
        this.view!!.findViewById<TextView>(R.id.btnNext)?.setOnClickListener(PickNextClickListener(this))
        // CAMERA_ONLY and ALBUM_ONLY start their request without waiting for a tap.
        when(mPickType) {
            PickType.CAMERA_ONLY -> checkPermission()
            PickType.ALBUM_ONLY -> requestAlbum()
            else -> {}
        }
    }
    /**
     * Crops the image that getImage loaded. The run block handles the case where mCurrentUri or
     * the crop view is missing.
     */
    class PickNextClickListener(private val fragment:ImagePickerFragment): View.OnClickListener {
        override fun onClick(view: View) {
            fragment.mCurrentUri
                ?.let { fragment.view!!.findViewById<CropImageView>(R.id.cropImageView)?.crop(it) }
                ?.execute(CropBitmapCallback())
                ?: run {
                    Toast.makeText(fragment.requireActivity(), "이미지가 잘못되었습니다. 다시 시도해주세요.", Toast.LENGTH_SHORT).show()
                    fragment.fragmentManager?.popBackStack()
                }
        }
        /**
         * Declared inner so it can reach the enclosing listener's fragment.
         */
        inner class CropBitmapCallback: CropCallback {
            override fun onSuccess(bitmap: Bitmap?) {
                // A null bitmap gives a null Uri, which is still passed to the listener before the
                // pop.
                val uri = bitmap?.let { it.toUri(fragment.context) }
                fragment.mImagePickerListener?.onImagePicked(uri)
                fragment.fragmentManager?.popBackStack()
            }

            override fun onError(e: Throwable?) {
                // On error the picker stays open, so the user can press Next again.
                fragment.activity?.let { Toast.makeText(it, e?.message ?: "error", Toast.LENGTH_SHORT).show() }
            }
        }
    }
}
