/*
 * Callbacks for a tap on a story or on one of its tags.
 */
package com.dalvelor.whisper.story.adapter;

import com.dalvelor.whisper.model.Story;

public interface StoryClickListener {
  void onStoryClicked(Story story);

  void onStoryTagClicked(String searchTag);
}
