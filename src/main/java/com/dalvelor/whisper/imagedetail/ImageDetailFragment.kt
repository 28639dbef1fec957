/*
 * Displays a list of image strings from its arguments in a snapping RecyclerView, opens at a
 * requested index and tracks the visible item in a PositionViewModel. onViewCreated reads the
 * arguments and binds the list and view model to the layout. It then installs the adapter and
 * scroll listener, wires the close button, and finally seeds the position with the start index.
 * The same view model is bound to the fragment layout and to each item layout.
 */
package com.dalvelor.whisper.imagedetail

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dalvelor.whisper.R
import com.dalvelor.whisper.binding.FragmentImageDetailBinding
import com.dalvelor.whisper.ui.base.BaseBindingFragment
import com.dalvelor.whisper.ui.base.BindingListAdapter
import timber.log.Timber

class ImageDetailFragment : BaseBindingFragment<FragmentImageDetailBinding>(R.layout.fragment_image_detail) {

    companion object {
        const val BUNDLE_KYE_IMAGE_LIST = "imageList"
        const val BUNDLE_KYE_IMAGE_INDEX = "index"

        /**
         * Negative indices are clamped to 0, so -3 opens at the first image; indices beyond the
         * list are passed through unchanged.
         */
        fun instance(imageList: ArrayList<String>, index: Int = 0) = ImageDetailFragment().apply {
            arguments = bundleOf(BUNDLE_KYE_IMAGE_LIST to imageList, BUNDLE_KYE_IMAGE_INDEX to if (index < 0) 0 else index)
        }
    }

    private val imageDetailViewModel: PositionViewModel by viewModels()

    private fun setupBinding(list: List<String>) {
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = imageDetailViewModel
        binding.imageList = list
    }

    private fun setupData(index: Int) {
        imageDetailViewModel.updatePosition(index)
    }

    private fun setupListener() {
        binding.ivImageDetailClose.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
    }

    private fun setupRecyclerView(initPosition: Int) {
        val snapHelper = LinearSnapHelper()
        // 7 and 9 are the generated data-binding variable ids used by the item layout
        binding.rvImageDetail.adapter = BindingListAdapter<String>(
            R.layout.item_image_detail,
            7,
            mapOf(9 to imageDetailViewModel),
            ImageDiffCallback()
        )

        binding.rvImageDetail.scrollToPosition(initPosition)

        snapHelper.attachToRecyclerView(binding.rvImageDetail)
        binding.rvImageDetail.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast assumes the layout uses a LinearLayoutManager; with no items the result
                // is RecyclerView.NO_POSITION, -1, which is forwarded as is.
                val position =
                    (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                Timber.d("position $position")
                imageDetailViewModel.updatePosition(position)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both casts throw when the arguments are missing, so the fragment must be created through
        // instance.
        val imageList = arguments?.getStringArrayList(BUNDLE_KYE_IMAGE_LIST) as ArrayList<String>
        val index = arguments?.getInt(BUNDLE_KYE_IMAGE_INDEX, 0) as Int
        setupBinding(imageList)
        setupRecyclerView(index)
        setupListener()
        setupData(index)
    }

    class ImageDiffCallback : DiffUtil.ItemCallback<String>() {
        /**
         * Strings are compared by value for both checks, so an edited entry is treated as a
         * removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem

        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }
}
