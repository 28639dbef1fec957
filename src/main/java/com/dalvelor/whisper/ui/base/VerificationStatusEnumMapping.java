/*
 * Four lookup tables, each sized to every review status, and each numbering WAITING 1, FAILED 2
 * and PASSED 3. Any status not listed reads 0.
 */
package com.dalvelor.whisper.ui.base;

import com.dalvelor.whisper.model.ReviewStatus;

/**
 * Maps ReviewStatus ordinals to switch case numbers.
 */
public final class VerificationStatusEnumMapping {
    /**
     * Slots are indexed by ordinal, so a case number follows the named constant, not its position:
     * if PASSED were declared first, its slot would still hold 3.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ReviewStatus.values().length];
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        $EnumSwitchMapping$0[ReviewStatus.WAITING.ordinal()] = 1;
        $EnumSwitchMapping$0[ReviewStatus.FAILED.ordinal()] = 2;
        $EnumSwitchMapping$0[ReviewStatus.PASSED.ordinal()] = 3;
        // Tables 1 to 3 are filled exactly like table 0, so a switch using any of them sees the
        // same numbers.
        $EnumSwitchMapping$1 = new int[ReviewStatus.values().length];
        $EnumSwitchMapping$1[ReviewStatus.WAITING.ordinal()] = 1;
        $EnumSwitchMapping$1[ReviewStatus.FAILED.ordinal()] = 2;
        $EnumSwitchMapping$1[ReviewStatus.PASSED.ordinal()] = 3;
        $EnumSwitchMapping$2 = new int[ReviewStatus.values().length];
        $EnumSwitchMapping$2[ReviewStatus.WAITING.ordinal()] = 1;
        $EnumSwitchMapping$2[ReviewStatus.FAILED.ordinal()] = 2;
        $EnumSwitchMapping$2[ReviewStatus.PASSED.ordinal()] = 3;
        $EnumSwitchMapping$3 = new int[ReviewStatus.values().length];
        $EnumSwitchMapping$3[ReviewStatus.WAITING.ordinal()] = 1;
        $EnumSwitchMapping$3[ReviewStatus.FAILED.ordinal()] = 2;
        $EnumSwitchMapping$3[ReviewStatus.PASSED.ordinal()] = 3;
    }
}
