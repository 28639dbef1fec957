/*
 * Maps each MenuAction ordinal to a switch case number: SEND to 1, REPORT to 2 and BLOCK to 3,
 * while any other action keeps 0.
 */
package com.dalvelor.whisper.nearby;

import com.dalvelor.whisper.menu.MenuAction;

public final class ReportActionMapping {
  public static final int[] $EnumSwitchMapping$0 = new int[MenuAction.values().length];

  static {
    $EnumSwitchMapping$0[MenuAction.SEND.ordinal()] = 1;
    $EnumSwitchMapping$0[MenuAction.REPORT.ordinal()] = 2;
    $EnumSwitchMapping$0[MenuAction.BLOCK.ordinal()] = 3;
  }
}
