/*
 * Actions a reply row can raise. Each callback receives the WhisperReply it concerns.
 */
package com.dalvelor.whisper.ui.reply;

import com.dalvelor.whisper.model.WhisperReply;

public interface ReplyActionListener {
  void onCommentReply(WhisperReply reply);

  void onDeleteReply(WhisperReply reply);

  void onReportReply(WhisperReply reply);

  void onTalkReply(WhisperReply reply);
}
