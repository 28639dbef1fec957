/*
 * Wraps one ReportCategory in a mutable holder: the constructor sets the starting value, setType
 * replaces it and getType reads it back.
 */
package com.dalvelor.whisper.event;

import com.dalvelor.whisper.ui.base.ReportCategory;

public final class ViewTypeHolder {
    private ReportCategory type;

    public ViewTypeHolder(ReportCategory reportCategory) {
        this.type = reportCategory;
    }

    public final ReportCategory getType() {
        return this.type;
    }

    public final void setType(ReportCategory reportCategory) {
        this.type = reportCategory;
    }
}
