/*
 * Callback that receives the bottom sheet action that was clicked.
 */
package com.dalvelor.whisper.bottomsheet;

import org.jetbrains.annotations.NotNull;

public interface BottomSheetListener {
    void onBottomSheetClicked(@NotNull BottomSheetAction bottomSheetAction);
}
