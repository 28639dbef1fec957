/*
 * Abstract holder for the views of the fragment_kcp_auth layout: a web view, a close button, a
 * loading group, a progress bar, a title and a progress text, all as final fields set once by the
 * constructor, plus a bindable PhoneVerifier vm. The static inflate and bind overloads all resolve
 * to that one layout. They either inflate it or bind an existing view, and they return the
 * concrete subclass instance that the data binding library creates.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.verification.PhoneVerifier;

public abstract class KcpAuthBinding extends ViewDataBinding {
  @NonNull
  public final WebView authWebView;

  @NonNull
  public final AppCompatImageView btnClose;

  @NonNull
  public final Group groupLoading;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView txtProgress;

  /**
   * Written only by subclasses through setVm; getVm returns the last value set, or null before any
   * call.
   */
  @Bindable
  protected PhoneVerifier mVm;

  /**
   * _localFieldCount is the number of observable slots the subclass tracks; the view arguments
   * arrive already cast from the mapped bindings array.
   */
  protected KcpAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView authWebView, AppCompatImageView btnClose, Group groupLoading,
      ProgressBar progressBar, AppCompatTextView title, AppCompatTextView txtProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authWebView = authWebView;
    this.btnClose = btnClose;
    this.groupLoading = groupLoading;
    this.progressBar = progressBar;
    this.title = title;
    this.txtProgress = txtProgress;
  }

  public abstract void setVm(@Nullable PhoneVerifier vm);

  @Nullable
  public PhoneVerifier getVm() {
    return mVm;
  }

  @NonNull
  public static KcpAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; the deprecated overload lets a caller supply its own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static KcpAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params and the inflated view is not added
    // to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_kcp_auth, root, attachToRoot, component);
  }

  @NonNull
  public static KcpAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static KcpAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the root view receives no layout params from a container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_kcp_auth, null, false, component);
  }

  public static KcpAuthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static KcpAuthBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from fragment_kcp_auth; the cast holds only for a view from
    // that layout.
    return (KcpAuthBinding)bind(component, view, R.layout.fragment_kcp_auth);
  }
}
