/*
 * Declares the binding for the image detail screen. It exposes the close icon, the image
 * RecyclerView and a top background view. It also holds two bindable variables, a list of image
 * strings and a PositionViewModel, whose setters a concrete subclass supplies. inflate builds
 * fragment_image_detail and binds it, bind wraps an existing view from that layout, and the
 * overloads without a component pass the library's default one.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.imagedetail.PositionViewModel;

import java.util.List;

public abstract class FragmentImageDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivImageDetailClose;

  @NonNull
  public final RecyclerView rvImageDetail;

  @NonNull
  public final View viewTopBg;

  /**
   * Stays null until setImageList stores a list; getImageList returns this same reference.
   */
  @Bindable
  protected List<String> mImageList;

  /**
   * Read back through getViewModel; null until setViewModel stores a model.
   */
  @Bindable
  protected PositionViewModel mViewModel;

  /**
   * The subclass passes in views taken from the inflated layout; these final fields keep them for
   * the binding's lifetime.
   */
  protected FragmentImageDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivImageDetailClose, RecyclerView rvImageDetail, View viewTopBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImageDetailClose = ivImageDetailClose;
    this.rvImageDetail = rvImageDetail;
    this.viewTopBg = viewTopBg;
  }

  /**
   * Implementations record the new list and schedule a rebind so the views reflect it.
   */
  public abstract void setImageList(@Nullable List<String> imageList);

  public abstract void setViewModel(@Nullable PositionViewModel viewModel);

  @Nullable
  public List<String> getImageList() {
    return mImageList;
  }

  @Nullable
  public PositionViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentImageDetailBinding>inflateInternal(inflater, R.layout.fragment_image_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentImageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root gets no layout params from a container and is returned
    // unattached.
    return ViewDataBinding.<FragmentImageDetailBinding>inflateInternal(inflater, R.layout.fragment_image_detail, null, false, component);
  }

  public static FragmentImageDetailBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentImageDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentImageDetailBinding)bind(component, view, R.layout.fragment_image_detail);
  }
}
