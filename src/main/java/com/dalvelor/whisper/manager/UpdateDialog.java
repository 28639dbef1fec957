/*
 * Fills the update alert built by the version check: a title, a message, an update button that
 * closes the activity and opens the store page, and a second button whose label and effect depend
 * on forceUpdate. When the update is forced, that button just closes the activity. Otherwise it
 * records the offered version under the preferences key and lets start-up continue.
 */
package com.dalvelor.whisper.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.dalvelor.whisper.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.annotations.NotNull;

final class UpdateDialog extends Lambda implements Function1 {
    /**
     * Version string written under that key when the optional update is skipped.
     */
    final String current;
    final boolean forceUpdate;
    final VersionCheckListener listener;
    /**
     * Holds the preferences key name, not a version; the listener passes one of its two key
     * strings here.
     */
    final String savedCurrent;

    UpdateDialog(VersionCheckListener listener, boolean forceUpdate, String savedCurrent, String current) {
        super(1);
        this.listener = listener;
        this.forceUpdate = forceUpdate;
        this.savedCurrent = savedCurrent;
        this.current = current;
    }

    @Override
    public Object invoke(Object o) {
        invoke((AlertBuilder<? extends DialogInterface>) o);
        return Unit.INSTANCE;
    }

    public final void invoke(@NotNull AlertBuilder<? extends DialogInterface> $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        String string = this.listener.appConfigManager.getActivity().getString(R.string.alert_title_update);
        Intrinsics.checkExpressionValueIsNotNull(string, "activity.getString(com.h\u2026tring.alert_title_update)");
        $receiver.setTitle(string);
        string = this.listener.appConfigManager.getActivity().getString(R.string.alert_message_need_update);
        Intrinsics.checkExpressionValueIsNotNull(string, "activity.getString(com.h\u2026lert_message_need_update)");
        $receiver.setMessage(string);
        string = this.listener.appConfigManager.getActivity().getString(R.string.btn_update);
        Intrinsics.checkExpressionValueIsNotNull(string, "activity.getString(com.h\u2026sper.R.string.btn_update)");
        $receiver.positiveButton(string, new OpenStoreOnConfirm());
        // A forced update offers exit instead of later, so no button lets the old version keep
        // running.
        String str = (this.forceUpdate ? this.listener.appConfigManager.getActivity().getString(R.string.btn_exit) : this.listener.appConfigManager.getActivity().getString(R.string.btn_update_next));
        Intrinsics.checkExpressionValueIsNotNull(str, "if (forceUpdate) activit\u2026                        )");
        $receiver.negativeButton(str, new SkipOrExitOnCancel());
        // Non-cancelable, so one of the two buttons must be chosen.
        $receiver.setCancelable(false);
    }

    private final class OpenStoreOnConfirm extends Lambda implements Function1 {
        OpenStoreOnConfirm() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            invoke((DialogInterface) o);
            return Unit.INSTANCE;
        }

        public final void invoke(@NotNull DialogInterface it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            // The activity is finished first, so the app closes whether or not a store page opens.
            listener.appConfigManager.getActivity().finish();
            try {
                // If no app handles the market URI, startActivity throws ActivityNotFoundException
                // and the catch opens the web URL instead; both URIs end in details?id= followed
                // by the package name.
                listener.appConfigManager.getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + listener.appConfigManager.getActivity().getPackageName())));
            } catch (Exception e) {
                listener.appConfigManager.getActivity().startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + listener.appConfigManager.getActivity().getPackageName())));
            }
        }
    }

    private final class SkipOrExitOnCancel extends Lambda implements Function1 {
        SkipOrExitOnCancel() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            invoke((DialogInterface) o);
            return Unit.INSTANCE;
        }

        public final void invoke(@NotNull DialogInterface it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            Activity activity = listener.appConfigManager.getActivity();
            // Nothing is saved on the forced path, so the same alert comes back on the next check.
            if (forceUpdate) {
                activity.finish();
                return;
            }
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
            Intrinsics.checkExpressionValueIsNotNull(pref, "PreferenceManager.getDef…ltSharedPreferences(this)");
            SharedPreferences.Editor e = pref.edit();
            if (e != null) {
                // Stores current under the key: for key SAVED_CURRENT and current 2.1.0, the next
                // check reads 2.1.0, finds it equal, and skips the optional offer.
                SharedPreferences.Editor putString = e.putString(savedCurrent, current);
                // apply writes asynchronously, so the value is visible in memory at once while the
                // disk write happens later.
                if (putString != null) putString.apply();
            }
            PassCallback versionListener = listener.appConfigManager.getVersionListener();
            if (versionListener != null) {
                // Only this skip path lets start-up continue; the update button closes the
                // activity instead.
                versionListener.passed();
            }
        }
    }
}
