/*
 * Holds the icon, name and progress views of the face-mark layout and offers static ways to get a
 * binding for it. Every inflate overload ends in inflateInternal with R.layout.layout_face_mark.
 * The overloads without a component fill in DataBindingUtil's default component. bind attaches a
 * binding to a view tree that already exists instead of inflating a new one.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvelor.whisper.R;

public abstract class FaceMarkBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconMark;

  @NonNull
  public final TextView nameMark;

  @NonNull
  public final ProgressBar progressMark;

  /**
   * Subclasses pass the views already found in the inflated tree; _localFieldCount is the number
   * of observable fields they track.
   */
  protected FaceMarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconMark, TextView nameMark, ProgressBar progressMark) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconMark = iconMark;
    this.nameMark = nameMark;
    this.progressMark = progressMark;
  }

  @NonNull
  public static FaceMarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FaceMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FaceMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FaceMarkBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_face_mark, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FaceMarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned binding's
    // root to a view group itself.
    return (FaceMarkBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_face_mark, null, false, component);
  }

  public static FaceMarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FaceMarkBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's root came from layout_face_mark.
    return (FaceMarkBinding)bind(component, view, R.layout.layout_face_mark);
  }
}
