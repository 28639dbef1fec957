// Stand-in for SimpleCropView (com.isseiaoki:simplecropview), which no registry here serves (see README.md).
package com.isseiaoki.simplecropview.callback;

/** Told that the image was loaded into the view. */
public interface LoadCallback extends Callback {
    void onSuccess();
}
