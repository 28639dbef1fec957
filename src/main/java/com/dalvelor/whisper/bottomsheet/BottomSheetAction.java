/*
 * Names each choice a bottom sheet can report to its listener.
 */
package com.dalvelor.whisper.bottomsheet;

public enum BottomSheetAction {
    SEND,
    BLOCK,
    REPORT,
    REPORT_CANCEL,
    DELETE,
    EXIT,
    ALBUM,
    CAMERA,
    REFRESH,
    MARK,
    NOT_VISIBLE_THIS_FACE
}
