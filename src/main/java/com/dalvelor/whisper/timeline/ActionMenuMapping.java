/*
 * Holds two switch tables. MenuAction maps SEND to 1, REPORT to 2 and BLOCK to 3, and
 * TimelineViewModel.LoadType maps INIT to 1, MORE to 2 and NEW to 3; unlisted constants stay 0.
 */
package com.dalvelor.whisper.timeline;

import com.dalvelor.whisper.menu.MenuAction;

public final class ActionMenuMapping {
  public static final int[] $EnumSwitchMapping$0 = new int[MenuAction.values().length];
  public static final int[] $EnumSwitchMapping$1;

  static {
    $EnumSwitchMapping$0[MenuAction.SEND.ordinal()] = 1;
    $EnumSwitchMapping$0[MenuAction.REPORT.ordinal()] = 2;
    $EnumSwitchMapping$0[MenuAction.BLOCK.ordinal()] = 3;
    // The table is sized from LoadType.values(), so a newly added constant still gets a slot,
    // holding 0.
    $EnumSwitchMapping$1 = new int[TimelineViewModel.LoadType.values().length];
    $EnumSwitchMapping$1[TimelineViewModel.LoadType.INIT.ordinal()] = 1;
    $EnumSwitchMapping$1[TimelineViewModel.LoadType.MORE.ordinal()] = 2;
    $EnumSwitchMapping$1[TimelineViewModel.LoadType.NEW.ordinal()] = 3;
  }
}
