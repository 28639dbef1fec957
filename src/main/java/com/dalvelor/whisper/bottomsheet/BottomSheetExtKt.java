/*
 * Shows a bottom sheet fragment inside the activity's container layout as a back-stack entry, and
 * does nothing when the activity is null.
 */
package com.dalvelor.whisper.bottomsheet;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalvelor.whisper.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BottomSheetExtKt {
    public static final void show(@NotNull BottomSheetFragment $this$show, @Nullable FragmentActivity activity) {
        Intrinsics.checkParameterIsNotNull($this$show, "$this$show");
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                Intrinsics.checkExpressionValueIsNotNull(fragmentTransaction, "beginTransaction()");
                // The tag is the fragment's runtime class name, and it is used for both the add
                // and the back-stack entry.
                String tag = Reflection.getOrCreateKotlinClass($this$show.getClass()).getSimpleName();
                fragmentTransaction.add(R.id.containerFrameLayout, $this$show, tag);
                // Back navigation pops this entry, which removes the sheet.
                fragmentTransaction.addToBackStack(tag);
                // The commit runs later on the main thread, and it throws if the activity has
                // already saved its state.
                fragmentTransaction.commit();
            }
        }
    }
}
