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
  /**
   * Suspends until the read of ROOT + "/appinfo/business" answers. Resumes with the mapped
   * Business, or null when mapping fails.
   */
  public final Object getBusinessInfo(Continuation<? super Business> continuation) {
    SafeContinuation completed$iv = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    Intrinsics.b(database, "FirebaseDatabase.getInstance()");
    database.e().C(AppEnvironment.INSTANCE.getROOT() + "/appinfo/business").c(new BusinessInfoCallback(completed$iv));
    Object result = completed$iv.a();
    // If the callback has not fired yet, the suspended marker is returned so the caller waits for
    // it.
    if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
      DebugProbesKt.c(continuation);
    }

    return result;
  }
}
