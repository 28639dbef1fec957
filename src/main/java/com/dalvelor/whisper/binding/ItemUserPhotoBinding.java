/*
 * Declares the binding for one profile photo item. It exposes the photo image and a remove button,
 * both ShapeableImageView. It also holds two bindable variables, the UserPhoto and the
 * ProfileViewModel, whose setters a concrete subclass supplies. inflate creates item_user_photo
 * and binds it, bind attaches to a view already built from that layout, and the overloads without
 * a component use the library's default one.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.dalvelor.whisper.R;
import com.dalvelor.whisper.profile.ProfileViewModel;
import com.dalvelor.whisper.model.UserPhoto;

public abstract class ItemUserPhotoBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView btnRemove;

  @NonNull
  public final ShapeableImageView imgPhoto;

  /**
   * Photo this item shows; null until setPhoto stores one, and getPhoto returns this same
   * reference.
   */
  @Bindable
  protected UserPhoto mPhoto;

  /**
   * Model read back through getVm; null until setVm stores one.
   */
  @Bindable
  protected ProfileViewModel mVm;

  /**
   * Both image views come from the inflated layout and are kept as given for the binding's
   * lifetime.
   */
  protected ItemUserPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView btnRemove, ShapeableImageView imgPhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRemove = btnRemove;
    this.imgPhoto = imgPhoto;
  }

  /**
   * Implementations store the photo, mark it changed and schedule a rebind.
   */
  public abstract void setPhoto(@Nullable UserPhoto photo);

  public abstract void setVm(@Nullable ProfileViewModel vm);

  @Nullable
  public UserPhoto getPhoto() {
    return mPhoto;
  }

  @Nullable
  public ProfileViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ItemUserPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUserPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemUserPhotoBinding>inflateInternal(inflater, R.layout.item_user_photo, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUserPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUserPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemUserPhotoBinding>inflateInternal(inflater, R.layout.item_user_photo, null, false, component);
  }

  public static ItemUserPhotoBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUserPhotoBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemUserPhotoBinding)bind(component, view, R.layout.item_user_photo);
  }
}
