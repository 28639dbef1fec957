package com.dalvelor.whisper.manager;

import org.jetbrains.annotations.NotNull;

public final class AppEnvironment {
    /** The root of every database path; Kotlin reads it as AppEnvironment.ROOT. */
    public static String ROOT = "prod";
    public static final AppEnvironment INSTANCE = new AppEnvironment();

    static {
        ROOT = "prod";
    }

    private AppEnvironment() {
    }

    @NotNull
    public final String getROOT() {
        return ROOT;
    }
}
