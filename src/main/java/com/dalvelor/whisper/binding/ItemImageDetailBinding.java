/*
 * Binding for the item_image_detail layout that exposes no view fields, only two variables: a URL
 * string and a PositionViewModel. The static inflate and bind methods create or attach an instance
 * for that layout through ViewDataBinding. The subclass setters store the values and decide
 * whether a change refreshes the views; the getters only read back the stored references.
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
import com.dalvelor.whisper.imagedetail.PositionViewModel;

public abstract class ItemImageDetailBinding extends ViewDataBinding {
  /**
   * Both variables start null until their setters run.
   */
  protected String mUrl;

  protected PositionViewModel mViewModel;

  /**
   * Takes no view arguments because the views this layout uses are held privately by the subclass.
   */
  protected ItemImageDetailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setUrl(@Nullable String url);

  @Nullable
  public String getUrl() {
    return mUrl;
  }

  public abstract void setViewModel(@Nullable PositionViewModel viewModel);

  @Nullable
  public PositionViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ItemImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component; the overload below performs the inflation of
    // R.layout.item_image_detail.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemImageDetailBinding>inflateInternal(inflater, R.layout.item_image_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ItemImageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false, so the caller must place the returned root view itself.
    return ViewDataBinding.<ItemImageDetailBinding>inflateInternal(inflater, R.layout.item_image_detail, null, false, component);
  }

  public static ItemImageDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemImageDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast only succeeds for a view inflated from item_image_detail.
    return (ItemImageDetailBinding)bind(component, view, R.layout.item_image_detail);
  }
}
