package com.dalvelor.whisper.changeprofile;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.dalvelor.whisper.App;
import com.dalvelor.whisper.manager.AppEnvironment;
import com.dalvelor.whisper.model.ChangeNickname;
import com.dalvelor.whisper.ui.base.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.n0.k_2;

/**
 * 닉네임 변경 뷰 모델
 */
public final class NicknameViewModel extends BaseViewModel {

    /**
     * 닉네임 변경 이력을 업데이트
     */
    public final void updateChangeNickname(final String oldName, final String newName) {

        Intrinsics.f(oldName, "oldName");
        Intrinsics.f(newName, "newName");

        // 올바르지 않은 인증 상태라면 갱신하지 않음
        final String uid = App.Companion.getUID();
        // Returns before any history is written when the uid fails this check.
        if (k_2.v(uid)) {
            return;
        }

        // 관련 컬렉션에 변경 이력을 남김
        final DocumentReference changeHistory = FirebaseFirestore.h().b(AppEnvironment.INSTANCE.getROOT() + "-changeNicknameHistory").F();
        // This records the device clock, not server time.
        final Timestamp timestamp = Timestamp.now();
        Intrinsics.b(timestamp, "Timestamp.now()");
        changeHistory.s(new ChangeNickname(uid, oldName, newName, timestamp));
    }
}
