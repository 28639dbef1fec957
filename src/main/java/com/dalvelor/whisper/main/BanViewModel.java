/*
 * Applies a 24-hour penalty for a matched macro phrase. It merges a ban record with an expiry one
 * day ahead into the user's document in the ban collection, then sets the user's banned count in
 * the Realtime Database to 3. Neither write's result is waited for or checked.
 */
package com.dalvelor.whisper.main;

import com.google.firebase.Timestamp;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.dalvelor.whisper.App;
import com.dalvelor.whisper.manager.AppEnvironment;
import com.dalvelor.whisper.model.BanUser;
import com.dalvelor.whisper.ui.base.BaseViewModel;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class BanViewModel extends BaseViewModel {

    /**
     * 매크로 문구 사용 시 24시간 동안 차단하고 차단 횟수를 갱신
     */
    public final void banUserMax(final String from) {

        Intrinsics.checkParameterIsNotNull(from, "from");

        final String uid = App.Companion.getUID();
        if (StringsKt.isBlank(uid)) {
            return;
        }

        final Calendar current = Calendar.getInstance();
        // Adds 24 hours to the current time, e.g. 10:00 today becomes 10:00 tomorrow; this becomes
        // the ban expiry.
        current.add(Calendar.HOUR, 24);

        // from, the matched phrase, is placed at the start of the stored reason text.
        final String content = from + " 매크로 단어가 포함된 문구사용으로 패널티 적용";
        Intrinsics.checkExpressionValueIsNotNull(current, "current");
        final Timestamp expired = new Timestamp(current.getTime());
        final BanUser banUser = new BanUser(expired, content, "");

        // SetOptions.merge keeps fields already in the user's ban document that this BanUser does
        // not write.
        FirebaseFirestore.getInstance().collection(AppEnvironment.INSTANCE.getROOT() + "-banUser")
                .document(App.Companion.getUID())
                .set(banUser, SetOptions.merge());

        final FirebaseDatabase database = FirebaseDatabase.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(database, "FirebaseDatabase.getInstance()");
        // The count is set to 3 outright rather than incremented, whatever its earlier value.
        database.getReference().child(AppEnvironment.INSTANCE.getROOT() + "/userprivate/" + App.Companion.getUID() + "/bannedcnt").setValue(3);
    }
}
