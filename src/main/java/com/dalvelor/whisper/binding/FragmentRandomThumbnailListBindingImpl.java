/*
 * Keeps an empty-state text and the thumbnail list in step with the view model's itemList
 * LiveData. setVm and LiveData changes set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears those bits under the lock and re-reads vm.getItemList().
 * It registers that LiveData as observed local field 0 and pushes the list and its emptiness into
 * the views. Bit 0x1 is the list, 0x2 the model and 0x4 a full invalidation.
 */
package com.dalvelor.whisper.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.auth.phone.ViewBindings;
import com.dalvelor.whisper.model.RandomThumbnail;
import com.dalvelor.whisper.thumbnail.random.RandomThumbnailViewModel;
import com.dalvelor.whisper.ui.base.BindingUtilsKt;

import java.util.List;

public class FragmentRandomThumbnailListBindingImpl extends FragmentRandomThumbnailListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views that carry no binding expression to their slot in the bindings array: title
        // to 3 and the back button to 4. Slots 0 to 2 are the views whose tags the constructor
        // clears below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(com.dalvelor.whisper.R.id.btn_back, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundLayout;
    @NonNull
    private final TextView mboundText;

    public FragmentRandomThumbnailListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the bindings array size, one slot for each index 0 to 4 read in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentRandomThumbnailListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count: vm.itemList, tracked as local field 0 by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 1
            , (AppCompatImageView) bindings[4]
            , (RecyclerView) bindings[1]
            , (TextView) bindings[3]
            );
        this.mboundLayout = (ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings read to locate these views.
        this.mboundLayout.setTag(null);
        this.mboundText = (TextView) bindings[2];
        this.mboundText.setTag(null);
        this.rvUserThumbnail.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings. With mVm still null, that pass gives bindVisible
        // false and replaceItemList a null list.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-invalidation bit. Because executeBindings masks with 0x7, this
                // bit alone triggers the whole pass.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the initial all-ones value before the first
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 9 is the id this binding uses for vm; setVm also notifies 9. Any other id is reported as
        // not set by returning false.
        if (9 == variableId) {
            setVm((RandomThumbnailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable RandomThumbnailViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // ORed in so that a list change (0x1) already pending is kept.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        // Schedules executeBindings instead of running it inline.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the itemList LiveData registered in executeBindings. Any other
                // id returns false, so no rebind follows.
                return onChangeVmItemList((LiveData<List<RandomThumbnail>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmItemList(LiveData<List<RandomThumbnail>> VmItemList, int fieldId) {
        // Only fieldId 0, a change of the LiveData's value, sets bit 0x1 and returns true to
        // request a rebind.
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
            // Flags are copied and zeroed under the lock. Changes arriving during binding set
            // fresh bits and get their own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RandomThumbnailViewModel vm = mVm;
        java.util.List<com.dalvelor.whisper.model.RandomThumbnail> vmItemListGet = null;
        androidx.lifecycle.LiveData<java.util.List<com.dalvelor.whisper.model.RandomThumbnail>> vmItemList = null;
        boolean vmItemListGetIsEmpty = false;

        // 0x7 covers all three bits, so a list change, a model change or a full invalidation each
        // re-evaluate the list. For example, after setVm the flags are 0x2, and 0x2 & 0x7 is
        // non-zero.
        long dirtyFlagsVmItemList = dirtyFlags & 0x7L;
        if (dirtyFlagsVmItemList != 0) {



                    if (vm != null) {
                        // read vm.itemList
                        vmItemList = vm.getItemList();
                    }
                    // Runs even when vmItemList is null, so a LiveData observed earlier is
                    // unregistered when vm becomes null or returns a different LiveData.
                    updateLiveDataRegistration(0, vmItemList);


                    if (vmItemList != null) {
                        // read vm.itemList.get()
                        vmItemListGet = vmItemList.getValue();
                    }


                    // A null list leaves vmItemListGetIsEmpty false. The flag is true only for an
                    // existing list with zero items.
                    if (vmItemListGet != null) {
                        // read vm.itemList.get().isEmpty()
                        vmItemListGetIsEmpty = vmItemListGet.isEmpty();
                    }
        }
        if (dirtyFlagsVmItemList != 0) {

            ViewBindings.bindVisible(this.mboundText, vmItemListGetIsEmpty);
            // Receives null when there is no vm or the LiveData holds no value.
            BindingUtilsKt.replaceItemList(this.rvUserThumbnail, vmItemListGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.itemList
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
