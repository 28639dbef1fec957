/*
 * Declares the binding for the item_user_thumbnail layout. It holds a UserThumbnail item and a
 * RecentThumbnailViewModel, which a concrete subclass sets through setItem and setVm, and it
 * offers static inflate and bind entry points. The non-deprecated overloads fill in
 * DataBindingUtil's default component and delegate to the deprecated ones, which call the
 * ViewDataBinding helpers with R.layout.item_user_thumbnail.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.model.UserThumbnail;
import com.dalvelor.whisper.nearby.RecentThumbnailViewModel;

public abstract class ItemUserThumbnailBinding extends ViewDataBinding {

    /**
     * Set through the subclass's setItem and returned unchanged by getItem.
     */
    protected UserThumbnail mItem;

    /**
     * Set through the subclass's setVm and returned by getVm.
     */
    protected RecentThumbnailViewModel mVm;

    protected ItemUserThumbnailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setItem(UserThumbnail item);

    public UserThumbnail getItem() {
        return mItem;
    }

    public abstract void setVm(RecentThumbnailViewModel vm);

    public RecentThumbnailViewModel getVm() {
        return mVm;
    }

    public static ItemUserThumbnailBinding inflate(LayoutInflater inflater,
                                                   ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemUserThumbnailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemUserThumbnailBinding inflate(LayoutInflater inflater,
                                                   ViewGroup root, boolean attachToRoot,
                                                   Object component) {
        // attachToRoot decides whether the inflated root is added to root or only uses root for
        // its layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_user_thumbnail, root,
                attachToRoot, component);
    }

    @Deprecated
    public static ItemUserThumbnailBinding inflate(LayoutInflater inflater,
                                                   Object component) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // to a hierarchy itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_user_thumbnail, null,
              false, component);
    }

    public static ItemUserThumbnailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemUserThumbnailBinding bind(View view, Object component) {
        // The cast expects a view inflated from item_user_thumbnail, the layout id passed to
        // ViewDataBinding.bind.
        return (ItemUserThumbnailBinding)ViewDataBinding.bind(component, view, R.layout.item_user_thumbnail);
    }
}
