/*
 * Row holder that inflates a layout and attaches its data binding once. On each bind it sets the
 * item and then every ViewModel from the map as binding variables, keyed by binding id.
 */
package com.dalvelor.whisper.ui.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class BindingViewHolder extends RecyclerView.ViewHolder {
    @NotNull
    private final ViewDataBinding binding;
    @NotNull
    private final Map<Integer, ViewModel> viewModel;
    private final int bindingItemId;
    private final int layoutResourceId;

    public final void bind(@NotNull Object item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The item is set first and each ViewModel after it under its map key. If a key equals
        // bindingItemId, that ViewModel overwrites the item.
        this.binding.setVariable(this.bindingItemId, item);
        Iterator keys = this.viewModel.keySet().iterator();

        while(keys.hasNext()) {
            int key = ((Number)keys.next()).intValue();
            this.binding.setVariable(key, this.viewModel.get(key));
        }

        // Applies the new values now rather than on the next frame, so a recycled row does not
        // briefly show its previous item.
        this.binding.executePendingBindings();
    }

    public BindingViewHolder(@NotNull ViewGroup parent, int layoutResourceId, int bindingItemId, @NotNull Map<Integer, ? extends ViewModel> viewModel) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutResourceId, parent, false));
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        this.layoutResourceId = layoutResourceId;
        this.bindingItemId = bindingItemId;
        this.viewModel = (Map<Integer, ViewModel>)viewModel;
        // bind returns null when the inflated view is not a data-binding layout. That case is
        // turned into an exception, so binding is never null afterwards.
        ViewDataBinding itemBinding = DataBindingUtil.bind(this.itemView);
        if (itemBinding == null) {
            Intrinsics.throwNpe();
        }

        this.binding = itemBinding;
    }
}
