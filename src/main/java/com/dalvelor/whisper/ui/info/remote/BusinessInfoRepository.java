/*
 * Reads the business info node once and hands the result to a coroutine caller. getBusinessInfo
 * wraps the caller's continuation in a SafeContinuation and registers a BusinessInfoCallback for a
 * single value event. It then returns either the value, if the callback already resumed, or the
 * suspended marker, in which case the callback resumes the caller later.
 */
package com.dalvelor.whisper.ui.info.remote;

import com.google.firebase.database.FirebaseDatabase;
import com.dalvelor.whisper.manager.AppEnvironment;
import com.dalvelor.whisper.model.Business;
import com.dalvelor.whisper.ui.base.BaseViewModel;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.internal.Intrinsics;

public final class BusinessInfoRepository extends BaseViewModel {
  public final Object getBusinessInfo(Continuation<? super Business> continuation) {
    SafeContinuation completed$iv = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    Intrinsics.checkExpressionValueIsNotNull(database, "FirebaseDatabase.getInstance()");
    // The node sits under whatever root AppEnvironment reports, followed by /appinfo/business.
    database.getReference().child(AppEnvironment.INSTANCE.getROOT() + "/appinfo/business").addListenerForSingleValueEvent(new BusinessInfoCallback(completed$iv));
    Object result = completed$iv.getOrThrow();
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      DebugProbesKt.probeCoroutineSuspended(continuation);
    }

    return result;
  }
}
