/*
 * Typed access to the views of the fragment_customer layout, plus one nullable
 * BusinessInfoRepository variable. The static inflate and bind methods create or attach an
 * instance for that layout through ViewDataBinding. The concrete subclass fills the final view
 * fields through the protected constructor. Callers read views straight from the public fields and
 * pass the repository through setVm, whose effect the subclass decides; getVm only returns the
 * last stored reference.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.ui.info.remote.BusinessInfoRepository;

public abstract class FragmentCustomerBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor and never reassigned, so a reference taken
   * early stays valid for the life of this binding.
   */
  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatTextView btnLocationInfo;

  @NonNull
  public final AppCompatTextView btnMailAd;

  @NonNull
  public final AppCompatTextView btnMailBug;

  @NonNull
  public final AppCompatTextView btnPaymentBug;

  @NonNull
  public final AppCompatTextView btnPrivatePolicy;

  @NonNull
  public final AppCompatTextView btnServiceInfo;

  /**
   * The line fields are typed as plain View rather than text views, so only View methods are
   * available on them without a cast.
   */
  @NonNull
  public final View lineAddress;

  @NonNull
  public final View lineName;

  @NonNull
  public final View lineNumber;

  @NonNull
  public final View lineOwner;

  @NonNull
  public final View linePhone;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView txtAddress;

  @NonNull
  public final AppCompatTextView txtName;

  @NonNull
  public final AppCompatTextView txtNumber;

  @NonNull
  public final AppCompatTextView txtOwner;

  @NonNull
  public final AppCompatTextView txtPhone;

  /**
   * Backing field for the vm variable. Subclasses write it in setVm and getVm reads it back, so it
   * stays null until setVm is called with a value.
   */
  protected BusinessInfoRepository mVm;

  protected FragmentCustomerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnBack, AppCompatTextView btnLocationInfo, AppCompatTextView btnMailAd,
      AppCompatTextView btnMailBug, AppCompatTextView btnPaymentBug,
      AppCompatTextView btnPrivatePolicy, AppCompatTextView btnServiceInfo, View lineAddress,
      View lineName, View lineNumber, View lineOwner, View linePhone, AppCompatTextView title,
      AppCompatTextView txtAddress, AppCompatTextView txtName, AppCompatTextView txtNumber,
      AppCompatTextView txtOwner, AppCompatTextView txtPhone) {
    // _localFieldCount tells the base class how many observable fields it must track; the subclass
    // passes the number its layout needs.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnLocationInfo = btnLocationInfo;
    this.btnMailAd = btnMailAd;
    this.btnMailBug = btnMailBug;
    this.btnPaymentBug = btnPaymentBug;
    this.btnPrivatePolicy = btnPrivatePolicy;
    this.btnServiceInfo = btnServiceInfo;
    this.lineAddress = lineAddress;
    this.lineName = lineName;
    this.lineNumber = lineNumber;
    this.lineOwner = lineOwner;
    this.linePhone = linePhone;
    this.title = title;
    this.txtAddress = txtAddress;
    this.txtName = txtName;
    this.txtNumber = txtNumber;
    this.txtOwner = txtOwner;
    this.txtPhone = txtPhone;
  }

  public abstract void setVm(@Nullable BusinessInfoRepository vm);

  @Nullable
  public BusinessInfoRepository getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the process-wide default component so callers need not pass one; the overload below
    // does the actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_customer under root, attached only when
    // attachToRoot is true, and returns the binding created for that layout.
    return ViewDataBinding.<FragmentCustomerBinding>inflateInternal(inflater, R.layout.fragment_customer, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCustomerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is inflated detached and without a container's layout params, so
    // the caller must add the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCustomerBinding>inflateInternal(inflater, R.layout.fragment_customer, null, false, component);
  }

  public static FragmentCustomerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCustomerBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view that is already inflated. The cast only succeeds if the view came from
    // fragment_customer, because the lookup is keyed by that layout id.
    return (FragmentCustomerBinding)bind(component, view, R.layout.fragment_customer);
  }
}
