/*
 * Pushes the current value of a ChargeKeyViewModel's itemList LiveData into the keyList
 * RecyclerView. Setting the model, or a change in that LiveData, raises a bit in mDirtyFlags and
 * asks for a rebind. executeBindings later takes and clears the bits under the object lock,
 * re-registers the LiveData observer in slot 0 and hands the list to replaceItemList. Bit 0x1
 * means the list changed, 0x2 that the model was replaced and 0x4 a full invalidation, and any of
 * the three refreshes the list.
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
import com.dalvelor.whisper.billing.ChargeKeyViewModel;

public class ChargeKeyFragmentBindingImpl extends ChargeKeyFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array. Slot 0 is the root and slot 1 is keyList,
     * which is found by its binding tag instead of an id, so five slots are mapped in all.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.topLayout, 2);
        sViewsWithIds.put(R.id.btnBack, 3);
        sViewsWithIds.put(R.id.tv_play_not_available, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public ChargeKeyFragmentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ChargeKeyFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Resets the tags on the tag-found views once they are mapped, and setRootTag then tags
        // the root with this binding.
        this.keyList.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets only the 0x4 bit, replacing the -1 start value, so the first executeBindings reads
        // the model and fills the list even if setVm is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 9 is the vm variable. Any other id is left unset and reported by returning false.
        if (9 == variableId) {
            setVm((ChargeKeyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable ChargeKeyViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // OR-ing keeps bits that are already pending, so a model swap during a pending list
            // change still leads to one combined rebind.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmItemList((androidx.lifecycle.LiveData<java.util.List<com.android.billingclient.api.SkuDetails>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmItemList(androidx.lifecycle.LiveData<java.util.List<com.android.billingclient.api.SkuDetails>> VmItemList, int fieldId) {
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
        // Copying and resetting under the lock means flags raised while the views update survive
        // for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dalvelor.whisper.billing.ChargeKeyViewModel vm = mVm;
        java.util.List<com.android.billingclient.api.SkuDetails> vmItemListGetValue = null;
        androidx.lifecycle.LiveData<java.util.List<com.android.billingclient.api.SkuDetails>> vmItemList = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.itemList
                    vmItemList = vm.getItemList();
                }
                // Called even when the list is null, so the observer moves from the old model's
                // LiveData to the new one, or is dropped when there is no model.
                updateLiveDataRegistration(0, vmItemList);


                if (vmItemList != null) {
                    // read vm.itemList.getValue()
                    vmItemListGetValue = vmItemList.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Receives null when there is no model or the LiveData has no value yet.
            com.dalvelor.whisper.ui.base.BindingUtilsKt.replaceItemList(this.keyList, vmItemListGetValue);
        }
    }
}
