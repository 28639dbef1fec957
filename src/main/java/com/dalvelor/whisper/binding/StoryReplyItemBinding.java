/*
 * Declares the binding type for item_story2_reply, holding one WhisperReply variable behind an
 * abstract setter. It offers inflate and bind factories that create or wrap that layout with
 * either the default or a given binding component.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvelor.whisper.R;

public abstract class StoryReplyItemBinding extends ViewDataBinding {
  // variables
  protected com.dalvelor.whisper.model.WhisperReply mItem;

  // getters
  public com.dalvelor.whisper.model.WhisperReply getItem() {
    return mItem;
  }
  // setters
  public abstract void setItem(@Nullable com.dalvelor.whisper.model.WhisperReply Item);

  /**
   * There are no view fields, so a subclass passes only the component, the root and its observable
   * slot count.
   */
  protected StoryReplyItemBinding(@Nullable Object _bindingComponent, @NonNull View root, int localFieldCount
) {
    super(_bindingComponent, root, localFieldCount);
  }
  public static StoryReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * parent.
   */
  public static StoryReplyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static StoryReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return ViewDataBinding.<StoryReplyItemBinding>inflateInternal(inflater, R.layout.item_story2_reply, null, false, bindingComponent);
  }
  @Deprecated
  public static StoryReplyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<StoryReplyItemBinding>inflateInternal(inflater, R.layout.item_story2_reply, root, attachToRoot, bindingComponent);
  }
  /**
   * The view must be the root of an inflated item_story2_reply; the result is cast to this type.
   */
  public static StoryReplyItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static StoryReplyItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (StoryReplyItemBinding)bind(bindingComponent, view, R.layout.item_story2_reply);
  }
}
