/*
 * Binds one Story to each row of a list built on BaseListAdapter, filling the item_story layout
 * from the story's fields. The base class supplies the view holder and contentList, and each item
 * is cast to Story, so the list must hold only Story items. The story type picks both the row
 * background colour and the label's drawable, while the reported and secret flags hide or mask
 * parts of the row. Clicks on the row and on the tag go back through the StoryClickListener given
 * at construction.
 */
package com.dalvelor.whisper.story.adapter

import android.content.Context
import android.view.View
import com.dalvelor.whisper.R
import com.dalvelor.whisper.model.Story
import com.dalvelor.whisper.ui.base.BaseListAdapter
import com.dalvelor.whisper.util.hide
import com.dalvelor.whisper.util.timePast
import com.dalvelor.whisper.util.location.format
import kotlinx.android.synthetic.main.item_story.view.*
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource

class StoryAdapter(context: Context?,
                   private val storyListener: StoryClickListener) : BaseListAdapter(context) {
    override var context: Context? = context

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_story
    }

    override fun onBindViewHolder(holder: BaseListAdapter.ItemViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val story = contentList[position] as Story

        val itemView = holder.itemView

        val reported = story.reported

        // Types 4 and 5 get their own colours; any other value, including types 1 to 3 used for
        // the label below, falls back to the other colour.
        itemView.container.backgroundColorResource = (
            when (story.type) {
                4 -> R.color.story_type_female
                5 -> R.color.story_type_male
                else -> R.color.story_type_other
            }
        )

        // Each visibility is set in both branches because a recycled row keeps whatever state the
        // previous story left.
        itemView.iconAnonymous.visibility = if(story.secret) View.VISIBLE else View.GONE
        itemView.txtReported.visibility = if(reported) View.VISIBLE else View.GONE

        // Reported stories show a masked title and cannot be opened
        val title = story.title
        itemView.txtStoryTitle.text = if(reported) title.hide() else title
        itemView.txtType.text = story.content
        itemView.txtViewCnt.text = "조회수 : " + story.viewCnt.format()

        itemView.txtType.text = StoryListFragment.STORY_LIST[story.type]
        itemView.txtType.backgroundResource = (
            when (story.type) {
                1 -> R.drawable.shape_story_type_worry
                2 -> R.drawable.shape_story_type_question
                3 -> R.drawable.shape_story_type_day
                else -> R.drawable.shape_story_type_day
            }
        )

        itemView.txtReplyCnt.text = "댓글 : " + story.replyCnt.format()

        itemView.txtCreated.text = story.created.timePast()
        // A null or blank tag hides the tag view, so a lone "#" never shows.
        if (!story.tag.isNullOrBlank()) {
            itemView.txtTag.text = "#" + story.tag
            itemView.txtTag.visibility = View.VISIBLE
        } else {
            itemView.txtTag.visibility = View.GONE
        }

        // The listener is rebound on every bind so the lambda holds this row's story, and a tag
        // click still works on reported stories.
        itemView.txtTag?.setOnClickListener {
            story.tag?.let {
                storyListener.onStoryTagClicked(it)
            }
        }

        itemView.setOnClickListener {
            if(!reported){
                storyListener.onStoryClicked(story)
            }
        }

        itemView.txtLineCnt.text = "좋아요 : " + story.likeCnt.format()
        itemView.iconBest.visibility = if(story.best) View.VISIBLE else View.GONE
    }
}
