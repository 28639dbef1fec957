/*
 * No-argument callback interface with a single method, passed().
 */
package com.dalvelor.whisper.manager;

public interface PassCallback {
    void passed();
}
