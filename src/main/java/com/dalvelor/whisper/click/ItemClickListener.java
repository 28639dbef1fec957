/*
 * Turns a view click into a call on ClickCallback that carries the source id fixed at
 * construction, so one callback can tell many clicked views apart by that id.
 */
package com.dalvelor.whisper.click;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
  final ClickCallback mListener;
  final int mSourceId;

  public interface ClickCallback {
    void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0);
  }

  public ItemClickListener(ClickCallback listener, int id) {
    mListener = listener;
    mSourceId = id;
  }

  @Override
  public void onClick(android.view.View view) {
    mListener._internalCallbackOnClick(mSourceId, view);
  }
}
