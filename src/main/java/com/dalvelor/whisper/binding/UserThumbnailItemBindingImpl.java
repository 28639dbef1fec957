/*
 * Binds a thumbnail cell: the image view loads item's thumbnail string, and a click passes item to
 * vm.onClickRandomThumbnail. The setters for vm and item set dirty bits and request a rebind.
 * executeBindings reloads the thumbnail when item changes and attaches the click handler only on a
 * full bind. The handler reads vm and item when the click happens, so changing either one never
 * requires reattaching it.
 */
package com.dalvelor.whisper.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.dalvelor.whisper.click.ItemClickListener;
import com.dalvelor.whisper.thumbnail.random.RandomThumbnailViewModel;
import com.dalvelor.whisper.model.RandomThumbnail;
import com.dalvelor.whisper.ui.base.BindingUtilsKt;

public class UserThumbnailItemBindingImpl extends UserThumbnailItemBinding implements ItemClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    private final View.OnClickListener mCallback18;
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    private long mDirtyFlags = -1L;

    public UserThumbnailItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: index 0 is the root layout and index 1 the thumbnail image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private UserThumbnailItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields: neither variable is watched for changes here.
        super(bindingComponent, root, 0
                , (ShapeableImageView) bindings[1]
        );
        this.ivThumbnail.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback18 = new ItemClickListener(this, 1);
        // The single listener, source id 1, is attached to the image by the full bind that this
        // schedules.
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-bind bit and the only one that attaches the click listener.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (9 == variableId) {
            setVm((com.dalvelor.whisper.thumbnail.random.RandomThumbnailViewModel) variable);
        } else if (2 == variableId) {
            setItem((com.dalvelor.whisper.model.RandomThumbnail) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable RandomThumbnailViewModel Vm) {
        this.mVm = Vm;
        synchronized (this) {
            // vm is read only at click time, so bit 0x1 falls outside both masks in
            // executeBindings, and the pass it schedules only clears the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable RandomThumbnail Item) {
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RandomThumbnail item = mItem;
        String thumbnail = null;

        // 0x6 is item (0x2) plus full bind (0x4); a null item leaves thumbnail null, and that null
        // is still passed to bindUserThumbnail.
        if ((dirtyFlags & 0x6L) != 0) {



                if (item != null) {
                    // read item.thumbnail
                    thumbnail = item.getThumbnail();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached once per full bind; the listener reads vm and item itself, so later
            // variable changes need no reattach.
            BindingUtilsKt.bindSingleClick(this.ivThumbnail, mCallback18);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            BindingUtilsKt.bindUserThumbnail(this.ivThumbnail, thumbnail);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackView) {
        // vm
        RandomThumbnailViewModel vm = mVm;
        // item
        RandomThumbnail item = mItem;
        // vm != null
        boolean vmNotNull = false;



        vmNotNull = (vm) != (null);
        // Without a vm the click is dropped; item may be null and is forwarded as it is.
        if (vmNotNull) {


            // vm.onClickRandomThumbnail(item)
            vm.onClickRandomThumbnail(item);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/
}
