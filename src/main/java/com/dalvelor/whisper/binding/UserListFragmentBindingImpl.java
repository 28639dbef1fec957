/*
 * Drives the user-list screen from two models. The itemList LiveData of a RecentThumbnailViewModel
 * fills the thumbnail RecyclerView and decides whether the thumbnail title is shown, while a
 * NearbyViewModel is read only when the text view in slot 2 is clicked. Setters and the LiveData
 * observer raise bits in mDirtyFlags and request a rebind; executeBindings takes and clears those
 * bits under the lock before it updates views. The bits are 0x1 list changed, 0x2 thumbnail model
 * replaced, 0x4 nearby model replaced and 0x8 full invalidation. The list work runs on mask 0xb
 * and the click wiring on 0x8 alone.
 */
package com.dalvelor.whisper.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dalvelor.whisper.R;

public class UserListFragmentBindingImpl extends UserListFragmentBinding implements com.dalvelor.whisper.click.ItemClickListener.ClickCallback {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Six views are found by id in slots 4 to 9. Slots 0 to 3 (root, title, clickable text and
     * thumbnail list) are found by binding tags, which gives the ten slots passed to mapBindings.
     */
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.filterType, 4);
        sViewsWithIds.put(R.id.filterDetail, 5);
        sViewsWithIds.put(R.id.userListRefresh, 6);
        sViewsWithIds.put(R.id.userList, 7);
        sViewsWithIds.put(R.id.btnSearchUser, 8);
        sViewsWithIds.put(R.id.whisperAdContainer, 9);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @androidx.annotation.Nullable
    private final android.widget.TextView mboundView2;
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener mCallback11;
    // dirty flag
    private long mDirtyFlags = -1L;

    public UserListFragmentBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private UserListFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, and it is used for the observed itemList LiveData.
        super(bindingComponent, root, 1
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[8]
            , (android.widget.Spinner) bindings[5]
            , (android.widget.Spinner) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[9]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Resets the tags on the tag-found views after mapping, and setRootTag then attaches this
        // binding to the root.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.rvUserThumbnail.setTag(null);
        this.tvThumbnailTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new com.dalvelor.whisper.click.ItemClickListener(this, 1);
        // Sets only 0x8, overwriting the -1 start value. Because 0xb includes 0x8, the first pass
        // both wires the click and loads the list.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Id 6 goes to setTvm and id 9 to setVm. Any other id returns false and changes nothing.
        if (6 == variableId) {
            setTvm((com.dalvelor.whisper.nearby.RecentThumbnailViewModel) variable);
        }
        else if (9 == variableId) {
            setVm((com.dalvelor.whisper.nearby.NearbyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTvm(@androidx.annotation.Nullable com.dalvelor.whisper.nearby.RecentThumbnailViewModel Tvm) {
        this.mTvm = Tvm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setVm(@androidx.annotation.Nullable com.dalvelor.whisper.nearby.NearbyViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x4 is outside mask 0xb and is not 0x8, so swapping the nearby model touches no
            // view; the new model is used on the next click.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTvmItemList((androidx.lifecycle.LiveData<java.util.List<com.dalvelor.whisper.model.UserThumbnail>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTvmItemList(androidx.lifecycle.LiveData<java.util.List<com.dalvelor.whisper.model.UserThumbnail>> TvmItemList, int fieldId) {
        // Only field id 0 counts as a change of the list value. Other ids return false and request
        // nothing.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean tvmItemListGetValueEmpty = false;
        java.util.List<com.dalvelor.whisper.model.UserThumbnail> tvmItemListGetValue = null;
        com.dalvelor.whisper.nearby.RecentThumbnailViewModel tvm = mTvm;
        boolean tvmItemListGetValueNotEmpty = false;
        androidx.lifecycle.LiveData<java.util.List<com.dalvelor.whisper.model.UserThumbnail>> tvmItemList = null;

        // 0xb is 0x8 | 0x2 | 0x1, so a new thumbnail model, a new list value or a full
        // invalidation recomputes the list. For example, flags of 0x4 alone give 0x4 & 0xb = 0,
        // which skips this block.
        if ((dirtyFlags & 0xbL) != 0) {



                if (tvm != null) {
                    // read tvm.itemList
                    tvmItemList = tvm.getItemList();
                }
                // Registers the observer on the current model's LiveData, moving it off the
                // previous model's, or drops it when there is no model.
                updateLiveDataRegistration(0, tvmItemList);


                if (tvmItemList != null) {
                    // read tvm.itemList.getValue()
                    tvmItemListGetValue = tvmItemList.getValue();
                }


                // An empty list makes isEmpty true, so false is passed to isVisible for the title.
                // A list of three thumbnails gives isEmpty false, so true is passed.
                if (tvmItemListGetValue != null) {
                    // read tvm.itemList.getValue().isEmpty()
                    tvmItemListGetValueEmpty = tvmItemListGetValue.isEmpty();
                }


                // a missing list counts as not empty
                tvmItemListGetValueNotEmpty = !tvmItemListGetValueEmpty;
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener object is fixed at construction, so it is wired once per full
            // invalidation and not on model changes.
            com.dalvelor.whisper.ui.base.BindingUtilsKt.bindSingleClick(this.mboundView2, mCallback11);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Receives null when there is no thumbnail model or the LiveData holds no value yet.
            com.dalvelor.whisper.ui.base.BindingUtilsKt.replaceItemList(this.rvUserThumbnail, tvmItemListGetValue);
            com.dalvelor.whisper.ui.base.BindingUtilsKt.isVisible(this.tvThumbnailTitle, tvmItemListGetValueNotEmpty);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        com.dalvelor.whisper.nearby.NearbyViewModel vm = mVm;



        // Clicks before a NearbyViewModel is set are ignored. The model is read at click time, so
        // a later setVm takes effect without a rebind.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.onClickRandomThumbnail();
        }
    }
}
