/*
 * Abstract binding for layout_face_gender_rate that exposes a genderIcon ImageView and a
 * genderPercent TextView and declares no bindable variable. Each factory passes
 * R.layout.layout_face_gender_rate to ViewDataBinding.inflateInternal or bind. The non-deprecated
 * overloads use DataBindingUtil's default component, and the deprecated ones take a
 * caller-supplied component.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvelor.whisper.R;

public abstract class LayoutFaceGenderRateBinding extends ViewDataBinding {
    @NonNull
    public final ImageView genderIcon;
    @NonNull
    public final TextView genderPercent;

    /**
     * Takes genderIcon before genderPercent, so the subclass must pass its bindings slots in this
     * order.
     */
    protected LayoutFaceGenderRateBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView genderIcon, TextView genderPercent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.genderIcon = genderIcon;
        this.genderPercent = genderPercent;
    }

    @NonNull
    public static LayoutFaceGenderRateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view joins root; with false, root only supplies
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutFaceGenderRateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutFaceGenderRateBinding>inflateInternal(inflater, R.layout.layout_face_gender_rate, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutFaceGenderRateBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller attaches the returned root.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutFaceGenderRateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<LayoutFaceGenderRateBinding>inflateInternal(inflater, R.layout.layout_face_gender_rate, null, false, component);
    }

    @NonNull
    public static LayoutFaceGenderRateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutFaceGenderRateBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on view being the root of a layout_face_gender_rate inflation.
        return (LayoutFaceGenderRateBinding)bind(component, view, R.layout.layout_face_gender_rate);
    }
}
