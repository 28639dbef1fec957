package com.dalvelor.whisper.manager;

import org.jetbrains.annotations.NotNull;

public final class AppEnvironment {
    private static String ROOT = "prod";
    public static final AppEnvironment INSTANCE = new AppEnvironment();

    static {
        // ROOT is private and nothing here reassigns it, so getROOT() always returns "prod".
        ROOT = "prod";
    }

    private AppEnvironment() {
    }

    @NotNull
    public final String getROOT() {
        return ROOT;
    }
}
