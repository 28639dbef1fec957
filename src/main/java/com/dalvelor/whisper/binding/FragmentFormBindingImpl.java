/*
 * Concrete WriteStoryFragmentBinding for a story-writing form. The constructor maps 14 ids plus
 * the root into an array, passes those views to the parent and schedules a first pass. The only
 * variable, id 9, is a StoryUploader that is stored without a dirty bit or rebind. executeBindings
 * writes nothing to the views and just clears the dirty state.
 */
package com.dalvelor.whisper.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.story.upload.StoryUploader;

public class FragmentFormBindingImpl extends WriteStoryFragmentBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  private long mDirtyFlags = -1L;

  @NonNull
  private final ConstraintLayout mboundView0;

  static {
    // Slots 1 to 14 are ids; slot 0 is the root layout.
    sViewsWithIds.put(R.id.commonTitle, 1);
    sViewsWithIds.put(R.id.btnClose, 2);
    sViewsWithIds.put(R.id.guideStart, 3);
    sViewsWithIds.put(R.id.guideEnd, 4);
    sViewsWithIds.put(R.id.spinnerType, 5);
    sViewsWithIds.put(R.id.editTag, 6);
    sViewsWithIds.put(R.id.checkNoReply, 7);
    sViewsWithIds.put(R.id.checkFeel, 8);
    sViewsWithIds.put(R.id.checkSecret, 9);
    sViewsWithIds.put(R.id.checkCleanReply, 10);
    sViewsWithIds.put(R.id.btnCleanReplyInfo, 11);
    sViewsWithIds.put(R.id.editTitle, 12);
    sViewsWithIds.put(R.id.editContent, 13);
    sViewsWithIds.put(R.id.btnUpload, 14);
  }

  public FragmentFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 15 slots: the root plus the fourteen ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private FragmentFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Fourteen views in the parent constructor's order, not slot order: the first argument is slot
    // 11 (btnCleanReplyInfo) and the third is slot 14 (btnUpload). Each cast must match the widget
    // type in the layout.
    super(bindingComponent, root, 0, (AppCompatImageView) bindings[11], (AppCompatImageView) bindings[2], (Button) bindings[14], (CheckBox) bindings[10], (CheckBox) bindings[8], (CheckBox) bindings[7], (CheckBox) bindings[9], (TextView) bindings[1], (AppCompatEditText) bindings[13], (AppCompatEditText) bindings[6], (AppCompatEditText) bindings[12], (Guideline) bindings[4], (Guideline) bindings[3], (Spinner) bindings[5]);

    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces all bits with the single bit this layout uses, then requests a rebind.
      mDirtyFlags = 2L;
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
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    // Only id 9 is recognised; a non-StoryUploader value throws at the cast, and other ids return
    // false.
    if (9 == variableId) {
      setVm((StoryUploader) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable StoryUploader Vm) {
    // Stores into the inherited field only; no dirty bit is set and no rebind is requested.
    this.mVm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so there is never a change to handle.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flags is the whole pass.
      mDirtyFlags = 0;
    }
  }
}
