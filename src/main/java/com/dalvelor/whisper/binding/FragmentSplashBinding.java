/*
 * Abstract binding for fragment_splash that exposes the logo ImageView and the progressBar2
 * ProgressBar, plus a bindable SplashViewModel. Each factory forwards to
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_splash. They use
 * DataBindingUtil's default component unless a caller passes one to the deprecated overloads. The
 * subclass implements setVm.
 */
package com.dalvelor.whisper.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.splash.SplashViewModel;

public abstract class FragmentSplashBinding extends ViewDataBinding {
    @NonNull
    public final ImageView logo;
    @NonNull
    public final ProgressBar progressBar2;
    @Bindable
    protected SplashViewModel mVm;

    /**
     * Receives the views after the subclass has located them. The subclass passes a local field
     * count of 0, since this layout observes nothing.
     */
    protected FragmentSplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView logo, ProgressBar progressBar2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logo = logo;
        this.progressBar2 = progressBar2;
    }

    public abstract void setVm(@Nullable SplashViewModel Vm);

    @Nullable
    public SplashViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated view is added to root; with false, root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentSplashBinding>inflateInternal(inflater, R.layout.fragment_splash, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the caller attaches the returned root itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<FragmentSplashBinding>inflateInternal(inflater, R.layout.fragment_splash, null, false, component);
    }

    @NonNull
    public static FragmentSplashBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentSplashBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on view being the root of a fragment_splash inflation.
        return (FragmentSplashBinding)bind(component, view, R.layout.fragment_splash);
    }
}
