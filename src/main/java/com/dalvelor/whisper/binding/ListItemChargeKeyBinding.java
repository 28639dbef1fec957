/*
 * Gives typed access to the name, price and description text views of the list_item_charge_key
 * layout. It holds two variables: a billing SkuDetails item and a ChargeKeyViewModel. The abstract
 * setters leave storing and rebinding to a subclass, and the getters return whatever was last
 * stored, or null. The static inflate and bind methods cast the library's result for this layout
 * id, and the overloads without a component use DataBindingUtil's default component.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.android.billingclient.api.SkuDetails;
import com.dalvelor.whisper.R;
import com.dalvelor.whisper.billing.ChargeKeyViewModel;

public abstract class ListItemChargeKeyBinding extends ViewDataBinding {
    public final TextView description;
    public final TextView name;
    public final TextView price;
    /**
     * Item currently shown in the row, null until setItem stores one.
     */
    protected SkuDetails mItem;
    protected ChargeKeyViewModel mVm;

    public abstract void setItem(SkuDetails item);

    public abstract void setVm(ChargeKeyViewModel chargeKeyViewModel);

    /**
     * The three views are fixed here. Only the item and the model change afterwards, through the
     * setters.
     */
    protected ListItemChargeKeyBinding(Object component, View view, int localFieldCount, TextView description, TextView name, TextView price) {
        super(component, view, localFieldCount);
        this.description = description;
        this.name = name;
        this.price = price;
    }

    public SkuDetails getItem() {
        return this.mItem;
    }

    public ChargeKeyViewModel getVm() {
        return this.mVm;
    }

    @Deprecated
    public static ListItemChargeKeyBinding inflate(LayoutInflater layoutInflater, Object component) {
        // Inflates detached, so the caller must add the root to a parent itself.
        return (ListItemChargeKeyBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.list_item_charge_key, null, false, component);
    }

    public static ListItemChargeKeyBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemChargeKeyBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // A non-null viewGroup with attachToParent false gives the root layout params from
        // viewGroup without adding it.
        return (ListItemChargeKeyBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.list_item_charge_key, viewGroup, attachToParent, component);
    }

    public static ListItemChargeKeyBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListItemChargeKeyBinding bind(View view, Object component) {
        return (ListItemChargeKeyBinding) bind(component, view, R.layout.list_item_charge_key);
    }

    public static ListItemChargeKeyBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
