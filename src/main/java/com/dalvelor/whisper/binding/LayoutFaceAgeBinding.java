/*
 * Abstract binding for layout_face_age that exposes an ageName TextView and a heightBar View and
 * declares no bindable variable. The factories forward to ViewDataBinding.inflateInternal or bind
 * with R.layout.layout_face_age. They use DataBindingUtil's default component unless a caller
 * passes one to the deprecated overloads.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvelor.whisper.R;

public abstract class LayoutFaceAgeBinding extends ViewDataBinding {
    @NonNull
    public final TextView ageName;
    @NonNull
    public final View heightBar;

    /**
     * Takes ageName before heightBar; the subclass must pass its bindings slots in that order.
     */
    protected LayoutFaceAgeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView ageName, View heightBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ageName = ageName;
        this.heightBar = heightBar;
    }

    @NonNull
    public static LayoutFaceAgeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies DataBindingUtil's default component to the four-argument inflate.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutFaceAgeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutFaceAgeBinding>inflateInternal(inflater, R.layout.layout_face_age, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutFaceAgeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, so the caller must add the returned root to a hierarchy.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutFaceAgeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<LayoutFaceAgeBinding>inflateInternal(inflater, R.layout.layout_face_age, null, false, component);
    }

    @NonNull
    public static LayoutFaceAgeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutFaceAgeBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on view being the root of a layout_face_age inflation.
        return (LayoutFaceAgeBinding)bind(component, view, R.layout.layout_face_age);
    }
}
