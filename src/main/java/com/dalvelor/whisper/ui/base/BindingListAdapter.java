/*
 * RecyclerView list adapter that shows items of any type through a single data-binding layout.
 * ListAdapter diffs each submitted list with the given callback. onCreateViewHolder inflates the
 * layout into a BindingViewHolder that shares this adapter's ViewModel map. onBindViewHolder hands
 * the item at a position to that holder, which sets it and every ViewModel as binding variables.
 */
package com.dalvelor.whisper.ui.base;

import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class BindingListAdapter<ITEM> extends ListAdapter<ITEM, BindingViewHolder> {
    @NotNull
    private final Map<Integer, ViewModel> viewModel;
    private final int layoutResourceId;
    private final int bindingItemId;

    /**
     * @param layoutResourceId Resource Id for layout used for each item
     * @param bindingItemId Binding Id for item
     * @param viewModel Map of ViewModel, key of the map is binding id
     */
    public BindingListAdapter(int layoutResourceId,
                              int bindingItemId,
                              @NotNull Map<Integer, ? extends ViewModel> viewModel,
                              @NotNull DiffUtil.ItemCallback<ITEM> diffUtil) {
        super(diffUtil);
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(diffUtil, "diffUtil");
        this.layoutResourceId = layoutResourceId;
        this.bindingItemId = bindingItemId;
        // The map is kept as given, not copied, and every holder receives this same instance.
        this.viewModel = (Map<Integer, ViewModel>) viewModel;
    }

    @Override
    public void onBindViewHolder(@NotNull BindingViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The item comes from the list ListAdapter currently shows; a null item fails the check
        // before anything is bound.
        Object item = this.getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(position)");
        holder.bind(item);
    }

    @Override
    @NotNull
    public BindingViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // viewType is ignored: every row uses the same layout and item variable.
        return new BindingViewHolder(parent, this.layoutResourceId, this.bindingItemId, this.viewModel);
    }
}
