/*
 * Holds typed references to the views of the fragment_write_story layout, along with a bindable
 * StoryUploader. The views are the title, content and tag inputs, four check boxes, a type
 * spinner, the close and upload controls and two guidelines. Static factories inflate that layout
 * or bind to an existing root of it, all ending in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.fragment_write_story. The data binding library supplies the
 * concrete instance, and a subclass's setVm decides how the uploader reaches the views.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.story.upload.StoryUploader;

public abstract class WriteStoryFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnCleanReplyInfo;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final Button btnUpload;

  @NonNull
  public final CheckBox checkCleanReply;

  @NonNull
  public final CheckBox checkFeel;

  @NonNull
  public final CheckBox checkNoReply;

  @NonNull
  public final CheckBox checkSecret;

  @NonNull
  public final TextView commonTitle;

  @NonNull
  public final AppCompatEditText editContent;

  @NonNull
  public final AppCompatEditText editTag;

  @NonNull
  public final AppCompatEditText editTitle;

  @NonNull
  public final Guideline guideEnd;

  @NonNull
  public final Guideline guideStart;

  @NonNull
  public final Spinner spinnerType;

  /**
   * Null until setVm assigns a StoryUploader. getVm returns the field unchanged, so callers must
   * handle null.
   */
  @Bindable
  protected StoryUploader mVm;

  /**
   * Takes the fourteen views already resolved from the layout and stores each in its own final
   * field. The leading arguments go to ViewDataBinding unchanged, and the local field count sizes
   * its table of observed fields.
   */
  protected WriteStoryFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnCleanReplyInfo, AppCompatImageView btnClose, Button btnUpload,
      CheckBox checkCleanReply, CheckBox checkFeel, CheckBox checkNoReply, CheckBox checkSecret,
      TextView commonTitle, AppCompatEditText editContent, AppCompatEditText editTag,
      AppCompatEditText editTitle, Guideline guideEnd, Guideline guideStart, Spinner spinnerType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCleanReplyInfo = btnCleanReplyInfo;
    this.btnClose = btnClose;
    this.btnUpload = btnUpload;
    this.checkCleanReply = checkCleanReply;
    this.checkFeel = checkFeel;
    this.checkNoReply = checkNoReply;
    this.checkSecret = checkSecret;
    this.commonTitle = commonTitle;
    this.editContent = editContent;
    this.editTag = editTag;
    this.editTitle = editTitle;
    this.guideEnd = guideEnd;
    this.guideStart = guideStart;
    this.spinnerType = spinnerType;
  }

  /**
   * Declared abstract, so the concrete binding decides which views a new uploader updates and when
   * it rebinds.
   */
  public abstract void setVm(@Nullable StoryUploader vm);

  @Nullable
  public StoryUploader getVm() {
    return mVm;
  }

  @NonNull
  public static WriteStoryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller adds the returned root to a
    // hierarchy.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static WriteStoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<WriteStoryFragmentBinding>inflateInternal(inflater, R.layout.fragment_write_story, null, false, component);
  }

  @NonNull
  public static WriteStoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the data binding library's default component, which is null unless one was
    // set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static WriteStoryFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the two-argument deprecated form, so the layout id
    // appears in exactly two places.
    return ViewDataBinding.<WriteStoryFragmentBinding>inflateInternal(inflater, R.layout.fragment_write_story, root, attachToRoot, component);
  }

  @NonNull
  public static WriteStoryFragmentBinding bind(@NonNull View view) {
    // The view must be the root of a fragment_write_story layout, because the deprecated overload
    // casts the binding it finds to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static WriteStoryFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (WriteStoryFragmentBinding)bind(component, view, R.layout.fragment_write_story);
  }
}
