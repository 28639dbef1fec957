/*
 * Tells ListAdapter how to diff replies. Two entries are the same reply when their getUid values
 * match, and they need no rebind when the whole objects are equal.
 */
package com.dalvelor.whisper.ui.reply;

import androidx.recyclerview.widget.DiffUtil;

import com.dalvelor.whisper.model.WhisperReply;

import kotlin.jvm.internal.Intrinsics;

public final class ReplyDiffCallback extends DiffUtil.ItemCallback<WhisperReply> {
  public static final ReplyDiffCallback INSTANCE = new ReplyDiffCallback();

  private ReplyDiffCallback() {
    super();
  }

  public boolean areContentsTheSame(WhisperReply oldItem, WhisperReply newItem) {
    Intrinsics.checkNotNullParameter(oldItem, "oldItem");
    Intrinsics.checkNotNullParameter(newItem, "newItem");
    return Intrinsics.areEqual(oldItem, newItem);
  }

  public boolean areItemsTheSame(WhisperReply oldItem, WhisperReply newItem) {
    Intrinsics.checkNotNullParameter(oldItem, "oldItem");
    Intrinsics.checkNotNullParameter(newItem, "newItem");
    // areEqual is null-safe, so two replies that both have a null uid count as the same item.
    return Intrinsics.areEqual(oldItem.getUid(), newItem.getUid());
  }
}
