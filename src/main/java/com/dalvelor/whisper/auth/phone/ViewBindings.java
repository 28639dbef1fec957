/*
 * Data-binding adapters that show or hide a view, and that enable the number and code buttons from
 * a flag, a length and the current VerifyState.
 */
package com.dalvelor.whisper.auth.phone;

import android.view.View;
import android.widget.Button;

import androidx.databinding.BindingAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ViewBindings {
    @BindingAdapter(
        value = {"visible"},
        requireAll = true
    )
    public static final void bindVisible(View $this$bindVisible, Boolean visible) {
        // Null and false both give GONE, so the view also stops taking layout space.
        $this$bindVisible.setVisibility(Intrinsics.areEqual(visible, true) ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter(
        value = {"touchNumber", "verifyState"},
        requireAll = false
    )
    public static final void bindEnableValidateNumber(View $this$bindEnableValidateNumber, Boolean touchNumber, VerifyState verifyState) {
        // With requireAll false, an unset attribute arrives as null, which disables the view; it
        // is enabled only while no request has been made.
        $this$bindEnableValidateNumber.setEnabled(Intrinsics.areEqual(touchNumber, true) && verifyState == VerifyState.NOT_REQUEST);
    }

    @BindingAdapter(
        value = {"touchValidateNumberLength", "verifyState"},
        requireAll = false
    )
    public static final void bindVerifyBtnLength(Button $this$bindVerifyBtnLength, Integer touchNumber, VerifyState verifyState) {
        // The null check guards the unboxing. For example, length 6 with SUCCESS_REQUEST enables
        // the button, while length 5, or 6 with REQUESTED, disables it.
        $this$bindVerifyBtnLength.setEnabled(touchNumber != null && touchNumber == 6 && verifyState == VerifyState.SUCCESS_REQUEST);
    }
}
