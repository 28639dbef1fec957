/*
 * Abstract binding for the fragment_random_thumbnail_list layout. It holds the back button, the
 * thumbnail RecyclerView and the title as public final view fields, plus a bindable
 * RandomThumbnailViewModel. Every static inflate and bind factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_random_thumbnail_list. The data
 * binding library therefore picks the concrete subclass from the layout. That subclass implements
 * setVm, which stores the model and schedules a rebind.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.thumbnail.random.RandomThumbnailViewModel;

public abstract class FragmentRandomThumbnailListBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView btnBack;
    @NonNull
    public final RecyclerView rvUserThumbnail;
    @NonNull
    public final TextView title;
    @Bindable
    protected RandomThumbnailViewModel mVm;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks; the subclass passes
     * 1 for vm.itemList. The views arrive already located in the inflated tree.
     */
    protected FragmentRandomThumbnailListBinding(Object _bindingComponent, View _root,
            int _localFieldCount, AppCompatImageView btnBack, RecyclerView rvUserThumbnail,
            TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.rvUserThumbnail = rvUserThumbnail;
        this.title = title;
    }

    public abstract void setVm(@Nullable RandomThumbnailViewModel Vm);

    @Nullable
    public RandomThumbnailViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static FragmentRandomThumbnailListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component. The deprecated overload below lets a
        // caller pass a different component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentRandomThumbnailListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentRandomThumbnailListBinding>inflateInternal(inflater, R.layout.fragment_random_thumbnail_list, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentRandomThumbnailListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with a null root and attachToRoot false, so the caller must add the
        // returned root view to a hierarchy itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentRandomThumbnailListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentRandomThumbnailListBinding>inflateInternal(inflater, R.layout.fragment_random_thumbnail_list, null, false, component);
    }

    @NonNull
    public static FragmentRandomThumbnailListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentRandomThumbnailListBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast relies on view being the root of a fragment_random_thumbnail_list inflation.
        return (FragmentRandomThumbnailListBinding)bind(component, view, R.layout.fragment_random_thumbnail_list);
    }
}
