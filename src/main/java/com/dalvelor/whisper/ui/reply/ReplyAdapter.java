/*
 * Shows WhisperReply items in a RecyclerView. ListAdapter diffs each submitted list with
 * ReplyDiffCallback. onCreateViewHolder inflates a data-bound row and gives every ReplyViewHolder
 * the same listener, and onBindViewHolder passes the item at the position to bind.
 */
package com.dalvelor.whisper.ui.reply;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.ListAdapter;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.model.WhisperReply;

import kotlin.jvm.internal.Intrinsics;

public final class ReplyAdapter extends ListAdapter<WhisperReply, ReplyViewHolder> {
  private final ReplyActionListener listener;

  public ReplyAdapter(ReplyActionListener listener) {
    super(ReplyDiffCallback.INSTANCE);
    this.listener = listener;
  }

  public final ReplyActionListener getListener() {
    return this.listener;
  }

  @Override public void onBindViewHolder(ReplyViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    // getItem reads from the list last submitted, so the position must fall within that list.
    WhisperReply item = getItem(position);
    Intrinsics.checkNotNullExpressionValue(item, "getItem(position)");
    holder.bind(item);
  }

  @Override public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    // attachToRoot is false because RecyclerView adds the row view itself when the holder is
    // shown.
    ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
        R.layout.item_story2_detail_reply2, parent, false);
    Intrinsics.checkNotNullExpressionValue(binding, "DataBindingUtil.inflate(\u2026      false\n            )");
    return new ReplyViewHolder(binding, this.listener);
  }
}
