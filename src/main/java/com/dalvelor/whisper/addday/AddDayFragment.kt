/*
 * Builds a day post and hands it to DayUploadViewModel for upload. The image picker stores a
 * bitmap in the view model. The upload button checks the input and writes content, tag and colour
 * index into the view model. It then asks the user to confirm a key cost, and only after that
 * calls uploadDayFile. LiveData from the view model drives the flow back: a failed upload or
 * update opens a retry dialog, and a finished upload pops this screen off the back stack.
 */
package com.dalvelor.whisper.addday

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.google.firebase.firestore.DocumentReference
import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.binding.FragmentAddDayBinding
import com.dalvelor.whisper.bottomsheet.ImagePickedListener
import com.dalvelor.whisper.bottomsheet.ImagePickerFragment
import com.dalvelor.whisper.event.ContainedBannedMacroEvent
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.ui.base.BaseBindingFragment
import com.dalvelor.whisper.util.containBannedMacro
import com.dalvelor.whisper.util.haveKeyEnough
import com.dalvelor.whisper.util.isTimePast
import com.dalvelor.whisper.util.keyCnt
import com.dalvelor.whisper.util.replaceBannedMacro
import com.dalvelor.whisper.util.retryDialog
import com.dalvelor.whisper.util.showFragment
import com.dalvelor.whisper.util.toBitmap
import com.dalvelor.whisper.util2.clicks
import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.yesButton
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddDayFragment : BaseBindingFragment<FragmentAddDayBinding>(R.layout.fragment_add_day) {

    /**
     * The view model comes from Koin and is bound into the layout. Picker callbacks and upload
     * steps share its fields, so each field must be set before uploadDayFile runs.
     */
    internal val viewModel by viewModel<DayUploadViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            vm = viewModel
            lifecycleOwner = viewLifecycleOwner
        }
        initViewModel(viewModel)

        // Click subscriptions are added to disposables, which ties their lifetime to the
        // fragment's disposables.
        requireView().findViewById<AppCompatTextView>(R.id.btnAddImg)?.clicks(disposables = disposables) {
            requestImage()
        }
        requireView().findViewById<AppCompatImageView>(R.id.imgDay)?.clicks(disposables = disposables) {
            requestImage()
        }
        requireView().findViewById<AppCompatImageView>(R.id.btnBack)?.clicks(disposables = disposables) {
            activity?.supportFragmentManager?.popBackStackImmediate()
        }
        // Checks run in this order: image, then content. Each failure shows a toast and returns
        // before any view model field is written.
        requireView().findViewById<Button>(R.id.btnUpload)?.clicks(disposables = disposables) {
            if (viewModel.bitmap == null) {
                Toast.makeText(requireActivity(), "이미지를 추가하세요.", Toast.LENGTH_SHORT).show()
                return@clicks
            }
            val content = requireView().findViewById<AppCompatEditText>(R.id.editContent)?.editableText?.toString()?.trim()
            if (content.isNullOrBlank()) {
                Toast.makeText(requireActivity(), "일상 내용을 입력해주세요.", Toast.LENGTH_SHORT).show()
                return@clicks
            }
            // Banned words do not stop the upload. An event is published, and the text is stored
            // with those words replaced.
            if (content.containBannedMacro(database)) {
                EventBus.publish(ContainedBannedMacroEvent("일상글에 "))
            }
            viewModel.content = content.replaceBannedMacro(database)
            val tag = requireView().findViewById<AppCompatEditText>(R.id.editTag)!!.editableText.toString().trim()
            // A blank tag leaves tagWord as it was instead of clearing it.
            if (tag.isNotBlank()) {
                viewModel.tagWord = tag
            }
            // The layout checks the first colour, so one is always checked.
            viewModel.colorIndex = requireView().findViewById<RadioGroup>(R.id.radioColor)!!.indexOfChild(
                requireView().findViewById<RadioGroup>(R.id.radioColor)!!.findViewById(requireView().findViewById<RadioGroup>(R.id.radioColor)!!.checkedRadioButtonId))
            // Reached only after bitmap, content, tag and colour are stored, because the confirm
            // step uploads straight from the view model.
            askRequestDay()
        }
    }

    private fun askRequestDay() {
        // If haveKeyEnough returns false, no dialog is shown and nothing is uploaded from here.
        if (haveKeyEnough(App.userPrivate?.keycnt, activity)) {
            activity?.alert {
                // The penalty prefix appears only while banUser's created time is not yet past.
                // The key count falls back to 1 when there is no banUser or keyCnt gives null.
                val content = "${if (App.banUser?.created?.isTimePast() == false) "패널티 적용으로 " else ""}일상사진 등록에 열쇠 ${App.banUser?.created?.keyCnt() ?: 1}개가 필요합니다.\n서비스에 적합하지 않는을 등록 시 반려되며 열쇠는 회수되지 않습니다.\n계속 하시겠습니까?"
                message = content
                yesButton {
                    uploadImage()
                }
                // Declining only closes the dialog; the entered fields stay in the view model.
                noButton {
                }
            }?.show()
        }
    }

    private fun requestImage() {
        activity?.supportFragmentManager?.let {
            // The picker is asked to select an image at size 750, cropped square. The result comes
            // back through the listener below.
            it.showFragment(ImagePickerFragment.instance(ImagePickerFragment.Companion.PickType.SELECT, 750, crop_mode = true, square_Mode = true, listener = object : ImagePickedListener {
                override fun onImagePicked(uri: Uri?) {
                    // A null uri or a failed conversion skips the branch and ends at the error
                    // toast.
                    val bitmap = uri?.toBitmap(context)
                    if (bitmap != null) {
                        viewModel.bitmap = bitmap
                        requireView().findViewById<AppCompatTextView>(R.id.btnAddImg)!!.visibility = View.GONE
                        // Only a missing image view falls through to the error toast
                        if (requireView().findViewById<AppCompatImageView>(R.id.imgDay)?.setImageBitmap(bitmap) != null) {
                            return
                        }
                    }
                    context?.let { Toast.makeText(it, "사진을 가져오지 못했습니다.", Toast.LENGTH_SHORT).show() }
                }
            }))
        }
    }

    /**
     * This is also the retry path, so show() is called again on every attempt before
     * uploadDayFile.
     */
    internal fun uploadImage() {
        show()
        viewModel.uploadDayFile()
    }

    /**
     * The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed. A
     * dayUploaded value closes this screen.
     */
    override fun initEvent() {
        super.initEvent()
        viewModel.retryUploadDay.observe(viewLifecycleOwner, RetryUploadObserver())
        viewModel.retryUpdateDay.observe(viewLifecycleOwner, RetryUpdateObserver())
        viewModel.dayUploaded.observe(viewLifecycleOwner, Observer {
            activity?.supportFragmentManager?.popBackStackImmediate()
        })
    }

    /**
     * The retry reuses the DocumentReference that failed and calls updateDay with it, not a new
     * upload.
     */
    inner class RetryUpdateObserver : Observer<DocumentReference> {
        override fun onChanged(it: DocumentReference) {
            retryDialog(context) { viewModel.updateDay(it) }
        }
    }

    /**
     * The emitted bitmap is ignored. The retry reruns uploadImage, which uploads from the view
     * model's own bitmap.
     */
    inner class RetryUploadObserver : Observer<Bitmap> {
        override fun onChanged(it: Bitmap) {
            retryDialog(context) { uploadImage() }
        }
    }
}
