/*
 * Declares the binding for the fragment_face_detail layout: typed final references to its views,
 * the bindings of its included layouts, and two bindable variables, a ReplyActionListener and a
 * FaceViewModel. Callers get an instance through inflate or bind. Both resolve through the data
 * binding library using R.layout.fragment_face_detail and return a concrete subclass that
 * implements setListener and setVm. The views are passed in through the constructor, so they stay
 * fixed for the binding's lifetime. The two variables can be replaced at any time and are read
 * back through getListener and getVm.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.facedetail.FaceViewModel;
import com.dalvelor.whisper.ui.reply.ReplyActionListener;

public abstract class FragmentFaceDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final ImageView btnBlock;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final Button btnMark;

  @NonNull
  public final AppCompatTextView btnReply;

  @NonNull
  public final ImageView btnReport;

  @NonNull
  public final ImageView btnSend;

  @NonNull
  public final AppCompatCheckBox checkSecret;

  @NonNull
  public final AppCompatEditText editReply;

  @NonNull
  public final Group groupReply;

  @NonNull
  public final ImageView imgFace;

  @NonNull
  public final View imgGradient;

  @NonNull
  public final ConstraintLayout infoLayout;

  /**
   * The layoutAge, layoutMark and rate fields hold bindings of included layouts rather than plain
   * views, and the constructor registers each of these twelve with setContainedBinding.
   */
  @NonNull
  public final LayoutFaceAgeBinding layoutAge10;

  @NonNull
  public final LayoutFaceAgeBinding layoutAge20;

  @NonNull
  public final LayoutFaceAgeBinding layoutAge30;

  @NonNull
  public final LayoutFaceAgeBinding layoutAge40;

  @NonNull
  public final LayoutFaceAgeBinding layoutAge50;

  @NonNull
  public final FaceMarkBinding layoutMark1;

  @NonNull
  public final FaceMarkBinding layoutMark2;

  @NonNull
  public final FaceMarkBinding layoutMark3;

  @NonNull
  public final FaceMarkBinding layoutMark4;

  @NonNull
  public final FaceMarkBinding layoutMark5;

  @NonNull
  public final TextView markAve;

  @NonNull
  public final TextView markInfo;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final LayoutFaceGenderRateBinding rateFemaleLayout;

  @NonNull
  public final LayoutFaceGenderRateBinding rateMaleLayout;

  @NonNull
  public final TextView talkCnt;

  @NonNull
  public final View topGradient;

  @NonNull
  public final AppCompatTextView txtReplyTitle;

  @NonNull
  public final TextView updated;

  /**
   * Written through the abstract setListener that a concrete subclass implements; it is null until
   * a listener is set, and getListener returns the stored reference unchanged.
   */
  @Bindable
  protected ReplyActionListener mListener;

  /**
   * Null until setVm is called; getVm hands back the same reference with no default.
   */
  @Bindable
  protected FaceViewModel mVm;

  protected FragmentFaceDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView btnBack, ImageView btnBlock, ImageView btnDelete, Button btnMark,
      AppCompatTextView btnReply, ImageView btnReport, ImageView btnSend,
      AppCompatCheckBox checkSecret, AppCompatEditText editReply, Group groupReply,
      ImageView imgFace, View imgGradient, ConstraintLayout infoLayout,
      LayoutFaceAgeBinding layoutAge10, LayoutFaceAgeBinding layoutAge20,
      LayoutFaceAgeBinding layoutAge30, LayoutFaceAgeBinding layoutAge40,
      LayoutFaceAgeBinding layoutAge50, FaceMarkBinding layoutMark1, FaceMarkBinding layoutMark2,
      FaceMarkBinding layoutMark3, FaceMarkBinding layoutMark4, FaceMarkBinding layoutMark5,
      TextView markAve, TextView markInfo, TextView nickName,
      LayoutFaceGenderRateBinding rateFemaleLayout, LayoutFaceGenderRateBinding rateMaleLayout,
      TextView talkCnt, View topGradient, AppCompatTextView txtReplyTitle, TextView updated) {
    // The super call hands the root view and the count of observed local fields to ViewDataBinding
    // before any view field is assigned, as Java requires it to come first.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnBlock = btnBlock;
    this.btnDelete = btnDelete;
    this.btnMark = btnMark;
    this.btnReply = btnReply;
    this.btnReport = btnReport;
    this.btnSend = btnSend;
    this.checkSecret = checkSecret;
    this.editReply = editReply;
    this.groupReply = groupReply;
    this.imgFace = imgFace;
    this.imgGradient = imgGradient;
    this.infoLayout = infoLayout;
    this.layoutAge10 = layoutAge10;
    // Each included binding is registered right after it is assigned, which ties it to this
    // binding so its pending work is executed as part of this binding's passes.
    setContainedBinding(this.layoutAge10);
    this.layoutAge20 = layoutAge20;
    setContainedBinding(this.layoutAge20);
    this.layoutAge30 = layoutAge30;
    setContainedBinding(this.layoutAge30);
    this.layoutAge40 = layoutAge40;
    setContainedBinding(this.layoutAge40);
    this.layoutAge50 = layoutAge50;
    setContainedBinding(this.layoutAge50);
    this.layoutMark1 = layoutMark1;
    setContainedBinding(this.layoutMark1);
    this.layoutMark2 = layoutMark2;
    setContainedBinding(this.layoutMark2);
    this.layoutMark3 = layoutMark3;
    setContainedBinding(this.layoutMark3);
    this.layoutMark4 = layoutMark4;
    setContainedBinding(this.layoutMark4);
    this.layoutMark5 = layoutMark5;
    setContainedBinding(this.layoutMark5);
    this.markAve = markAve;
    this.markInfo = markInfo;
    this.nickName = nickName;
    this.rateFemaleLayout = rateFemaleLayout;
    setContainedBinding(this.rateFemaleLayout);
    this.rateMaleLayout = rateMaleLayout;
    setContainedBinding(this.rateMaleLayout);
    this.talkCnt = talkCnt;
    this.topGradient = topGradient;
    this.txtReplyTitle = txtReplyTitle;
    this.updated = updated;
  }

  /**
   * Abstract, so storing the listener and scheduling a rebind are left to the concrete binding;
   * null is accepted.
   */
  public abstract void setListener(@Nullable ReplyActionListener listener);

  @Nullable
  public ReplyActionListener getListener() {
    return mListener;
  }

  public abstract void setVm(@Nullable FaceViewModel vm);

  @Nullable
  public FaceViewModel getVm() {
    return mVm;
  }

  /**
   * Inflates with the library's default component; with attachToRoot true the view is added to
   * root, otherwise root only supplies layout parameters, as with LayoutInflater.
   */
  public static FragmentFaceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFaceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_face_detail and returns the binding registered
    // for that layout, typed here as this class.
    return ViewDataBinding.<FragmentFaceDetailBinding>inflateInternal(inflater, R.layout.fragment_face_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFaceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the root view comes back detached and its layout_
    // attributes have no parent to apply to yet.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFaceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFaceDetailBinding>inflateInternal(inflater, R.layout.fragment_face_detail, null, false, component);
  }

  public static FragmentFaceDetailBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from fragment_face_detail, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFaceDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's bind looks up the binding for the given layout id, and the cast narrows its
    // general ViewDataBinding result to this type.
    return (FragmentFaceDetailBinding)bind(component, view, R.layout.fragment_face_detail);
  }
}
