/*
 * Binds one album thumbnail. mboundView1 shows the item's photo through bindUserPhotoThumbnail,
 * and a click on it goes through an ItemClickListener to the view model with the current item.
 * Setters mark bits in mDirtyFlags: 0x1 for the model, 0x2 for the item and 0x4 for setup.
 * executeBindings takes and clears those bits and touches only the views they affect.
 */
package com.dalvelor.whisper.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.dalvelor.whisper.click.ItemClickListener;

public class ItemUserAlbumBindingImpl extends ItemUserAlbumBinding implements ItemClickListener.ClickCallback {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * No id-only views, so mapBindings finds both bound views, the root and the thumbnail, by their
   * binding tags.
   */
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final ConstraintLayout mboundView0;
  @NonNull
  private final com.google.android.material.imageview.ShapeableImageView mboundView1;
  // listeners
  private final android.view.View.OnClickListener mCallback1;

  public ItemUserAlbumBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: 0 for the root layout and 1 for the thumbnail.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ItemUserAlbumBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observable slots: neither variable is observed, so a change inside an item or model
    // shows only after a setter is called again.
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (com.google.android.material.imageview.ShapeableImageView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new ItemClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Id 9 goes to the model and id 2 to the item, matching the ids their setters pass to
    // notifyPropertyChanged; other ids return false.
    if (9 == variableId) {
      setVm((com.dalvelor.whisper.face.UserPhotoViewModel) variable);
    }
    else if (2 == variableId) {
      setItem((com.dalvelor.whisper.model.UserPhoto) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable com.dalvelor.whisper.face.UserPhotoViewModel Vm) {
    this.mVm = Vm;
    synchronized(this) {
        // Bit 0x1 is in no view mask, so a new model changes nothing on screen; the click handler
        // reads mVm when it fires.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }
  @Override
  public void setItem(@Nullable com.dalvelor.whisper.model.UserPhoto Item) {
    this.mItem = Item;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  /**
   * No observable is registered, so there is never a field change to act on.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // vm
    com.dalvelor.whisper.face.UserPhotoViewModel vm = mVm;
    // item
    com.dalvelor.whisper.model.UserPhoto item = mItem;
    // vm != null
    boolean vmJavaLangObjectNull = false;



    vmJavaLangObjectNull = (vm) != (null);
    // Clicks are dropped while no model is set; the item is passed even when null.
    if (vmJavaLangObjectNull) {




      vm.onClickUserPhoto(item);
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    // item
    com.dalvelor.whisper.model.UserPhoto item = mItem;

    // Mask 0x6: the item changed, or this is the setup pass. For example, setItem alone leaves
    // 0x2, so the thumbnail reloads but the listener is not reattached.
    if ((dirtyFlags & 0x6L) != 0) {

        com.dalvelor.whisper.ui.base.BindingUtilsKt.bindUserPhotoThumbnail(this.mboundView1, item);
    }
    // Setup bit only: the listener is attached on the pass after each invalidateAll.
    if ((dirtyFlags & 0x4L) != 0) {

        this.mboundView1.setOnClickListener(mCallback1);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm
      flag 1 (0x2L): item
      flag 2 (0x4L): null
    flag mapping end*/
}
