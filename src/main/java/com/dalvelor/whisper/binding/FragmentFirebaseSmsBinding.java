/*
 * Declares the binding for the SMS phone-verification screen. It holds the ten views the layout
 * exposes and the bindable PhoneVerifyViewModel, and a concrete subclass supplies setVm and the
 * rebinding logic. Callers get an instance in one of two ways: inflate builds
 * fragment_firebase_sms and binds it, and bind wraps a view already inflated from that layout. The
 * inflate and bind overloads that take no component pass the library's default binding component
 * to the ones that do.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.auth.phone.PhoneVerifyViewModel;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

public abstract class FragmentFirebaseSmsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnRequest;

  @NonNull
  public final Button btnVerify;

  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TextView tvRemainTime;

  @NonNull
  public final TextView tvSubtitle1;

  @NonNull
  public final TextView tvSubtitle2;

  @NonNull
  public final TextView tvVerifiedInfo;

  /**
   * Backing store for the view model, read back unchanged by getVm; it stays null until setVm
   * stores a model.
   */
  @Bindable
  protected PhoneVerifyViewModel mVm;

  /**
   * Receives the views the subclass pulls out of the inflated layout; _localFieldCount tells the
   * base class how many observable slots the subclass will register.
   */
  protected FragmentFirebaseSmsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnRequest, Button btnVerify, CountryCodePicker ccp, EditText etPhone,
      EditText etVerifyCode, AppCompatTextView title, TextView tvRemainTime, TextView tvSubtitle1,
      TextView tvSubtitle2, TextView tvVerifiedInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRequest = btnRequest;
    this.btnVerify = btnVerify;
    this.ccp = ccp;
    this.etPhone = etPhone;
    this.etVerifyCode = etVerifyCode;
    this.title = title;
    this.tvRemainTime = tvRemainTime;
    this.tvSubtitle1 = tvSubtitle1;
    this.tvSubtitle2 = tvSubtitle2;
    this.tvVerifiedInfo = tvVerifiedInfo;
  }

  /**
   * Implementations store the model, mark it changed and schedule a rebind so the views pick up
   * its data.
   */
  public abstract void setVm(@Nullable PhoneVerifyViewModel vm);

  @Nullable
  public PhoneVerifyViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentFirebaseSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFirebaseSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params to the inflated view, which is
    // left unattached, as LayoutInflater does.
    return ViewDataBinding.<FragmentFirebaseSmsBinding>inflateInternal(inflater, R.layout.fragment_firebase_sms, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFirebaseSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFirebaseSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFirebaseSmsBinding>inflateInternal(inflater, R.layout.fragment_firebase_sms, null, false, component);
  }

  public static FragmentFirebaseSmsBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFirebaseSmsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFirebaseSmsBinding)bind(component, view, R.layout.fragment_firebase_sms);
  }
}
