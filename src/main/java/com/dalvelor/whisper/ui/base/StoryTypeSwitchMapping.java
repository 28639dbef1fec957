/*
 * Holds two tables over all item types, in which STORY alone maps to 1 and other types stay 0.
 */
package com.dalvelor.whisper.ui.base;

/**
 * Maps BaseContent.Item.Type ordinals to switch case numbers.
 */
public final class StoryTypeSwitchMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[BaseContent.Item.Type.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[BaseContent.Item.Type.STORY.ordinal()] = 1;
        // Filled exactly like the table above it, so either one gives the same number.
        $EnumSwitchMapping$1 = new int[BaseContent.Item.Type.values().length];
        $EnumSwitchMapping$1[BaseContent.Item.Type.STORY.ordinal()] = 1;
    }
}
