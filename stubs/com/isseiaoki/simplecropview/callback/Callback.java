// Stand-in for SimpleCropView (com.isseiaoki:simplecropview), which no registry here serves (see README.md).
package com.isseiaoki.simplecropview.callback;

/** Told a failure. */
public interface Callback {
    void onError(Throwable e);
}
