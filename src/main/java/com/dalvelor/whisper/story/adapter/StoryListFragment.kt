/*
 * Shows a paged, filterable list of stories, with a second mode that searches by tag. The type and
 * order spinners are restored from default shared preferences; their positions are turned into the
 * view model's `type` and `order` arguments. Fetches run on `GlobalScope` background coroutines.
 * Their results come back through the `storyNormalItems` observer, which appends them to
 * `storyNormalAdapter.contentList`. Because of that, every fresh query clears the list first, and
 * paging simply appends. `storyNormalAdapter` is `lateinit` and is only assigned in `initView`, so
 * `load`, `searchMode`, the observer and the event-bus handlers all need `initView` to have run
 * before them.
 */
package com.dalvelor.whisper.story.adapter

import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import androidx.core.content.edit
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalvelor.whisper.App
import com.dalvelor.whisper.R
import com.dalvelor.whisper.binding.FragmentStoryListBinding
import com.dalvelor.whisper.event.StoryLikeCntChangedEvent
import com.dalvelor.whisper.event.StoryRemovedEvent
import com.dalvelor.whisper.event.StoryReplyCntChangedEvent
import com.dalvelor.whisper.event.StoryReportedEvent
import com.dalvelor.whisper.event.WriteStoryEvent
import com.dalvelor.whisper.manager.EventBus
import com.dalvelor.whisper.manager.Screen
import com.dalvelor.whisper.model.Story
import com.dalvelor.whisper.ui.base.BaseBindingFragment
import com.dalvelor.whisper.story.detail.StoryDetailFragment
import com.dalvelor.whisper.story.upload.WriteStoryFragment
import com.dalvelor.whisper.story.upload.WriteStoryFragment.MaxLengthFilter
import com.dalvelor.whisper.util.haveKeyEnough
import com.dalvelor.whisper.util.showFragmentInManager
import com.dalvelor.whisper.util2.AppUtils
import com.dalvelor.whisper.util2.clicks

import kotlinx.android.synthetic.main.fragment_story_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.jetbrains.anko.toast
import org.koin.androidx.viewmodel.ext.android.viewModel
import rx.Subscription

class StoryListFragment : BaseBindingFragment<FragmentStoryListBinding>(R.layout.fragment_story_list) {
    companion object {
        /**
         * These keys store spinner positions, not `TYPE_*` or `ORDER_*` values, so the type
         * position is shifted by one wherever it is read back.
         */
        const val PREF_STORY_TYPE = "StoryType"
        const val PREF_STORY_ORDER = "StoryOrder"
        const val PREF_LAST_STORY_REFRESHED = "PREF_LAST_STORY_REFRESHED"

        /**
         * Each value except `TYPE_ALL` equals that type's index in `STORY_LIST`. `TYPE_ALL` is
         * what spinner position 0 becomes after the minus-one shift: position 0 ("모두") gives -1,
         * and position 5 ("여자만") gives 4, which is `TYPE_FEMALE_ONLY`.
         */
        const val TYPE_ALL = -1
        const val TYPE_DAY = 0
        const val TYPE_WORRY = 1
        const val TYPE_QUESTION = 2
        const val TYPE_DIARY = 3
        const val TYPE_FEMALE_ONLY = 4
        const val TYPE_MALE_ONLY = 5

        /**
         * The spinner position is passed to the view model unchanged, so these values must match
         * the order of the labels built in `initView`.
         */
        const val ORDER_CREATED = 0
        const val ORDER_REPLY_CNT = 1
        const val ORDER_VIEW_CNT = 2
        const val ORDER_LIKE_CNT = 3
        const val ORDER_BEST = 4
        const val ORDER_MY_ARTICLE = 5

        const val CNT_NAME_STORY = "Story"

        val STORY_LIST = listOf(
            "일상",
            "고민",
            "질문",
            "일기",
            "여자만",
            "남자만"
        )
        /**
         * The same labels as `STORY_LIST` with an "all" entry in front, so each label's index is
         * its `TYPE_*` value plus one.
         */
        val STORY_LIST_FOR_SPINNER = listOf("모두", "일상", "고민", "질문", "일기", "여자만", "남자만")

        const val STATUS_ING = 0
        const val STATUS_FAILED = 1
        const val STATUS_PASSED = 2
    }

    val viewModel by viewModel<StoryListViewModel>()
    /**
     * The adapter's `contentList` is the single list backing the recycler view; every handler
     * below edits it in place and then notifies the adapter.
     */
    private lateinit var storyNormalAdapter: StoryAdapter

    /**
     * Fetches the next page for the current spinner selections, or the first page if the filters
     * changed, with the loading indicator shown for the duration.
     */
    private fun load() {
        show()
        // Spinner index 0 is "all", so shift by one to match the TYPE_* values
        val type = (spinnerType?.selectedItemPosition ?: 0) - 1
        val order = spinnerOrder?.selectedItemPosition ?: 0

        // The observer only appends, so a changed filter must empty the list first. If the type
        // and order are unchanged, the new page is added after the rows already there.
        if (type != viewModel.type || order != viewModel.order) {
            storyNormalAdapter.contentList.clear()
            storyNormalAdapter.notifyDataSetChanged()
        }

        // The fetch runs off the main thread, and `hide()` is posted back to the main thread once
        // `getNormal` returns.
        GlobalScope.launch(Dispatchers.Default) {
            viewModel.getNormal(type, order)
            GlobalScope.launch(Dispatchers.Main) {
                hide()
            }
        }
    }

    /**
     * Switches between tag-search mode (`flag` true) and the normal filtered list by toggling the
     * two view groups. A non-blank `tag` also starts a search right away.
     */
    fun searchMode(flag: Boolean, tag: String = "") {
        groupTagMode?.let { it.isVisible = flag }
        groupNormalMode?.let { it.isVisible = !flag }

        if (flag) {
            // Clears the normal results in the view model when entering tag mode. The adapter list
            // is only emptied when there is a tag to search, so a blank tag leaves the old rows on
            // screen.
            viewModel.clearNormal()
            editTagSearch.setText(tag)
            editTagSearch.requestFocus()

            if (tag.isNotBlank()){
                storyNormalAdapter.contentList.clear()
                storyNormalAdapter.notifyDataSetChanged()
                GlobalScope.launch(Dispatchers.Default) {
                    viewModel.tagSearch(tag)
                    GlobalScope.launch(Dispatchers.Main){
                        refreshStory?.isRefreshing = false
                    }
                }
            }
        } else {
            // Leaving tag mode hides the empty-result message and clears the tag state; it does
            // not reload the normal list itself.
            txtNoTagList.visibility = View.GONE
            viewModel.clearTag()
            AppUtils.hideKeyboard(activity)
        }
    }

    /**
     * Loads the next page of tag results, using the search word kept in `viewModel.tagWord`.
     */
    private fun tagMore(){
        GlobalScope.launch(Dispatchers.Default) {
            viewModel.tagSearch(viewModel.tagWord)
            GlobalScope.launch(Dispatchers.Main){
                refreshStory?.isRefreshing = false
            }
        }
    }

    private val storyListener = object : StoryClickListener {
        override fun onStoryClicked(story: Story) {
            // Gender 0 cannot open `TYPE_FEMALE_ONLY` stories and gender 1 cannot open
            // `TYPE_MALE_ONLY` stories. With no user or any other gender value, nothing is
            // blocked.
            when (App.userPublic?.gender ?: -1) {
                0 -> {
                    if (story.type == TYPE_FEMALE_ONLY) {
                        context?.toast("같은 성별만 스토리내용을 확인할수있습니다")
                        return
                    }
                }
                1 -> {
                    if (story.type == TYPE_MALE_ONLY) {
                        context?.toast("같은 성별만 스토리내용을 확인할수있습니다")
                        return
                    }
                }
            }

            // The view count is only raised when there is no local record for this story uid under
            // the "Story" name.
            if (database.viewCntDao().getViewCnt(story.uid, CNT_NAME_STORY) == null) {
                GlobalScope.launch(Dispatchers.Default) {
                    val success = viewModel.increaseViewCnt(story)
                    if (success) {
                        // The callback comes back on a background thread after an unknown delay,
                        // so it checks that the fragment is still attached before touching the UI.
                        if (isAdded && activity != null) {
                            requireActivity().runOnUiThread {
                                // The row is found again by uid because the list may have been
                                // cleared or reordered while the request ran.
                                val index = storyNormalAdapter.contentList.indexOfFirst {
                                    it is Story && it.uid == story.uid
                                }
                                if (index > -1) {
                                    (storyNormalAdapter.contentList[index] as Story).apply {
                                        viewCnt += 1
                                    }
                                    storyNormalAdapter.notifyItemChanged(index)
                                }
                            }
                        }
                    }
                }
            }

            // The detail screen opens whether or not the view count was raised.
            activity?.supportFragmentManager?.showFragmentInManager(
                StoryDetailFragment.instance(story.uid)
            )
        }

        override fun onStoryTagClicked(tag: String) {
            // Only enters tag mode from the normal list. If `groupTagMode` is null the check
            // yields null, not false, so nothing happens.
            if (groupTagMode?.let { it.visibility == View.VISIBLE } == false) {
                searchMode(true, tag)
            }
        }
    }

    /**
     * Event-bus subscriptions are kept so that `onDestroy` can end them.
     */
    private var storyReportedEvent: Subscription? = null
    private var storyReplyCntChangedEvent: Subscription? = null
    private var writeStoryEvent: Subscription? = null
    private var storyLikeCntChangedEvent: Subscription? = null
    private var storyRemovedEvent: Subscription? = null

    override fun initView() {
        super.initView()
        txtNoTagList.visibility = View.GONE

        storyNormalAdapter = StoryAdapter(requireContext(), storyListener)
        recyclerStory?.adapter = storyNormalAdapter

        spinnerType?.adapter = ArrayAdapter(requireContext(), R.layout.item_spinner_dropdown, STORY_LIST_FOR_SPINNER)
        spinnerType?.apply {
            val pref = PreferenceManager.getDefaultSharedPreferences(activity)
            // Restores the saved position, defaulting to 0, which means all types.
            setSelection(pref.getInt(PREF_STORY_TYPE, 0))
        }

        spinnerOrder?.adapter = ArrayAdapter(
            requireContext(), R.layout.item_spinner_dropdown, listOf(
                "최신순",
                "댓글많은순",
                "조회높은순",
                "좋아요순",
                "베스트",
                "내글보기"
            )
        )
        spinnerOrder?.apply {
            val pref = PreferenceManager.getDefaultSharedPreferences(activity)
            setSelection(pref.getInt(PREF_STORY_ORDER, 0))
        }
        // The listeners are attached 500 ms later, so the selections restored just above are
        // applied before any listener exists to save them or call `load`.
        spinnerOrder?.postDelayed({
            spinnerOrder?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val pref = PreferenceManager.getDefaultSharedPreferences(activity)
                    // Writes synchronously (`commit = true`) before reloading, so the saved order
                    // is in place before `load` runs.
                    pref.edit(commit = true) {
                        putInt(PREF_STORY_ORDER, position)
                    }
                    load()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        }, 500)

        spinnerType?.postDelayed({
            spinnerType?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    val pref = PreferenceManager.getDefaultSharedPreferences(activity)
                    pref.edit(commit = true) {
                        putInt(PREF_STORY_TYPE, position)
                    }
                    load()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
        }, 500)

        // Infinite scroll: when scrolling stops with the last row visible, the next page is
        // requested for whichever mode is active.
        recyclerStory?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
                rv.adapter?: return
                val lm = rv.layoutManager as LinearLayoutManager
                val curPos = lm.findLastVisibleItemPosition()
                val adapter = rv.adapter as StoryAdapter
                val total = adapter.contentList.size

                // Nothing is requested for an empty list, while a request is in flight, or after
                // the view model reports that the end was reached.
                if (total <= 0) return
                if (viewModel.loading) return
                if (viewModel.scrollEnd) return

                // Example: with 20 rows, a last visible position of 19 meets `19 >= 19` and
                // triggers the next page.
                val need = curPos >= (total - 1)
                val searchMode: Boolean = groupTagMode.visibility == View.VISIBLE

                if (need) {
                    if (searchMode) {
                        tagMore()
                    } else {
                        load()
                    }
                }
            }
        })

        commonAdView(storyAdContainer, Screen.STORY)

        refreshStory?.apply {
            setOnRefreshListener {
                // Pull-to-refresh applies only to the normal list and does nothing in tag mode.
                if (groupTagMode?.let { it.visibility == View.VISIBLE } == true) return@setOnRefreshListener
                val pref = PreferenceManager.getDefaultSharedPreferences(activity)
                val lastRefresh = pref.getLong(PREF_LAST_STORY_REFRESHED, 0)

                // A manual refresh is allowed at most once every five minutes
                if (lastRefresh + (60 * 1000 * 5) > System.currentTimeMillis()) {
                    refreshStory?.isRefreshing = false
                    activity?.apply {
                        toast("새로운 글이 없습니다.")
                    }
                    return@setOnRefreshListener
                }

                // The timestamp is saved before the fetch, so a refresh that fails still starts
                // the five-minute wait.
                pref.edit(commit = true) {
                    putLong(PREF_LAST_STORY_REFRESHED, System.currentTimeMillis())
                }

                storyNormalAdapter.contentList.clear()
                storyNormalAdapter.notifyDataSetChanged()
                GlobalScope.launch(Dispatchers.Default) {
                    // Same position-to-type shift as in `load`. The third argument `true` is
                    // passed only on refresh and on leaving tag mode.
                    viewModel.getNormal((spinnerType?.selectedItemPosition ?: 0) - 1,(spinnerOrder?.selectedItemPosition ?: 0), true)
                    GlobalScope.launch(Dispatchers.Main) {
                        refreshStory?.isRefreshing = false
                    }
                }
            }
        }

        // Tag input is limited to 10 characters.
        editTagSearch?.filters = arrayOf(MaxLengthFilter(10))
        // The fragment starts in normal-list mode.
        searchMode(false)
    }

    override fun initEvent() {
        super.initEvent()

        // Opening the write screen requires `haveKeyEnough` to accept the user's `keycnt`. With no
        // private user loaded, the click does nothing.
        btnWriteStory.clicks(disposables = disposables) {
            App.userPrivate?.apply {
                if (!haveKeyEnough(keycnt, activity)) {
                    return@clicks
                }

                activity?.supportFragmentManager?.showFragmentInManager(
                    WriteStoryFragment(),
                    addToBackStack = true
                )
            }
        }

        btnTagMode?.clicks(disposables = disposables) {
            searchMode(true)
        }

        btnSearchTag?.clicks(disposables = disposables) {
            // A blank or whitespace-only search word gets a toast instead of a search.
            val word = editTagSearch?.editableText?.toString() ?: ""
            if (word.isBlank()) {
                requireActivity().toast("검색어를 입력하세요.")
            } else {
                AppUtils.hideKeyboard(activity)
                searchMode(true, word)
            }
        }

        btnCancelTagMode?.clicks(disposables = disposables) {
            // Leaving tag mode here also empties the list and reloads the normal list with the
            // refresh flag set.
            searchMode(false)
            storyNormalAdapter.contentList.clear()
            storyNormalAdapter.notifyDataSetChanged()
            GlobalScope.launch(Dispatchers.Default) {
                viewModel.getNormal((spinnerType?.selectedItemPosition ?: 0) - 1, (spinnerOrder?.selectedItemPosition ?: 0), true)
            }
        }

        // Results are appended, never replaced, which is why callers clear the list before a new
        // query. The "no tag results" message is shown only in tag mode and only when the whole
        // list is empty.
        viewModel.storyNormalItems.observe(viewLifecycleOwner) {
            storyNormalAdapter.contentList.addAll(it)
            if (groupTagMode.visibility == View.VISIBLE) {
                txtNoTagList.visibility = if (storyNormalAdapter.contentList.isEmpty()) View.VISIBLE else View.GONE
            }
            storyNormalAdapter.notifyDataSetChanged()
        }

        // The story-change handlers find the row by uid and update it in place. Events for stories
        // not currently listed are ignored.
        storyReportedEvent = EventBus.listen(StoryReportedEvent::class.java).subscribe { event ->
            val index = storyNormalAdapter.contentList.indexOfFirst {
                it is Story && it.uid == event.storyUid
            }

            if (index > -1) {
                (storyNormalAdapter.contentList[index] as Story).apply {
                    reported = true
                }
                storyNormalAdapter.notifyItemChanged(index)
            }
        }

        storyReplyCntChangedEvent = EventBus.listen(StoryReplyCntChangedEvent::class.java).subscribe { event ->
            val index = storyNormalAdapter.contentList.indexOfFirst {
                it is Story && it.uid == event.storyUid
            }

            if (index > -1) {
                (storyNormalAdapter.contentList[index] as Story).apply {
                    replyCnt = event.replyCnt
                }
                storyNormalAdapter.notifyItemChanged(index)
            }
        }

        // A newly written story is put at the top, whatever the current filter, and the list
        // scrolls up to show it.
        writeStoryEvent = EventBus.listen(WriteStoryEvent::class.java).subscribe {
            storyNormalAdapter.contentList.add(0, it.story)
            storyNormalAdapter.notifyItemInserted(0)
            recyclerStory?.scrollToPosition(0)
        }

        storyLikeCntChangedEvent = EventBus.listen(StoryLikeCntChangedEvent::class.java).subscribe { event ->
            val index = storyNormalAdapter.contentList.indexOfFirst {
                it is Story && it.uid == event.storyUid
            }

            if (index > -1) {
                (storyNormalAdapter.contentList[index] as Story).apply {
                    likeCnt = event.likeCnt
                }
                storyNormalAdapter.notifyItemChanged(index)
            }
        }

        // Removes the row and notifies only that position, so the other rows keep their state.
        storyRemovedEvent = EventBus.listen(StoryRemovedEvent::class.java).subscribe { event ->
            val index = storyNormalAdapter.contentList.indexOfFirst {
                it is Story && event.storyUid == it.uid
            }

            if (index > -1) {
                storyNormalAdapter.contentList.removeAt(index)
                storyNormalAdapter.notifyItemRemoved(index)
            }
        }
    }

    /**
     * Subscriptions end with the fragment, not with its view, so the handlers can still run
     * between `onDestroyView` and `onDestroy`.
     */
    override fun onDestroy() {
        super.onDestroy()

        storyReportedEvent?.unsubscribe()
        storyReplyCntChangedEvent?.unsubscribe()
        writeStoryEvent?.unsubscribe()
        storyLikeCntChangedEvent?.unsubscribe()
        storyRemovedEvent?.unsubscribe()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When `unableUid()` is true, the binding setup and the first fetch are skipped.
        if (unableUid()) return

        binding.vm = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // The first page uses the same spinner-to-argument mapping as `load`, without clearing the
        // list or showing the loading indicator.
        GlobalScope.launch(Dispatchers.Default) {
            viewModel.getNormal((spinnerType?.selectedItemPosition?:0) - 1, (spinnerOrder?.selectedItemPosition ?: 0))
        }
    }
}
