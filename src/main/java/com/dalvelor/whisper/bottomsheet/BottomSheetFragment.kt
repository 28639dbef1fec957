/*
 * Shows a Material bottom sheet with actions the caller chooses and reports which one was tapped.
 * Companion helpers store the action list in the fragment arguments under SHEET_TYPES, set the
 * listener and pass the instance to BottomSheetExtKt.show. onCreateView builds the list and wraps
 * the adapter's listener, so each tap pops the back stack before it reaches the caller.
 * onViewCreated then reads the arguments and fills the adapter, which gets each row's label and
 * icon from TYPES.
 */
package com.dalvelor.whisper.bottomsheet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dalvelor.whisper.R
import com.dalvelor.whisper.ui.base.BaseListAdapter
import com.dalvelor.whisper.util2.clicks
import io.reactivex.disposables.CompositeDisposable

/**
 * Bottom sheet listing the BottomSheetAction entries passed in its arguments; tapping one closes the
 * sheet and forwards that type to itemClickListener, while the cancel button only closes it. The sheet is
 * shown on the back stack (BottomSheetExtKt.show), so closing it pops its entry.
 */
class BottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Set only by custom before showing and not stored in the arguments, so a fragment the system
     * recreates has null here and taps then only close the sheet.
     */
    var itemClickListener: BottomSheetListener? = null
    /**
     * Assigned in onCreateView, which runs before onViewCreated, so the addAll there always finds
     * it initialised.
     */
    private lateinit var mBottomSheetAdapter: BottomSheetAdapter

    /**
     * Holds the cancel-button click subscription and is disposed in onDestroy, not in
     * onDestroyView.
     */
    protected val disposables by lazy { CompositeDisposable() }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
                R.layout.fragment_bottom_sheet,
                container,
                false)

        // Setup recycler view
        view.findViewById<RecyclerView>(R.id.sheetList)!!.layoutManager = LinearLayoutManager(context)
        // Adds a vertical divider between rows.
        view.findViewById<RecyclerView>(R.id.sheetList)!!.addItemDecoration(
                DividerItemDecoration(context, LinearLayoutManager.VERTICAL)
        )

        // Setup adapter
        mBottomSheetAdapter = BottomSheetAdapter(context).apply {
            itemClickListener = object : BottomSheetListener {
                override fun onBottomSheetClicked(type: BottomSheetAction) {
                    activity?.supportFragmentManager?.popBackStack()
                    // The this@BottomSheetFragment label is needed because inside the adapter's
                    // apply block, a bare itemClickListener would resolve to the adapter's own
                    // field, which is the object being assigned.
                    this@BottomSheetFragment.itemClickListener?.onBottomSheetClicked(type)
                }
            }
        }
        view.findViewById<RecyclerView>(R.id.sheetList)!!.adapter = mBottomSheetAdapter

        // The safe call skips wiring if the layout has no btnCancel; the subscription is tied to
        // disposables so it ends with the fragment.
        view.findViewById<TextView>(R.id.btnCancel)?.clicks(disposables = disposables) { activity?.supportFragmentManager?.popBackStack() }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()

        // The check means clear and dispose run only the first time this block is reached.
        if (!disposables.isDisposed) {
            disposables.clear()
            disposables.dispose()
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requires arguments that hold SHEET_TYPES; if they are missing, the non-null cast of null
        // throws.
        val extra = arguments?.getSerializable(SHEET_TYPES) as List<*>
        // An empty list closes the sheet at once instead of showing an empty panel.
        if (extra.isEmpty()) {
            activity?.supportFragmentManager?.popBackStack()
            return
        }
        // The entries are BottomSheetAction values, and the adapter looks them up in TYPES when binding.
        mBottomSheetAdapter.addAll(extra as MutableList<Any>)
    }

    /**
     * Adapter
     */
    class BottomSheetAdapter(
            override var context: Context?
    ) : BaseListAdapter(context) {
        var itemClickListener: BottomSheetListener? = null

        /**
         * Every row uses the same layout, whatever its position.
         */
        override fun getLayoutId(position: Int): Int {
            return R.layout.list_item_bottom_sheet
        }

        /**
         * The base binding runs first, then the row's text, icon and click handler are set.
         */
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)

            val item =
                    contentList[position]
            // Every BottomSheetAction passed in must have an entry in TYPES, or this cast fails on null.
            val type = TYPES[item] as BottomSheet

            with(holder.itemView) {
                findViewById<TextView>(R.id.name)!!.text = type.name
                findViewById<TextView>(R.id.name)!!
                        .setCompoundDrawablesRelativeWithIntrinsicBounds(type.icon, 0, 0, 0)

                // The handler is replaced on each bind, so a recycled row reports the item it
                // shows now.
                findViewById<TextView>(R.id.name)!!.setOnClickListener { itemClickListener?.onBottomSheetClicked(item as BottomSheetAction) }
            }
        }

    }

    /**
     * Holds the label text and drawable resource for one action.
     */
    data class BottomSheet(
            var name: String,
            var icon: Int
    )

    /**
     * Static Launcher
     */
    companion object {
        /**
         * The bundle key that custom writes and onViewCreated reads.
         */
        const val SHEET_TYPES = "SHEET_TYPES"

        /**
         * Any action missing from this map cannot be passed to the sheet.
         */
        val TYPES = mapOf(
                BottomSheetAction.SEND to BottomSheet("전송", R.drawable.baseline_send_24),
                BottomSheetAction.BLOCK to BottomSheet("차단", R.drawable.baseline_block_24),
                BottomSheetAction.REPORT to BottomSheet("신고", R.drawable.baseline_report_24),
                BottomSheetAction.REPORT_CANCEL to BottomSheet("신고해제", R.drawable.baseline_report_24),
                BottomSheetAction.DELETE to BottomSheet("삭제", R.drawable.baseline_delete_24),
                BottomSheetAction.CAMERA to BottomSheet("카메라", R.drawable.baseline_photo_camera_24),
                BottomSheetAction.ALBUM to BottomSheet("앨범", R.drawable.baseline_photo_library_24),
                BottomSheetAction.EXIT to BottomSheet("대화종료", R.drawable.ic_exit_to_app_black_24dp),
                BottomSheetAction.REFRESH to BottomSheet("업데이트", R.drawable.baseline_update_24),
                BottomSheetAction.MARK to BottomSheet("평가하기", R.drawable.baseline_star_24),
                BottomSheetAction.NOT_VISIBLE_THIS_FACE to BottomSheet("이 얼평 다시보지 않기",
                        R.drawable.baseline_visibility_off_24)
        )


        /**
         * onViewCreated reads the list back with getSerializable, so the list passed in must be
         * Serializable at runtime, which holds for the lists built by listOf and mutableListOf.
         */
        fun custom(activity: FragmentActivity?, types: List<BottomSheetAction>, l: BottomSheetListener) {
            val instance = BottomSheetFragment().apply {
                arguments = bundleOf(SHEET_TYPES to types)
                itemClickListener = l
            }
            BottomSheetExtKt.show(instance, activity)
        }

        fun user(activity: FragmentActivity?, l: BottomSheetListener) {
            custom(activity, listOf(
                    BottomSheetAction.SEND,
                    BottomSheetAction.BLOCK,
                    BottomSheetAction.REPORT), l)
        }

        /**
         * Shows the same single DELETE entry as delete.
         */
        fun photoMine(activity: FragmentActivity?, l: BottomSheetListener) {
            custom(activity, listOf(
                    BottomSheetAction.DELETE), l)
        }

        fun image(activity: FragmentActivity?, l: BottomSheetListener) {
            custom(activity, listOf(
                    BottomSheetAction.CAMERA,
                    BottomSheetAction.ALBUM), l)
        }

        fun delete(activity: FragmentActivity?, l: BottomSheetListener) {
            custom(activity, listOf(BottomSheetAction.DELETE), l)
        }

        /**
         * Because isReportCancel has a default and comes before l, a caller that leaves it out
         * must pass l by name.
         */
        fun chattingRoom(
                activity: FragmentActivity?,
                isReportCancel: Boolean = false,
                l: BottomSheetListener
        ) {
            // The flag picks only the first entry; for example, true gives REPORT_CANCEL, BLOCK,
            // EXIT, and false gives REPORT, BLOCK, EXIT.
            custom(
                    activity,
                    mutableListOf(
                            if (isReportCancel) BottomSheetAction.REPORT_CANCEL else BottomSheetAction.REPORT,
                            BottomSheetAction.BLOCK,
                            BottomSheetAction.EXIT), l
            )
        }
    }
}
