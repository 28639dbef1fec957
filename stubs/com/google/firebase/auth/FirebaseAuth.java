// Stand-in for Firebase's sign-in library (firebase-auth), which no registry here serves (see
// README.md): a plain one that signs in within the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.standin.MainThread;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/** Who is signed in. A phone number keeps its user for the process. */
public class FirebaseAuth {
    private static final String UID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> usersByPhoneNumber = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** The signed-in user, or null. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in a new anonymous user, or gives the anonymous user who is signed in. */
    public Task<AuthResult> signInAnonymously() {
        return MainThread.task(() -> {
            synchronized (this) {
                boolean anonymous = currentUser != null && currentUser.getPhoneNumber() == null;
                return signIn(anonymous ? currentUser : new FirebaseUser(newUid(), null));
            }
        });
    }

    /** Signs in with a phone credential; fails with FirebaseAuthInvalidCredentialsException if its code is wrong. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return MainThread.task(() -> {
            PhoneAuthCredential phone = (PhoneAuthCredential) credential;
            String phoneNumber = PhoneAuthProvider.check(phone);
            FirebaseUser user;
            synchronized (this) {
                user = usersByPhoneNumber.get(phoneNumber);
                if (user == null) {
                    user = new FirebaseUser(newUid(), phoneNumber);
                    usersByPhoneNumber.put(phoneNumber, user);
                }
            }
            return signIn(user);
        });
    }

    private synchronized AuthResult signIn(FirebaseUser user) {
        currentUser = user;
        return () -> user;
    }

    private static String newUid() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(UID_CHARACTERS.charAt(RANDOM.nextInt(UID_CHARACTERS.length())));
        }
        return uid.toString();
    }
}
