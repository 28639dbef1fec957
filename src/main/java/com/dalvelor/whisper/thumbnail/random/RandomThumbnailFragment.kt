/*
 * Shows the random thumbnail list. It binds RandomThumbnailViewModel to the layout and passes it
 * into each item's binding, forwards the view model's profile requests and toast messages, and
 * requests data once the view exists. The back button pops this fragment from the parent manager.
 */
package com.dalvelor.whisper.thumbnail.random

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dalvelor.whisper.R
import com.dalvelor.whisper.binding.FragmentRandomThumbnailListBinding
import com.dalvelor.whisper.profile.ProfileFragment
import com.dalvelor.whisper.model.RandomThumbnail
import com.dalvelor.whisper.ui.base.BaseBindingFragment
import com.dalvelor.whisper.ui.base.BindingListAdapter
import com.dalvelor.whisper.util.showFragmentInManager
import splitties.toast.toast

class RandomThumbnailFragment :
    BaseBindingFragment<FragmentRandomThumbnailListBinding>(R.layout.fragment_random_thumbnail_list) {

    private val viewModel: RandomThumbnailViewModel by viewModels()

    private fun setupData() {
        viewModel.fetchRandomThumbnail()
    }

    private fun setupListener() {
        binding.btnBack.setOnClickListener {
            parentFragmentManager.popBackStack()
        }
    }

    private fun setupObserver() {
        // Each ShowUserProfile opens ProfileFragment in the activity's manager rather than the
        // parent one. If the fragment has no activity, nothing is shown.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            when (state) {
                is ProfileState.ShowUserProfile -> {
                    activity?.supportFragmentManager?.let {
                        it.showFragmentInManager(
                            ProfileFragment.instance(state.userPublic)
                        )
                    }
                }
            }
        })

        viewModel.toastMessage.observe(viewLifecycleOwner, {
            toast(it)
        })
    }

    private fun setupRecyclerview() {
        val rv = binding.rvUserThumbnail

        val diffCallback = RandomThumbnailDiffCallback()

        // With change animations off, an item whose contents differ is rebound in place instead of
        // cross-faded.
        rv.itemAnimator?.apply {
            if (this is SimpleItemAnimator) {
                supportsChangeAnimations = false
            }
        }

        // data binding variable ids of the item layout
        rv.adapter = BindingListAdapter(
            R.layout.item_user_thumbnail2,
            2,
            mapOf(
                9 to viewModel
            ),
            diffCallback
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.vm = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // setupData runs last so the adapter and observers are in place before the view model
        // starts publishing.
        setupListener()
        setupRecyclerview()
        setupObserver()
        setupData()
    }

    /**
     * Rows are matched by uid, and a matched row is rebound only when data class equality over all
     * its properties fails.
     */
    class RandomThumbnailDiffCallback : DiffUtil.ItemCallback<RandomThumbnail>() {
        override fun areItemsTheSame(
            oldItem: RandomThumbnail,
            newItem: RandomThumbnail
        ): Boolean {
            return oldItem.uid == newItem.uid
        }

        override fun areContentsTheSame(
            oldItem: RandomThumbnail,
            newItem: RandomThumbnail
        ): Boolean {
            return oldItem == newItem
        }
    }
}
