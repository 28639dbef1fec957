package com.dalvelor.whisper.bottomsheet;

// Maps each pick source to its switch case index.
public final class PickSourceMapping {
    /**
     * Sized by the pick source count; every unlisted source keeps 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ImagePickerSheet.Builder.PickSource.values().length];

    static {
        // Entries start at 1, leaving 0 for sources without a case.
        $EnumSwitchMapping$0[ImagePickerSheet.Builder.PickSource.CAMERA_ONLY.ordinal()] = 1;
        $EnumSwitchMapping$0[ImagePickerSheet.Builder.PickSource.ALBUM_ONLY.ordinal()] = 2;
    }
}
