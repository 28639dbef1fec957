/*
 * Holds typed references to the views of the fragment_user_list layout, along with two bindable
 * models, a RecentThumbnailViewModel and a NearbyViewModel. Static factories inflate that layout
 * or bind to an existing root of it. Each factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.fragment_user_list, and the data binding library picks the
 * concrete instance. A subclass implements setTvm and setVm and decides which views each model
 * drives.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalvelor.whisper.R;
import com.dalvelor.whisper.nearby.NearbyViewModel;
import com.dalvelor.whisper.nearby.RecentThumbnailViewModel;

public abstract class UserListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton btnSearchUser;

  @NonNull
  public final Spinner filterDetail;

  @NonNull
  public final Spinner filterType;

  @NonNull
  public final RecyclerView rvUserThumbnail;

  @NonNull
  public final TextView tvThumbnailTitle;

  @NonNull
  public final RecyclerView userList;

  @NonNull
  public final SwipeRefreshLayout userListRefresh;

  @NonNull
  public final RelativeLayout whisperAdContainer;

  /**
   * Both model fields start null and change only through the subclass setters; the getters return
   * them as they stand.
   */
  @Bindable
  protected RecentThumbnailViewModel mTvm;

  @Bindable
  protected NearbyViewModel mVm;

  /**
   * Stores the eight views exactly as the caller resolved them. The ViewDataBinding arguments come
   * first, and the local field count tells the base class how many observable fields to track.
   */
  protected UserListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton btnSearchUser, Spinner filterDetail, Spinner filterType,
      RecyclerView rvUserThumbnail, TextView tvThumbnailTitle, RecyclerView userList,
      SwipeRefreshLayout userListRefresh, RelativeLayout whisperAdContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSearchUser = btnSearchUser;
    this.filterDetail = filterDetail;
    this.filterType = filterType;
    this.rvUserThumbnail = rvUserThumbnail;
    this.tvThumbnailTitle = tvThumbnailTitle;
    this.userList = userList;
    this.userListRefresh = userListRefresh;
    this.whisperAdContainer = whisperAdContainer;
  }

  public abstract void setTvm(@Nullable RecentThumbnailViewModel tvm);

  @Nullable
  public RecentThumbnailViewModel getTvm() {
    return mTvm;
  }

  public abstract void setVm(@Nullable NearbyViewModel vm);

  @Nullable
  public NearbyViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static UserListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument inflate with a null parent and attachToRoot false, so the caller
    // must place the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static UserListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<UserListFragmentBinding>inflateInternal(inflater, R.layout.fragment_user_list, null, false, component);
  }

  @NonNull
  public static UserListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a parent with attachToRoot false still lets LayoutInflater use the parent's layout
    // params, while the caller attaches the root later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static UserListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<UserListFragmentBinding>inflateInternal(inflater, R.layout.fragment_user_list, root, attachToRoot, component);
  }

  @NonNull
  public static UserListFragmentBinding bind(@NonNull View view) {
    // The view must be the root of a fragment_user_list layout, because the deprecated overload
    // casts the binding it finds to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use {@link #bind(View)} instead.
   */
  @Deprecated
  public static UserListFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (UserListFragmentBinding)bind(component, view, R.layout.fragment_user_list);
  }
}
