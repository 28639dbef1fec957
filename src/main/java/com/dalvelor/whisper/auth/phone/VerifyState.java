/*
 * Steps of a phone code request, which ViewBindings reads to decide which buttons are enabled.
 */
package com.dalvelor.whisper.auth.phone;

public enum VerifyState {
    NOT_REQUEST,
    REQUESTED,
    SUCCESS_REQUEST;

    private VerifyState() {
    }
}
