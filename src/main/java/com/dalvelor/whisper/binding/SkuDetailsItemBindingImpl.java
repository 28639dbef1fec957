/*
 * Binds one SkuDetails entry from the Play Billing library to a card that shows its title,
 * description and price, and forwards taps on the inner ConstraintLayout to a ChargeKeyViewModel.
 * setItem and setVm store their values and each raises its own dirty bit. executeBindings copies
 * the text only when an item change or a full invalidation is pending, and attaches the click
 * listener only on full invalidation. No LiveData is observed, so rebinds come only from the
 * setters or invalidateAll. A tap uses the model and item held at click time, not the ones from
 * the last bind.
 */
package com.dalvelor.whisper.binding;

import android.view.View;

public class SkuDetailsItemBindingImpl extends ListItemChargeKeyBinding implements com.dalvelor.whisper.click.ItemClickListener.ClickCallback {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no views found by id, all five slots (card, inner layout and the three text views) are
     * found through binding tags.
     */
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @androidx.annotation.NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    // listener
    @androidx.annotation.Nullable
    private final android.view.View.OnClickListener mCallback16;
    // dirty flag
    private long mDirtyFlags = -1L;

    public SkuDetailsItemBindingImpl(@androidx.annotation.NonNull androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SkuDetailsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because nothing in this layout is observed, so onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.description.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.name.setTag(null);
        this.price.setTag(null);
        setRootTag(root);
        // listeners
        mCallback16 = new com.dalvelor.whisper.click.ItemClickListener(this, 1);
        // Sets only bit 0x4. The first pass therefore fills the texts from whatever item is set by
        // then, and attaches the click listener built just above with source id 1.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Id 9 goes to setVm and id 2 to setItem. Other ids return false.
        if (9 == variableId) {
            setVm((com.dalvelor.whisper.billing.ChargeKeyViewModel) variable);
        }
        else if (2 == variableId) {
            setItem((com.android.billingclient.api.SkuDetails) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@androidx.annotation.Nullable com.dalvelor.whisper.billing.ChargeKeyViewModel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 alone falls outside both masks in executeBindings, so a new model changes no
            // view; it is read only when a tap arrives.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setItem(@androidx.annotation.Nullable com.android.billingclient.api.SkuDetails Item) {
        this.mItem = Item;
        synchronized(this) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxItemTitle = null;
        com.android.billingclient.api.SkuDetails item = mItem;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxItemPrice = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxItemDescription = null;

        // Mask 0x6 covers an item change (0x2) or a full invalidation (0x4). For example, setItem
        // followed by setVm leaves 0x3, and 0x3 & 0x6 is 0x2, so the texts refresh.
        if ((dirtyFlags & 0x6L) != 0) {



                // When the item is null, all three strings stay null and null is passed to each
                // text view.
                if (item != null) {
                    // read item.title
                    androidxDatabindingViewDataBindingSafeUnboxItemTitle = item.getTitle();
                    // read item.description
                    androidxDatabindingViewDataBindingSafeUnboxItemDescription = item.getDescription();
                    // read item.price
                    androidxDatabindingViewDataBindingSafeUnboxItemPrice = item.getPrice();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.description, androidxDatabindingViewDataBindingSafeUnboxItemDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, androidxDatabindingViewDataBindingSafeUnboxItemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.price, androidxDatabindingViewDataBindingSafeUnboxItemPrice);
        }
        // Attached only on full invalidation, because the listener object is created once in the
        // constructor and never replaced.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback16);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // vm
        com.dalvelor.whisper.billing.ChargeKeyViewModel vm = mVm;
        // item
        com.android.billingclient.api.SkuDetails item = mItem;
        // vm != null
        boolean vmJavaLangObjectNull = false;



        // A tap before any model is set does nothing. The item is passed on unchecked and may be
        // null.
        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.onClickSkuDetails(item);
        }
    }
}
