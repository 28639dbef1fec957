/*
 * Concrete binding for the auth layout, where no view has a binding expression. Each child is
 * found by id through sViewsWithIds and handed to the superclass, and nothing is observed. setVm
 * only stores the PhoneVerifier without marking anything dirty, and executeBindings only clears
 * the dirty bits, so setting the variable changes no view.
 */
package com.dalvelor.whisper.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvelor.whisper.R;
import com.dalvelor.whisper.verification.PhoneVerifier;

public class KcpAuthBindingImpl extends KcpAuthBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the 7-entry bindings array; slot 0 is the root, which
        // needs no entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(com.dalvelor.whisper.R.id.btnClose, 2);
        sViewsWithIds.put(com.dalvelor.whisper.R.id.authWebView, 3);
        sViewsWithIds.put(com.dalvelor.whisper.R.id.progressBar, 4);
        sViewsWithIds.put(com.dalvelor.whisper.R.id.txtProgress, 5);
        sViewsWithIds.put(com.dalvelor.whisper.R.id.groupLoading, 6);
    }

    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Holds -1 until the constructor's invalidateAll sets the single full-bind bit 0x2.
     */
    private long mDirtyFlags = -1L;

    public KcpAuthBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private KcpAuthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields: this layout observes no LiveData or observable fields.
        super(bindingComponent, root, 0
                , (WebView) bindings[3]
                , (AppCompatImageView) bindings[2]
                , (Group) bindings[6]
                , (ProgressBar) bindings[4]
                , (AppCompatTextView) bindings[1]
                , (AppCompatTextView) bindings[5]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);

        // Schedules a first pass, which here only resets the pending flags.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 9 is the vm id in the shared BR table; any other id returns false.
        if (9 == variableId) {
            setVm((com.dalvelor.whisper.verification.PhoneVerifier) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable PhoneVerifier Vm) {
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable slots, no field change can call for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing under the lock makes hasPendingBindings report false after each pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
