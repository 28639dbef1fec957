package com.dalvelor.whisper.chatting.room;

import com.dalvelor.whisper.menu.MenuAction;

// Maps enum ordinals to the case numbers used by switch statements.
public final class ReportActionMapping {
    /**
     * Sized by values().length, so every ordinal is a valid index. Actions not listed below stay 0
     * and reach no case.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[MenuAction.values().length];

    static {
        // Ordinals are looked up when the class loads, so reordering MenuAction does not change
        // these case numbers.
        $EnumSwitchMapping$0[MenuAction.BLOCK.ordinal()] = 1;
        $EnumSwitchMapping$0[MenuAction.REPORT.ordinal()] = 2;
        $EnumSwitchMapping$0[MenuAction.REPORT_CANCEL.ordinal()] = 3;
        $EnumSwitchMapping$0[MenuAction.EXIT.ordinal()] = 4;
    }
}
