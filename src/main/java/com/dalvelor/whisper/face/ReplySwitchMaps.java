/*
 * Lookup tables that turn enum ordinals into small case numbers for switch statements over
 * MainViewModel.ReplyChange.Type and MenuAction. Any ordinal not assigned below stays 0, which
 * matches none of the numbered cases.
 */
package com.dalvelor.whisper.face;

import com.dalvelor.whisper.menu.MenuAction;

// Maps enum ordinals to the case numbers used by switch statements.
public final class ReplySwitchMaps {
  public static final int[] $EnumSwitchMapping$0 = new int[MainViewModel.ReplyChange.Type.values().length];
  public static final int[] $EnumSwitchMapping$1;
  public static final int[] $EnumSwitchMapping$2;

  static {
    $EnumSwitchMapping$0[MainViewModel.ReplyChange.Type.UPLOAD.ordinal()] = 1;
    $EnumSwitchMapping$0[MainViewModel.ReplyChange.Type.DELETE.ordinal()] = 2;
    $EnumSwitchMapping$1 = new int[MenuAction.values().length];
    $EnumSwitchMapping$1[MenuAction.DELETE.ordinal()] = 1;
    // This third table covers five MenuAction values: MARK's ordinal slot holds 5, while DELETE's
    // slot here stays 0.
    $EnumSwitchMapping$2 = new int[MenuAction.values().length];
    $EnumSwitchMapping$2[MenuAction.NOT_VISIBLE_THIS_FACE.ordinal()] = 1;
    $EnumSwitchMapping$2[MenuAction.SEND.ordinal()] = 2;
    $EnumSwitchMapping$2[MenuAction.REPORT.ordinal()] = 3;
    $EnumSwitchMapping$2[MenuAction.BLOCK.ordinal()] = 4;
    $EnumSwitchMapping$2[MenuAction.MARK.ordinal()] = 5;
  }
}
