/*
 * Lookup tables that turn enum ordinals into case numbers starting at 1, so a switch can work on
 * plain ints. Slots never assigned stay 0.
 */
package com.dalvelor.whisper.ui.base;

import com.google.firebase.firestore.DocumentChange;

/**
 * Maps ReportCategory and DocumentChange.Type ordinals to switch case numbers.
 */
public final class ReportCategoryEnumMapping {
    /**
     * Sized from values(), so every ordinal has a slot; for example AD, ordinal 1, gives case 2.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ReportCategory.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[ReportCategory.BUG.ordinal()] = 1;
        $EnumSwitchMapping$0[ReportCategory.AD.ordinal()] = 2;
        $EnumSwitchMapping$0[ReportCategory.PAYMENT.ordinal()] = 3;
        $EnumSwitchMapping$0[ReportCategory.ETC.ordinal()] = 4;
        // The second table covers Firestore change types: ADDED 1, REMOVED 2, MODIFIED 3.
        $EnumSwitchMapping$1 = new int[DocumentChange.Type.values().length];
        $EnumSwitchMapping$1[DocumentChange.Type.ADDED.ordinal()] = 1;
        $EnumSwitchMapping$1[DocumentChange.Type.REMOVED.ordinal()] = 2;
        $EnumSwitchMapping$1[DocumentChange.Type.MODIFIED.ordinal()] = 3;
    }
}
