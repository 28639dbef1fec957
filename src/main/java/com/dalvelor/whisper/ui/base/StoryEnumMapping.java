/*
 * Two identical tables sized to every item type; only STORY is numbered, as 1, and every other
 * type reads 0.
 */
package com.dalvelor.whisper.ui.base;

/**
 * Maps BaseContent.Item.Type ordinals to switch case numbers.
 */
public final class StoryEnumMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[BaseContent.Item.Type.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[BaseContent.Item.Type.STORY.ordinal()] = 1;
        // Repeats the first table, so both give STORY the number 1.
        $EnumSwitchMapping$1 = new int[BaseContent.Item.Type.values().length];
        $EnumSwitchMapping$1[BaseContent.Item.Type.STORY.ordinal()] = 1;
    }
}
