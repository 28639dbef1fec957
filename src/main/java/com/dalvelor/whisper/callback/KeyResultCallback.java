/*
 * Reports a single yes-or-no outcome to whatever implements sendKeyResult.
 */
package com.dalvelor.whisper.callback;

public interface KeyResultCallback {
    void sendKeyResult(boolean result);
}
