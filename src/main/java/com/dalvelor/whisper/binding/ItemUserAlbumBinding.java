/*
 * Declares the binding for one album item. It exposes no views of its own, only two bindable
 * variables, which a concrete subclass stores: the UserPhoto shown and the UserPhotoViewModel that
 * receives clicks. inflate and bind create or attach the binding for item_user_album, and the
 * overloads without a component fall back to the library's default one.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.face.UserPhotoViewModel;
import com.dalvelor.whisper.model.UserPhoto;

public abstract class ItemUserAlbumBinding extends ViewDataBinding {
  /**
   * Photo for this item; stays null until setItem stores one.
   */
  @Bindable
  protected UserPhoto mItem;

  @Bindable
  protected UserPhotoViewModel mVm;

  /**
   * No view fields are passed up because the layout exposes none; its bound views stay private to
   * the subclass.
   */
  protected ItemUserAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the item, mark it changed and schedule a rebind.
   */
  public abstract void setItem(@Nullable UserPhoto item);

  public abstract void setVm(@Nullable UserPhotoViewModel vm);

  @Nullable
  public UserPhoto getItem() {
    return mItem;
  }

  @Nullable
  public UserPhotoViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ItemUserAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUserAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemUserAlbumBinding>inflateInternal(inflater, R.layout.item_user_album, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUserAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUserAlbumBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemUserAlbumBinding>inflateInternal(inflater, R.layout.item_user_album, null, false, component);
  }

  public static ItemUserAlbumBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUserAlbumBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemUserAlbumBinding)bind(component, view, R.layout.item_user_album);
  }
}
