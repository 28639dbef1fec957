// Part of the stand-in for Firebase's Firestore, Realtime Database, Storage and Auth libraries,
// which no registry here serves (see README.md): shared by them, not an API of those libraries.
package com.google.firebase.standin;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Callable;

/**
 * Delivers results the way the real libraries do: on the main thread, after the call that asked
 * for them has returned. Under Robolectric's paused looper a test idles the main looper to get them.
 */
public final class MainThread {
    private static Handler handler;

    private MainThread() {
    }

    /** Runs the work on the main thread later, in the order in which it was posted. */
    public static void post(Runnable work) {
        Handler main;
        synchronized (MainThread.class) {
            if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
                handler = new Handler(Looper.getMainLooper());
            }
            main = handler;
        }
        main.post(work);
    }

    /** A task that the work completes later on the main thread: its value, or what it threw. */
    public static <T> Task<T> task(Callable<T> work) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        post(() -> {
            try {
                source.setResult(work.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    /** A task that fails later on the main thread with the given exception. */
    public static <T> Task<T> failure(Exception exception) {
        return task(() -> {
            throw exception;
        });
    }
}
