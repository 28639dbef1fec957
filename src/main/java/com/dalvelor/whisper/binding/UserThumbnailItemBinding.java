/*
 * Abstract holder for the item_user_thumbnail2 layout: one ShapeableImageView plus bindable
 * RandomThumbnailViewModel vm and RandomThumbnail item variables, which subclasses set and the
 * getters read back. The static inflate and bind overloads all target that same layout, with or
 * without a parent and with the default or a caller-supplied DataBindingComponent.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.dalvelor.whisper.R;
import com.dalvelor.whisper.thumbnail.random.RandomThumbnailViewModel;
import com.dalvelor.whisper.model.RandomThumbnail;

public abstract class UserThumbnailItemBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView ivThumbnail;

  @Bindable
  protected RandomThumbnailViewModel mVm;

  /**
   * Null until setItem is called; the subclass reads it at click time.
   */
  @Bindable
  protected RandomThumbnail mItem;

  /**
   * The subclass passes the thumbnail view in already cast from its bindings array, so the field
   * can be final and public.
   */
  protected UserThumbnailItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView ivThumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivThumbnail = ivThumbnail;
  }

  public abstract void setVm(@Nullable RandomThumbnailViewModel vm);

  @Nullable
  public RandomThumbnailViewModel getVm() {
    return mVm;
  }

  public abstract void setItem(@Nullable RandomThumbnail item);

  @Nullable
  public RandomThumbnail getItem() {
    return mItem;
  }

  @NonNull
  public static UserThumbnailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UserThumbnailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the view is not added to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_user_thumbnail2, root, attachToRoot, component);
  }

  @NonNull
  public static UserThumbnailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static UserThumbnailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_user_thumbnail2, null, false, component);
  }

  public static UserThumbnailItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static UserThumbnailItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the view was inflated from item_user_thumbnail2.
    return (UserThumbnailItemBinding)bind(component, view, R.layout.item_user_thumbnail2);
  }
}
