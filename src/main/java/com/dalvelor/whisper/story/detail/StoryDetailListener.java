/*
 * Callbacks raised from the story detail screen. Reply actions carry the WhisperReply, and story
 * actions carry nothing, a uid or an int type.
 */
package com.dalvelor.whisper.story.detail;

import com.dalvelor.whisper.model.WhisperReply;

public interface StoryDetailListener {
  void onDeleteReply(WhisperReply reply);

  void onGoodBadClicked(int type);

  void onReplyComment(WhisperReply reply);

  void onReportReply(WhisperReply reply);

  void onReportStory();

  void onTalkReplyUser(WhisperReply reply);

  void onTalkUser(String uid);

  void onToggleLike();
}
