/*
 * Seven screen identifiers; their declaration order fixes each constant's ordinal.
 */
package com.dalvelor.whisper.manager;

public enum Screen {
    MAIN,
    SETTING,
    STORY,
    CHAT,
    TIMELINE,
    PHOTO,
    PROFILE
}
