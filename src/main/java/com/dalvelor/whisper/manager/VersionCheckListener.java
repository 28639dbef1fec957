/*
 * Handles the start-up read of the app version node and decides which gate to show. A non-empty
 * service message shows the blocking notice and stops there. Otherwise the minimum version decides
 * whether there is a forced update, and the current version decides an optional one unless it was
 * already recorded as skipped. Only when neither applies is the version listener told to pass; a
 * failed read offers a retry.
 */
package com.dalvelor.whisper.manager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.dalvelor.whisper.model.AppVersion;
import com.dalvelor.whisper.util.WhisperUtils;
import com.dalvelor.whisper.util2.AppUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class VersionCheckListener implements ValueEventListener {
    final AppConfigManager appConfigManager;

    VersionCheckListener(AppConfigManager appConfigManager) {
        this.appConfigManager = appConfigManager;
    }

    @Override
    public void onDataChange(@NotNull DataSnapshot snapshot) {
        Intrinsics.checkParameterIsNotNull(snapshot, "snapshot");
        AppConfigManager appConfigManager = this.appConfigManager;
        AppVersion value = snapshot.getValue(AppVersion.class);
        // A missing node yields an empty AppVersion rather than null, so the getters below can be
        // called.
        if (value == null) {
            value = new AppVersion();
        }
        appConfigManager.setAppVersion(value);
        CharSequence service = appConfigManager.getAppVersion().getService();
        // A non-empty service message blocks the app behind a notice dialog
        if (service != null && service.length() != 0) {
            if (!appConfigManager.getActivity().isFinishing()) {
                org.jetbrains.anko.DialogsKt.alert(appConfigManager.getActivity(), new ServiceMessageDialog(this)).show();
            }
            return;
        }
        boolean isForceUpdate;
        String key;
        String min = appConfigManager.getAppVersion().getMin();
        String sCurrent = appConfigManager.getAppVersion().getCurrent();
        AppUtils appUtils = AppUtils.INSTANCE;
        // A true result makes the alert forced, because it is passed on as forceUpdate.
        boolean checkUpdate = appUtils.checkUpdate(appConfigManager.getActivity(), min);
        // Production and other roots keep separate records of the skipped version.
        if (WhisperUtils.prod(AppEnvironment.INSTANCE.getROOT())) {
            key = "SAVED_CURRENT";
        } else {
            key = "SAVED_CURRENT_DEV";
        }
        // An optional update is offered only while the newer version has not been saved as seen
        if (appUtils.checkUpdate(appConfigManager.getActivity(), sCurrent)) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appConfigManager.getActivity());
            Intrinsics.checkExpressionValueIsNotNull(preferences, "PreferenceManager.getDef…ltSharedPreferences(this)");
            // With nothing stored, the default 1.0.0 is compared, so a first run with sCurrent
            // 1.3.0 sees a mismatch and is offered the update.
            isForceUpdate = !Intrinsics.areEqual(sCurrent, preferences.getString(key, "1.0.0"));
        } else {
            isForceUpdate = false;
        }
        if (checkUpdate || isForceUpdate) {
            // On a finishing activity nothing is shown, and passed() is not called either.
            if (!appConfigManager.getActivity().isFinishing()) {
                // checkUpdate is passed as forceUpdate, so a forced update takes precedence; the
                // key and sCurrent let the skip button record the version.
                org.jetbrains.anko.DialogsKt.alert(appConfigManager.getActivity(), new UpdateDialog(this, checkUpdate, key, sCurrent)).show();
            }
        } else {
            PassCallback versionListener = appConfigManager.getVersionListener();
            if (versionListener != null) {
                versionListener.passed();
            }
        }
    }

    @Override
    public void onCancelled(@NotNull DatabaseError error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        // A failed read offers to read again, as the other start-up reads do; the version gate is not passed.
        final AppConfigManager appConfigManager = this.appConfigManager;
        if (!appConfigManager.getActivity().isFinishing()) {
            WhisperUtils.retryDialog(appConfigManager.getActivity(), () -> {
                appConfigManager.startVersion();
                return kotlin.Unit.INSTANCE;
            });
        }
    }
}
