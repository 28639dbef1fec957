/*
 * Links the current user's identity record in Firestore to the device's phone number and publishes
 * verified details to the Realtime Database. checkPhone looks up the record by uid and fills in a
 * missing phone with the encrypted line number; a preference flag set after one successful query
 * makes later calls return early. saveKCPAuth and updateUserPublic start a Firebase write and
 * resume their caller from SaveAuthListener or UpdateUserListener. All three read the uid from App
 * and skip the Firebase work when it is blank.
 */
package com.dalvelor.whisper.verification;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.Timestamp;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.dalvelor.whisper.App;
import com.dalvelor.whisper.manager.AppEnvironment;
import com.dalvelor.whisper.model.KcpAuth;
import com.dalvelor.whisper.ui.base.BaseViewModel;
import com.dalvelor.whisper.util.WhisperUtils;
import com.dalvelor.whisper.util2.AesCrypto;

import java.util.HashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class PhoneVerifier extends BaseViewModel {
    private static final String PREF_PHONE_CHECKED = "PREF_PHONE_CHECKED";
    public static final PhoneVerifier.Companion Companion = new PhoneVerifier.Companion((DefaultConstructorMarker)null);

    private final void updateChecked(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // apply saves in the background, but the in-memory preferences change at once, so the next
        // checkPhone read already sees true.
        editor.putBoolean("PREF_PHONE_CHECKED", true).apply();
    }

    public final void checkPhone(final Context context) {
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("PREF_PHONE_CHECKED", false)) {
            try {
                String uid = App.Companion.getUID();
                // Reading the line number can throw, for example without phone-state permission;
                // that falls to the catch below and the flag stays unset.
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
                final String phoneNumber = telephonyManager != null ? telephonyManager.getLine1Number() : null;
                // Continues only when both the uid and the device number are non-blank; otherwise
                // nothing is written and the flag stays false, so the check runs again later.
                if (!StringsKt.isBlank((CharSequence)uid) && (phoneNumber == null || StringsKt.isBlank((CharSequence)phoneNumber) ? 1 : 0) == 0) {
                    final CollectionReference docs = FirebaseFirestore.getInstance().collection(AppEnvironment.INSTANCE.getROOT() + "-" + "KCPAuth");
                    // Only a success listener is attached, so a failed query leaves the flag unset
                    // and the check is retried.
                    docs.whereEqualTo("uid", uid).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                        @Override
                        public final void onSuccess(QuerySnapshot it) {
                            if (!it.isEmpty()) {
                                DocumentSnapshot doc = (DocumentSnapshot)CollectionsKt.firstOrNull(it.getDocuments());
                                if (doc != null) {
                                    KcpAuth kcpAuth = (KcpAuth)doc.toObject(KcpAuth.class);
                                    if (kcpAuth != null) {
                                        String phone = kcpAuth.getPhone();
                                        boolean phoneMissing;
                                        if (phone != null && !StringsKt.isBlank((CharSequence)phone)) {
                                            phoneMissing = false;
                                        } else {
                                            phoneMissing = true;
                                        }

                                        // An existing phone is never overwritten; only a null or
                                        // blank one is filled, and only the first matching record
                                        // is considered.
                                        if (phoneMissing) {
                                            docs.document(doc.getId()).update("phone", (Object)AesCrypto.encryptECB(phoneNumber));
                                        }
                                    }
                                }
                            }

                            // Reached on every successful query, including an empty result or a
                            // record that already had a phone, so one successful lookup ends all
                            // future checks.
                            PhoneVerifier.this.updateChecked(context);
                        }
                    });
                }
            } catch (Exception e) {
                // the check is retried on the next call
            }
        }

    }

    /**
     * Returns the saved record through the continuation, or null when the write fails or the uid
     * is blank.
     */
    public final Object saveKCPAuth(String birthDay, String sexCode, String phone, String name, String di, Continuation<? super KcpAuth> completion) {
        // SafeContinuation accepts a resume that happens before getOrThrow, as on the blank-uid
        // path, as well as one from the later Firestore callback.
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(completion));
        Continuation continuation = (Continuation)safeContinuation;
        String uid = App.Companion.getUID();
        if (StringsKt.isBlank((CharSequence)uid)) {
            continuation.resumeWith(null);
        } else {
            // Name and phone are stored only in encrypted form; birthDay, sexCode and di go in as
            // given.
            KcpAuth kcpAuth = new KcpAuth(uid, di, (Timestamp)null, birthDay, sexCode, AesCrypto.encryptECB(name), false, AesCrypto.encryptECB(phone));
            // Using di as the document id means a second save with the same di replaces the
            // earlier record rather than adding one.
            FirebaseFirestore.getInstance().collection(AppEnvironment.INSTANCE.getROOT() + "-" + "KCPAuth").document(di).set(kcpAuth).addOnCompleteListener(new SaveAuthListener<>(continuation, kcpAuth));
        }

        // Holds the value if the continuation was already resumed, or the suspension marker while
        // the write is still pending.
        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(completion);
        }

        return result;
    }

    /**
     * Resumes with whether the database write succeeded; a blank uid resumes with false at once.
     */
    public final Object updateUserPublic(final KcpAuth kcpAuth, Continuation<? super Boolean> completion) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(completion));
        Continuation continuation = (Continuation)safeContinuation;
        String uid = App.Companion.getUID();
        if (StringsKt.isBlank((CharSequence)uid)) {
            continuation.resumeWith(Boxing.boxBoolean(false));
        } else {
            // Keys are full paths from the database root; for example, with root R and uid u1 the
            // first is R/userpublic/u1/gender. One updateChildren call writes all four together or
            // none of them.
            Map pairs = new HashMap();
            pairs.put(AppEnvironment.INSTANCE.getROOT() + "/userpublic/" + uid + "/gender", Boxing.boxInt(WhisperUtils.getGenderFromKcpAuth(kcpAuth.getSex_code())));
            pairs.put(AppEnvironment.INSTANCE.getROOT() + "/userpublic/" + uid + "/birth", Boxing.boxInt(WhisperUtils.getBirthFromKcpAuth(kcpAuth.getBirth_day())));
            pairs.put(AppEnvironment.INSTANCE.getROOT() + "/userpublic/" + uid + "/authorized", Boxing.boxBoolean(true));
            pairs.put(AppEnvironment.INSTANCE.getROOT() + "/userprivate/" + uid + "/di", kcpAuth.getDi());
            FirebaseDatabase database = FirebaseDatabase.getInstance();
            database.getReference().updateChildren(pairs).addOnCompleteListener(new UpdateUserListener<>(continuation, kcpAuth));
        }

        Object result = safeContinuation.getOrThrow();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(completion);
        }

        return result;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
