/*
 * Bridges a one-time Firebase Realtime Database read back into a suspended coroutine: whichever
 * listener callback fires resumes the stored continuation with a Business or with null.
 */
package com.dalvelor.whisper.ui.info.remote;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.dalvelor.whisper.model.Business;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class BusinessInfoCallback implements ValueEventListener {
  final Continuation<? super Business> continuation;

  BusinessInfoCallback(Continuation<? super Business> continuation) {
    this.continuation = continuation;
  }

  /**
   * A cancelled or denied read is not passed on as an error. The caller is resumed with null, the
   * same result as a missing node.
   */
  public void onCancelled(DatabaseError error) {
    Intrinsics.checkParameterIsNotNull(error, "error");
    Continuation cont$iv = this.continuation;
    Result.Companion companion = Result.Companion;
    cont$iv.resumeWith(null);
  }

  public void onDataChange(DataSnapshot snapshot) {
    Intrinsics.checkParameterIsNotNull(snapshot, "snapshot");
    Business businessInfo = null;

    // getValue returns null for an absent node and throws if the snapshot cannot be mapped onto
    // Business. The exception is printed and null is resumed, so the caller is not left suspended.
    try {
      businessInfo = snapshot.getValue(Business.class);
    } catch (Exception e) {
      e.printStackTrace();
    }

    Continuation cont = this.continuation;
    Result.Companion companion = Result.Companion;
    cont.resumeWith(businessInfo);
  }
}
