/*
 * A shared, stateless one-argument callback that ignores its DialogInterface after a null check;
 * the untyped invoke casts the argument, forwards it and returns Unit.
 */
package com.dalvelor.whisper.profile;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NeutralDialogNoOp extends Lambda implements Function1 {
    public static final NeutralDialogNoOp INSTANCE = new NeutralDialogNoOp();

    NeutralDialogNoOp() {
        // The 1 given to Lambda is the arity, matching the single dialog argument.
        super(1);
    }

    @Override
    public Object invoke(Object dialog) {
        invoke((DialogInterface) dialog);
        return Unit.INSTANCE;
    }

    public final void invoke(DialogInterface it) {
        Intrinsics.checkNotNullParameter(it, "it");
    }
}
