/*
 * Maps BaseScreen.Event.Type ordinals to switch case numbers, MESSAGE to 1 and STORY to 2, while
 * every other type keeps 0.
 */
package com.dalvelor.whisper.settings.push;

import com.dalvelor.whisper.ui.base.BaseScreen;

public final class MessageStoryMapping {
  public static final int[] $EnumSwitchMapping$0 = new int[BaseScreen.Event.Type.values().length];

  static {
    $EnumSwitchMapping$0[BaseScreen.Event.Type.MESSAGE.ordinal()] = 1;
    $EnumSwitchMapping$0[BaseScreen.Event.Type.STORY.ordinal()] = 2;
  }
}
