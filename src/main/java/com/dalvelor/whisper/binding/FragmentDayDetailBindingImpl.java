/*
 * Concrete binding for fragment_day_detail that feeds replies into recyclerReply. setVm and
 * setListener store their value, set a dirty bit and request a rebind. executeBindings then reads
 * vm.getReplyList(), observes that LiveData as local field 0 and passes its current value with the
 * listener to ReplyBindings.whisperReplyAdapter. When the observed LiveData emits, onFieldChange
 * sets bit 0x1 and a new pass follows. The dirty bits are 0x1 for the reply list, 0x2 for vm, 0x4
 * for the listener and 0x8 for a full refresh.
 */
package com.dalvelor.whisper.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.internal.BaselineLayout;
import com.dalvelor.whisper.R;
import com.dalvelor.whisper.daydetail.DayDetailViewModel;
import com.dalvelor.whisper.ui.reply.ReplyActionListener;
import com.dalvelor.whisper.ui.reply.ReplyBindings;
import com.dalvelor.whisper.model.WhisperReply;

import java.util.List;

public class FragmentDayDetailBindingImpl extends FragmentDayDetailBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  private long mDirtyFlags = -1L;

  @NonNull
  private final ConstraintLayout mboundView0;

  static {
    // Slot 1 is absent because recyclerReply carries a binding expression; mapBindings finds it by
    // its layout tag instead of by id.
    sViewsWithIds.put(R.id.imgDay, 2);
    sViewsWithIds.put(R.id.txtContent, 3);
    sViewsWithIds.put(R.id.btnTalk, 4);
    sViewsWithIds.put(R.id.lineFirst, 5);
    sViewsWithIds.put(R.id.btnReport, 6);
    sViewsWithIds.put(R.id.btnDelete, 7);
    sViewsWithIds.put(R.id.baseLine, 8);
    sViewsWithIds.put(R.id.groupNotMine, 9);
    sViewsWithIds.put(R.id.txtReplyTitle, 10);
    sViewsWithIds.put(R.id.topBack, 11);
    sViewsWithIds.put(R.id.txtTitle, 12);
    sViewsWithIds.put(R.id.btnBack, 13);
    sViewsWithIds.put(R.id.editReply, 14);
    sViewsWithIds.put(R.id.btnReply, 15);
    sViewsWithIds.put(R.id.checkSecret, 16);
    sViewsWithIds.put(R.id.groupReply, 17);
  }

  public FragmentDayDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 18 slots: the root at 0, recyclerReply at 1, and the sixteen ids above at 2 to 17.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  private FragmentDayDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Passes 1 as the local field count for the one tracked LiveData. Views follow the parent
    // constructor's order: recyclerReply is slot 1 and txtTitle is slot 12.
    super(bindingComponent, root, 1, (BaselineLayout) bindings[8], (AppCompatImageView) bindings[13], (androidx.appcompat.widget.AppCompatTextView) bindings[7], (androidx.appcompat.widget.AppCompatTextView) bindings[15], (androidx.appcompat.widget.AppCompatTextView) bindings[6], (androidx.appcompat.widget.AppCompatTextView) bindings[4], (AppCompatCheckBox) bindings[16], (androidx.appcompat.widget.AppCompatEditText) bindings[14], (androidx.constraintlayout.widget.Group) bindings[9], (androidx.constraintlayout.widget.Group) bindings[17], (android.widget.ImageView) bindings[2], (android.view.View) bindings[5], (androidx.recyclerview.widget.RecyclerView) bindings[1], (android.view.View) bindings[11], (androidx.appcompat.widget.AppCompatTextView) bindings[3], (androidx.appcompat.widget.AppCompatTextView) bindings[10], (androidx.appcompat.widget.AppCompatTextView) bindings[12]);

    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Drops the layout tag that mapBindings used to locate the list view.
    this.recyclerReply.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x8 is a bit no setter uses, so it marks a full refresh; the 0xf mask in executeBindings
      // includes it.
      mDirtyFlags = 8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Id 9 sets the view model and id 3 the listener; any other id returns false without touching
    // state.
    if (9 == variableId) {
      setVm((DayDetailViewModel) variable);
    }
    else if (3 == variableId) {
      setListener((ReplyActionListener) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable DayDetailViewModel Vm) {
    this.mVm = Vm;
    synchronized(this) {
      // Setting 0x2 makes the next pass call getReplyList again, so a new view model also swaps
      // the observed LiveData.
      mDirtyFlags |= 0x2L;
    }
    // Tells property-change callbacks registered on this binding that the vm property changed.
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  public void setListener(@Nullable ReplyActionListener Listener) {
    this.mListener = Listener;
    synchronized(this) {
      // Bit 0x4 alone still falls inside the 0xf mask, so changing only the listener rebuilds the
      // adapter call with the current list.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the only observed field and is registered in executeBindings; any other slot
    // reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeVmReplyList((androidx.lifecycle.LiveData<java.util.List<com.dalvelor.whisper.model.WhisperReply>>) object, fieldId);
    }
    return false;
  }
  /**
   * Returning true tells the base class a rebind is needed; any field id other than 0 is ignored
   * and returns false.
   */
  private boolean onChangeVmReplyList(
      LiveData<List<WhisperReply>> VmReplyList, int fieldId) {
    // field id 0 stands for a change of the whole value
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and then zeroing under the lock means a setter running during this pass sets a
      // fresh bit and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DayDetailViewModel Vm = mVm;
    java.util.List<com.dalvelor.whisper.model.WhisperReply> vmReplyListGet = null;
    ReplyActionListener listener = mListener;
    androidx.lifecycle.LiveData<java.util.List<com.dalvelor.whisper.model.WhisperReply>> vmReplyList = null;

    // 0xf covers all four dirty bits, so any change recomputes everything. For example, a
    // listener-only change (0x4) still re-reads the LiveData value.
    if ((dirtyFlags & 0xfL) != 0) {



      if (Vm != null) {
        // read Vm.replyList
        vmReplyList = Vm.getReplyList();
      }
      // Runs even when vmReplyList is null, so the old subscription is dropped when the view model
      // is cleared. Slot 0 matches the case handled in onFieldChange.
      updateLiveDataRegistration(0, vmReplyList);


      // getValue returns the value the LiveData holds right now, which is null before any value
      // has been set.
      if (vmReplyList != null) {
        // read Vm.replyList.getValue()
        vmReplyListGet = vmReplyList.getValue();
      }
    }
    if ((dirtyFlags & 0xfL) != 0) {
      // The list arrives as null when vm is null, when getReplyList returns null, or when the
      // LiveData holds no value; the listener may also be null.
      ReplyBindings.whisperReplyAdapter(this.recyclerReply, vmReplyListGet, listener);
    }
  }
}
