package com.dalvelor.whisper.manager;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Process-wide event bus over one PublishSubject. Subscribers get only events published after they
 * subscribe; nothing is replayed. Kotlin calls it as EventBus.publish(...) and EventBus.listen(...).
 */
public final class EventBus {
    public static final EventBus INSTANCE = new EventBus();
    private static final PublishSubject<Object> publisher = PublishSubject.create();

    private EventBus() {
    }

    @NotNull
    public static <T> Observable<T> listen(@NotNull Class<T> eventType) {
        Intrinsics.checkParameterIsNotNull(eventType, "eventType");

        // ofType uses isInstance, so subscribers also get events of subclasses of eventType.
        Observable<T> observable = publisher.ofType(eventType);
        Intrinsics.checkExpressionValueIsNotNull(observable, "publisher.ofType(eventType)");
        return observable;
    }

    public static void publish(@NotNull Object event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // A null event never gets here; the check above throws first.
        publisher.onNext(event);
    }
}
