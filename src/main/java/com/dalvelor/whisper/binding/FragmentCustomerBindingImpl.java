/*
 * Concrete binding for fragment_customer. The constructor maps the inflated tree into an array,
 * hands 18 views to the parent fields and schedules a first pass. The vm variable is accepted
 * through setVariable or setVm but only stored. executeBindings writes nothing to the views and
 * just clears the dirty state, so no view content here depends on the repository.
 */
package com.dalvelor.whisper.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.ui.info.remote.BusinessInfoRepository;

public class FragmentCustomerBindingImpl extends FragmentCustomerBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array; slot 0 is reserved for the root layout,
   * so the numbering starts at 1.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * Starts with every bit set, so hasPendingBindings reports true until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  private final ConstraintLayout mboundView0;

  static {
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(R.id.btnBack, 2);
    sViewsWithIds.put(R.id.btnPrivatePolicy, 3);
    sViewsWithIds.put(R.id.btnServiceInfo, 4);
    sViewsWithIds.put(R.id.btnLocationInfo, 5);
    sViewsWithIds.put(R.id.btnPaymentBug, 6);
    sViewsWithIds.put(R.id.btnMailBug, 7);
    sViewsWithIds.put(R.id.btnMailAd, 8);
    sViewsWithIds.put(R.id.txtName, 9);
    sViewsWithIds.put(R.id.lineName, 10);
    sViewsWithIds.put(R.id.txtOwner, 11);
    sViewsWithIds.put(R.id.lineOwner, 12);
    sViewsWithIds.put(R.id.txtNumber, 13);
    sViewsWithIds.put(R.id.lineNumber, 14);
    sViewsWithIds.put(R.id.txtPhone, 15);
    sViewsWithIds.put(R.id.linePhone, 16);
    sViewsWithIds.put(R.id.txtAddress, 17);
    sViewsWithIds.put(R.id.lineAddress, 18);
  }

  public FragmentCustomerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 19 is the array length: the root in slot 0 plus the 18 ids registered above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }

  private FragmentCustomerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the parent constructor's order, not slot order: btnBack comes from slot 2
    // and btnLocationInfo from slot 5. Any change to the id table must be mirrored here, or a cast
    // fails or the wrong view is bound.
    super(bindingComponent, root, 0, (androidx.appcompat.widget.AppCompatImageView) bindings[2], (androidx.appcompat.widget.AppCompatTextView) bindings[5], (androidx.appcompat.widget.AppCompatTextView) bindings[8], (androidx.appcompat.widget.AppCompatTextView) bindings[7], (androidx.appcompat.widget.AppCompatTextView) bindings[6], (androidx.appcompat.widget.AppCompatTextView) bindings[3], (androidx.appcompat.widget.AppCompatTextView) bindings[4], (android.view.View) bindings[18], (android.view.View) bindings[10], (android.view.View) bindings[14], (android.view.View) bindings[12], (android.view.View) bindings[16], (androidx.appcompat.widget.AppCompatTextView) bindings[1], (androidx.appcompat.widget.AppCompatTextView) bindings[17], (androidx.appcompat.widget.AppCompatTextView) bindings[9], (androidx.appcompat.widget.AppCompatTextView) bindings[13], (androidx.appcompat.widget.AppCompatTextView) bindings[11], (androidx.appcompat.widget.AppCompatTextView) bindings[15]);

    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Drops the tag used to find the root during mapping; setRootTag then records this binding on
    // the root view.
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only id 9 is recognised; any other id returns false so the caller knows the variable does
    // not belong here. A non-null value of another type throws ClassCastException at the cast.
    if (9 == variableId) {
      setVm((BusinessInfoRepository) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable BusinessInfoRepository Vm) {
    // Only stores the reference; it sets no dirty bit and requests no rebind.
    this.mVm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (count 0), so there are no changes to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flags is the whole pass, after which hasPendingBindings returns false.
      mDirtyFlags = 0;
    }
  }
}
