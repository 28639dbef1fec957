/*
 * Declares the binding for the item_story2_detail_reply2 layout: final references to its action
 * buttons, their Groups and divider lines, guidelines and text views, plus two bindable variables,
 * the WhisperReply shown and a ReplyActionListener. ItemStoryDetailReplyBindingImpl extends it,
 * passing the views through the protected constructor and implementing setItem and setListener.
 * Instances come from inflate or bind, keyed on R.layout.item_story2_detail_reply2.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.model.WhisperReply;
import com.dalvelor.whisper.ui.reply.ReplyActionListener;

public abstract class ItemStoryDetailReplyBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView btnDeleteReply;

  @NonNull
  public final AppCompatTextView btnReplyComment;

  @NonNull
  public final AppCompatTextView btnReplyReport;

  @NonNull
  public final AppCompatTextView btnReplyTalk;

  /**
   * Each of the four actions has a button, a Group and a divider line; a ConstraintLayout Group
   * sets the visibility of all the views it references at once.
   */
  @NonNull
  public final Group groupDeleteReply;

  @NonNull
  public final Group groupReplyComment;

  @NonNull
  public final Group groupReplyReport;

  @NonNull
  public final Group groupReplyTalk;

  /**
   * Guidelines only position other views; they are kept as fields, and
   * ItemStoryDetailReplyBindingImpl never changes them.
   */
  @NonNull
  public final Guideline guideBottom;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final AppCompatTextView iconWriter;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final View lineDeleteReply;

  @NonNull
  public final View lineReplyComment;

  @NonNull
  public final View lineReplyReport;

  @NonNull
  public final View lineReplyTalk;

  @NonNull
  public final AppCompatTextView replyContent;

  @NonNull
  public final AppCompatTextView txtDeleted;

  @NonNull
  public final AppCompatTextView txtReported;

  @NonNull
  public final AppCompatTextView txtUpdated;

  /**
   * Both variables start null; the getters return the stored references with no default.
   */
  @Bindable
  protected WhisperReply mItem;

  @Bindable
  protected ReplyActionListener mListener;

  protected ItemStoryDetailReplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView btnDeleteReply, AppCompatTextView btnReplyComment,
      AppCompatTextView btnReplyReport, AppCompatTextView btnReplyTalk,
      Group groupDeleteReply, Group groupReplyComment, Group groupReplyReport,
      Group groupReplyTalk, Guideline guideBottom, Guideline guideEnd, Guideline guideStart,
      AppCompatTextView iconWriter, View lineBottom, View lineDeleteReply, View lineReplyComment,
      View lineReplyReport, View lineReplyTalk, AppCompatTextView replyContent,
      AppCompatTextView txtDeleted, AppCompatTextView txtReported, AppCompatTextView txtUpdated) {
    // The views arrive already resolved, and ItemStoryDetailReplyBindingImpl casts each one out of
    // its bindings array before calling here.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDeleteReply = btnDeleteReply;
    this.btnReplyComment = btnReplyComment;
    this.btnReplyReport = btnReplyReport;
    this.btnReplyTalk = btnReplyTalk;
    this.groupDeleteReply = groupDeleteReply;
    this.groupReplyComment = groupReplyComment;
    this.groupReplyReport = groupReplyReport;
    this.groupReplyTalk = groupReplyTalk;
    this.guideBottom = guideBottom;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.iconWriter = iconWriter;
    this.lineBottom = lineBottom;
    this.lineDeleteReply = lineDeleteReply;
    this.lineReplyComment = lineReplyComment;
    this.lineReplyReport = lineReplyReport;
    this.lineReplyTalk = lineReplyTalk;
    this.replyContent = replyContent;
    this.txtDeleted = txtDeleted;
    this.txtReported = txtReported;
    this.txtUpdated = txtUpdated;
  }

  /**
   * In ItemStoryDetailReplyBindingImpl this stores mItem at once and only requests a rebind, so
   * getItem reports the new reply before the row's views show it.
   */
  public abstract void setItem(@Nullable WhisperReply item);

  @Nullable
  public WhisperReply getItem() {
    return mItem;
  }

  public abstract void setListener(@Nullable ReplyActionListener listener);

  @Nullable
  public ReplyActionListener getListener() {
    return mListener;
  }

  @NonNull
  public static ItemStoryDetailReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and follows LayoutInflater's meaning of root and attachToRoot.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStoryDetailReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here or in the two-argument form below, both inflating
    // R.layout.item_story2_detail_reply2 through inflateInternal.
    return ViewDataBinding.<ItemStoryDetailReplyBinding>inflateInternal(inflater, R.layout.item_story2_detail_reply2, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStoryDetailReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row's root comes back detached and the caller must add it to a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStoryDetailReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemStoryDetailReplyBinding>inflateInternal(inflater, R.layout.item_story2_detail_reply2, null, false, component);
  }

  public static ItemStoryDetailReplyBinding bind(@NonNull View view) {
    // Wraps a view already inflated from item_story2_detail_reply2, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStoryDetailReplyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the ViewDataBinding that the library's bind returns for this layout id.
    return (ItemStoryDetailReplyBinding)bind(component, view, R.layout.item_story2_detail_reply2);
  }
}
