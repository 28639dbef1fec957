/*
 * Binding for a single user thumbnail item. It loads item.getThumbnail() into a ShapeableImageView
 * through BindingUtilsKt.bindUserThumbnail and routes taps on that image to
 * vm.onClickUserThumbnail(item). setVm and setItem set bits 0x1 and 0x2 and request a rebind.
 * executeBindings reloads the image when the item bit or the full-invalidation bit 0x4 is set, and
 * attaches the click listener only when the full-invalidation bit is set. The click handler reads
 * mVm and mItem at tap time, so it uses the latest values set.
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
import com.dalvelor.whisper.model.UserThumbnail;
import com.dalvelor.whisper.nearby.RecentThumbnailViewModel;
import com.dalvelor.whisper.ui.base.BindingUtilsKt;

public class ItemUserThumbnailBindingImpl extends ItemUserThumbnailBinding implements com.dalvelor.whisper.click.ItemClickListener.ClickCallback {

    /**
     * Both lookups are null: nothing is included and no view is found by id alone; mapBindings
     * locates the two bound views by their tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ConstraintLayout mboundLayout;
    @NonNull
    private final ShapeableImageView mboundImage;
    /**
     * Built once in the constructor, with this binding as its ClickCallback and source id 1.
     */
    @Nullable
    private final View.OnClickListener mCallback;
    /**
     * -1 sets every bit, so the binding counts as pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ItemUserThumbnailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemUserThumbnailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0: nothing is observed, and changes arrive only through setVm and
        // setItem.
        super(bindingComponent, root, 0);

        this.mboundLayout = (ConstraintLayout) bindings[0];
        this.mboundLayout.setTag(null);
        this.mboundImage = (ShapeableImageView) bindings[1];
        this.mboundImage.setTag(null);
        setRootTag(root);

        // Created before invalidateAll so that the first pass has a listener to attach.
        this.mCallback = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View viewControl) {
        final RecentThumbnailViewModel vm = mVm;
        final UserThumbnail item = mItem;
        // With a null vm a tap does nothing. item may be null and is passed on as is.
        final boolean vmItemJavaLangObjectNull = (vm) != (null);
        if (vmItemJavaLangObjectNull) {


            vm.onClickUserThumbnail(item);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        UserThumbnail item = mItem;

        // Mask 6 is item (0x2) plus full invalidation (0x4). A vm change alone gives 0x1 & 6 = 0,
        // so it skips the image reload because the image depends only on item.
        long dirtyFlagsItem = dirtyFlags & 6;
        String itemThumbnail = null;
        if (dirtyFlagsItem != 0) {



            // A null item leaves itemThumbnail null, and bindUserThumbnail receives null.
            if (item != null) {
                itemThumbnail = item.getThumbnail();
            }
        }


        if (dirtyFlagsItem != 0) {
            BindingUtilsKt.bindUserThumbnail(this.mboundImage, itemThumbnail);
        }
        // The listener is attached only on bit 4. Later vm or item changes need no reattach,
        // because the handler reads the fields when tapped.
        if ((dirtyFlags & 4) != 0) {

            this.mboundImage.setOnClickListener(mCallback);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. Bit 4 is in both masks in executeBindings, so this value
            // alone still reloads the image and attaches the listener.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is vm and 2 is item. Any other id returns false.
        if (9 == variableId) {
            setVm((RecentThumbnailViewModel) variable);
        }
        else if (2 == variableId) {
            setItem((UserThumbnail) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable RecentThumbnailViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // ORed in so that a pending item or full-invalidation bit is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable UserThumbnail Item) {
        this.mItem = Item;
        synchronized(this) {
            // Sets the item bit that mask 6 in executeBindings picks up to reload the image.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): item
        flag 2 (0x4L): null
    flag mapping end*/
}
