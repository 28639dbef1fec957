/*
 * Fills an alert with the maintenance message from the current app version, falling back to a
 * fixed text when that message is null. The alert gets one button, which closes the activity, and
 * it is non-cancelable, so that button is the only way out.
 */
package com.dalvelor.whisper.manager;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.annotations.NotNull;

final class ServiceMessageDialog extends Lambda implements Function1 {
    final VersionCheckListener listener;

    ServiceMessageDialog(VersionCheckListener listener) {
        super(1);
        this.listener = listener;
    }

    @Override
    public Object invoke(Object o) {
        invoke((AlertBuilder<? extends DialogInterface>) o);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull AlertBuilder<? extends DialogInterface> $receiver) {
        String service;
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        service = this.listener.appConfigManager.getAppVersion().getService();
        if (service == null) service = "점검중입니다.";
        $receiver.setMessage(service);
        $receiver.positiveButton("종료", new ExitOnClose());
        // Without this, back or an outside tap would dismiss the alert and leave the activity open
        // behind it.
        $receiver.setCancelable(false);
    }

    private final class ExitOnClose extends Lambda implements Function1 {
        ExitOnClose() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            invoke((DialogInterface) o);
            return Unit.INSTANCE;
        }

        public final void invoke(@NotNull DialogInterface it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            // Finishes the activity the config manager holds; the nested class reaches it through
            // the outer listener field.
            listener.appConfigManager.getActivity().finish();
        }
    }
}
