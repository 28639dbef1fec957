/*
 * Binding for item_image_detail that loads a photo from a URL into a PhotoView. setUrl stores the
 * URL, sets bit 0x1 and requests a rebind; executeBindings then passes the URL to
 * BindingUtilsKt.bindUserPhoto. setViewModel only stores its value, so it never causes a pass by
 * itself.
 */
package com.dalvelor.whisper.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.dalvelor.whisper.imagedetail.PositionViewModel;
import com.dalvelor.whisper.ui.base.BindingUtilsKt;

public class ItemImageDetailBindingImpl extends ItemImageDetailBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * No view needs lookup by id; both views are found through their layout tags.
   */
  private static final SparseIntArray sViewsWithIds = null;

  private long mDirtyFlags = -1L;

  @NonNull
  private final FrameLayout mboundView0;

  @NonNull
  private final PhotoView mboundView1;

  public ItemImageDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 slots: the FrameLayout root at 0 and the PhotoView at 1.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ItemImageDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0);

    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (PhotoView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x4 is the full-refresh bit; 0x1 belongs to the URL and the view model has no bit.
      mDirtyFlags = 4L;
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
    // Id 7 sets the URL and id 8 the view model; any other id returns false.
    if (7 == variableId) {
      setUrl((String) variable);
    }
    else if (8 == variableId) {
      setViewModel((PositionViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setUrl(@Nullable String Url) {
    this.mUrl = Url;
    synchronized(this) {
      // Bit 0x1 is within the 0x5 mask, so the next pass reloads the photo.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable PositionViewModel ViewModel) {
    // Only stores the view model; with no dirty bit, a new value alone does not start a binding
    // pass.
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String Url = mUrl;
    // 0x5 matches a URL change (0x1) or a full refresh (0x4). A new binding therefore calls
    // bindUserPhoto once even if setUrl was never called, passing a null URL.
    if ((dirtyFlags & 0x5L) != 0) {
      // Receives the URL exactly as stored, which may be null.
      BindingUtilsKt.bindUserPhoto(this.mboundView1, Url);
    }
  }
}
