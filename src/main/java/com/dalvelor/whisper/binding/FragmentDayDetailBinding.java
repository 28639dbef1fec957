/*
 * Typed access to the views of the fragment_day_detail layout, plus two nullable variables: a
 * DayDetailViewModel and a ReplyActionListener. The static inflate and bind methods create or
 * attach an instance for that layout through ViewDataBinding. The concrete subclass fills the
 * final view fields through the protected constructor. The subclass setters store each variable
 * and decide what a change triggers; the getters only read back the stored references.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.internal.BaselineLayout;
import com.dalvelor.whisper.R;
import com.dalvelor.whisper.daydetail.DayDetailViewModel;
import com.dalvelor.whisper.ui.reply.ReplyActionListener;

public abstract class FragmentDayDetailBinding extends ViewDataBinding {
  @NonNull
  public final BaselineLayout baseLine;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatTextView btnDelete;

  @NonNull
  public final AppCompatTextView btnReply;

  @NonNull
  public final AppCompatTextView btnReport;

  @NonNull
  public final AppCompatTextView btnTalk;

  @NonNull
  public final AppCompatCheckBox checkSecret;

  @NonNull
  public final AppCompatEditText editReply;

  /**
   * Constraint-layout groups change the visibility of the views they reference together. Nothing
   * in this binding changes either group, so they are driven only by whoever holds the fields.
   */
  @NonNull
  public final Group groupNotMine;

  @NonNull
  public final Group groupReply;

  @NonNull
  public final ImageView imgDay;

  @NonNull
  public final View lineFirst;

  /**
   * The only view the concrete binding fills from data: it is handed the reply list and the
   * listener on each binding pass.
   */
  @NonNull
  public final RecyclerView recyclerReply;

  @NonNull
  public final View topBack;

  @NonNull
  public final AppCompatTextView txtContent;

  @NonNull
  public final AppCompatTextView txtReplyTitle;

  @NonNull
  public final AppCompatTextView txtTitle;

  /**
   * Both variables start null until their setters run. The subclass setters store them and
   * schedule a rebind, so a value written here directly would not refresh the list.
   */
  protected ReplyActionListener mListener;

  protected DayDetailViewModel mVm;

  protected FragmentDayDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BaselineLayout baseLine, AppCompatImageView btnBack, AppCompatTextView btnDelete,
      AppCompatTextView btnReply, AppCompatTextView btnReport, AppCompatTextView btnTalk,
      AppCompatCheckBox checkSecret, AppCompatEditText editReply, Group groupNotMine,
      Group groupReply, ImageView imgDay, View lineFirst, RecyclerView recyclerReply, View topBack,
      AppCompatTextView txtContent, AppCompatTextView txtReplyTitle, AppCompatTextView txtTitle) {
    // _localFieldCount tells the base class how many observable fields to track; the subclass
    // passes 1 for the reply LiveData.
    super(_bindingComponent, _root, _localFieldCount);
    this.baseLine = baseLine;
    this.btnBack = btnBack;
    this.btnDelete = btnDelete;
    this.btnReply = btnReply;
    this.btnReport = btnReport;
    this.btnTalk = btnTalk;
    this.checkSecret = checkSecret;
    this.editReply = editReply;
    this.groupNotMine = groupNotMine;
    this.groupReply = groupReply;
    this.imgDay = imgDay;
    this.lineFirst = lineFirst;
    this.recyclerReply = recyclerReply;
    this.topBack = topBack;
    this.txtContent = txtContent;
    this.txtReplyTitle = txtReplyTitle;
    this.txtTitle = txtTitle;
  }

  public abstract void setListener(@Nullable ReplyActionListener listener);

  @Nullable
  public ReplyActionListener getListener() {
    return mListener;
  }

  public abstract void setVm(@Nullable DayDetailViewModel vm);

  @Nullable
  public DayDetailViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentDayDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so callers need not pass one; the overload below performs the
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDayDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_day_detail under root, attached only when
    // attachToRoot is true, and returns the binding created for that layout.
    return ViewDataBinding.<FragmentDayDetailBinding>inflateInternal(inflater, R.layout.fragment_day_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDayDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and the caller must add it to a container
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDayDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDayDetailBinding>inflateInternal(inflater, R.layout.fragment_day_detail, null, false, component);
  }

  public static FragmentDayDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDayDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view already inflated from fragment_day_detail; a view from any other layout
    // makes the cast fail.
    return (FragmentDayDetailBinding)bind(component, view, R.layout.fragment_day_detail);
  }
}
