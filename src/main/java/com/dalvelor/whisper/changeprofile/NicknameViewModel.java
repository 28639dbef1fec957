/*
 * Records one nickname change: when the signed-in user id is not blank, it adds a document holding
 * that id, the old and new names and the current time to the change-history collection for the
 * current environment root. Nothing listens to the write's result, so callers get no success or
 * failure signal.
 */
package com.dalvelor.whisper.changeprofile;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dalvelor.whisper.App;
import com.dalvelor.whisper.manager.AppEnvironment;
import com.dalvelor.whisper.model.ChangeNickname;
import com.dalvelor.whisper.ui.base.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 닉네임 변경 뷰 모델
 */
public final class NicknameViewModel extends BaseViewModel {

    /**
     * 닉네임 변경 이력을 업데이트
     */
    public final void updateChangeNickname(final String oldName, final String newName) {

        Intrinsics.checkParameterIsNotNull(oldName, "oldName");
        Intrinsics.checkParameterIsNotNull(newName, "newName");

        // 올바르지 않은 인증 상태라면 갱신하지 않음
        final String uid = App.Companion.getUID();
        // A blank id covers both an empty id and one made only of whitespace.
        if (StringsKt.isBlank(uid)) {
            return;
        }

        // 관련 컬렉션에 변경 이력을 남김
        final DocumentReference changeHistory = FirebaseFirestore.getInstance().collection(AppEnvironment.INSTANCE.getROOT() + "-changeNicknameHistory").document();
        final Timestamp timestamp = Timestamp.now();
        Intrinsics.checkExpressionValueIsNotNull(timestamp, "Timestamp.now()");
        changeHistory.set(new ChangeNickname(uid, oldName, newName, timestamp));
    }
}
