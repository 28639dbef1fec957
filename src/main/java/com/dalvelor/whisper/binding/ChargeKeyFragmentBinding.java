/*
 * Holds typed references to the views of the fragment_charge_key layout and a bindable
 * ChargeKeyViewModel, and offers static factories that inflate that layout or attach to a view
 * already inflated from it. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.fragment_charge_key, and the data binding library picks the
 * concrete instance from that layout id. A subclass supplies setVm and decides how the model
 * reaches the views.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.billing.ChargeKeyViewModel;

public abstract class ChargeKeyFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final RecyclerView keyList;

  @NonNull
  public final TextView topLayout;

  @NonNull
  public final TextView tvPlayNotAvailable;

  /**
   * Set only through the subclass's setVm, and getVm returns it as it stands, so it is null until
   * a model is assigned or after null is assigned.
   */
  @Bindable
  protected ChargeKeyViewModel mVm;

  /**
   * Only stores the view instances the caller has already resolved. The first three arguments go
   * straight to ViewDataBinding, where the local field count sizes the table of observed fields.
   */
  protected ChargeKeyFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnBack, RecyclerView keyList, TextView topLayout,
      TextView tvPlayNotAvailable) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.keyList = keyList;
    this.topLayout = topLayout;
    this.tvPlayNotAvailable = tvPlayNotAvailable;
  }

  public abstract void setVm(@Nullable ChargeKeyViewModel vm);

  @Nullable
  public ChargeKeyViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ChargeKeyFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root to
    // a hierarchy itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static ChargeKeyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ChargeKeyFragmentBinding>inflateInternal(inflater, R.layout.fragment_charge_key, null, false, component);
  }

  @NonNull
  public static ChargeKeyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent with attachToRoot false still lets LayoutInflater use the parent's layout
    // params, while attaching stays up to the caller.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static ChargeKeyFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChargeKeyFragmentBinding>inflateInternal(inflater, R.layout.fragment_charge_key, root, attachToRoot, component);
  }

  @NonNull
  public static ChargeKeyFragmentBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_charge_key layout, because the deprecated
    // overload casts the binding it finds to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static ChargeKeyFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (ChargeKeyFragmentBinding)bind(component, view, R.layout.fragment_charge_key);
  }
}
