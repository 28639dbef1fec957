/*
 * Declares the binding type for fragment_face_list. It exposes nine views as public final fields
 * and holds a UserPhotoViewModel and a FaceViewModel variable behind abstract setters. The inflate
 * overloads create the layout with the default binding component unless one is passed, and bind
 * wraps a view that is already inflated. A concrete subclass fills the fields through the
 * protected constructor.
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

/**
 * The getters only return the last value stored; how a setter marks work dirty is left to the
 * subclass.
 */
public abstract class FragmentFaceListBinding extends ViewDataBinding {
  // views
  public final android.widget.Button btnUploadDay;
  public final android.widget.Button btnUploadFace;
  public final android.widget.RelativeLayout faceAdContainer;
  public final androidx.recyclerview.widget.RecyclerView faceList;
  public final android.widget.TextView noContent;
  public final androidx.recyclerview.widget.RecyclerView rvUserAlbum;
  public final androidx.appcompat.widget.AppCompatSpinner spinnerGender;
  public final androidx.appcompat.widget.AppCompatSpinner spinnerSorting;
  public final androidx.appcompat.widget.AppCompatSpinner spinnerType;
  // variables
  protected com.dalvelor.whisper.face.UserPhotoViewModel mPhotoViewModel;
  protected com.dalvelor.whisper.feature.main.face.FaceViewModel mVm;

  // getters
  public com.dalvelor.whisper.face.UserPhotoViewModel getPhotoViewModel() {
    return mPhotoViewModel;
  }
  public com.dalvelor.whisper.feature.main.face.FaceViewModel getVm() {
    return mVm;
  }
  // setters
  public abstract void setPhotoViewModel(@Nullable com.dalvelor.whisper.face.UserPhotoViewModel PhotoViewModel);
  public abstract void setVm(@Nullable com.dalvelor.whisper.feature.main.face.FaceViewModel Vm);

  /**
   * localFieldCount is the number of observable slots the subclass registers. The view arguments
   * are assigned as given, so passing two views of the same type in swapped order, such as the two
   * Buttons or the three spinners, would silently swap the fields.
   */
  protected FragmentFaceListBinding(@Nullable Object _bindingComponent, @NonNull View root, int localFieldCount
    , android.widget.Button btnUploadDay
    , android.widget.Button btnUploadFace
    , android.widget.RelativeLayout faceAdContainer
    , androidx.recyclerview.widget.RecyclerView faceList
    , android.widget.TextView noContent
    , androidx.recyclerview.widget.RecyclerView rvUserAlbum
    , androidx.appcompat.widget.AppCompatSpinner spinnerGender
    , androidx.appcompat.widget.AppCompatSpinner spinnerSorting
    , androidx.appcompat.widget.AppCompatSpinner spinnerType
    ) {
    super(_bindingComponent, root, localFieldCount);
    this.btnUploadDay = btnUploadDay;
    this.btnUploadFace = btnUploadFace;
    this.faceAdContainer = faceAdContainer;
    this.faceList = faceList;
    this.noContent = noContent;
    this.rvUserAlbum = rvUserAlbum;
    this.spinnerGender = spinnerGender;
    this.spinnerSorting = spinnerSorting;
    this.spinnerType = spinnerType;
  }
  public static FragmentFaceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * parent.
   */
  public static FragmentFaceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  /**
   * The deprecated overloads take an explicit component; the non-deprecated forms delegate to them
   * with DataBindingUtil.getDefaultComponent().
   */
  @Deprecated
  public static FragmentFaceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentFaceListBinding>inflateInternal(inflater, R.layout.fragment_face_list, null, false, bindingComponent);
  }
  @Deprecated
  public static FragmentFaceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentFaceListBinding>inflateInternal(inflater, R.layout.fragment_face_list, root, attachToRoot, bindingComponent);
  }
  /**
   * The view must be the root of an inflated fragment_face_list; the result is cast to this type.
   */
  public static FragmentFaceListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static FragmentFaceListBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (FragmentFaceListBinding)bind(bindingComponent, view, R.layout.fragment_face_list);
  }
}
