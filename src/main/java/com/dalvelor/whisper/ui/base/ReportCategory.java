/*
 * Four report kinds; ReportCategoryEnumMapping numbers BUG through ETC as 1 to 4 for switches.
 */
package com.dalvelor.whisper.ui.base;

public enum ReportCategory {
    BUG,
    AD,
    PAYMENT,
    ETC
}
