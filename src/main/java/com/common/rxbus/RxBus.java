package com.common.rxbus;

import com.common.rxbus.postevent.RxKeyEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func0;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Application-wide event bus on an RxJava 1 subject. Events are delivered on the posting thread.
 * <p>
 * Sticky events are also kept, one per kind, and replayed to later sticky subscribers: an
 * {@link RxKeyEvent} is kept per key, any other event per class, so the newest event of each kind
 * wins.
 */
public class RxBus {

    /**
     * volatile, so the double-checked creation in getDefault hands out a fully built bus.
     */
    private static volatile RxBus defaultInstance;

    private final Subject<Object, Object> bus;
    /**
     * Insertion order is the replay order. Every access holds this map's own lock.
     */
    private final Map<Object, Object> stickyEvents = new LinkedHashMap<>();

    private RxBus() {
        // Serialized, so posts from several threads reach subscribers one at a time.
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Sends the event to the current subscribers of its type.
     */
    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * Keeps the event for later sticky subscribers, then sends it like {@link #post(Object)}.
     */
    public void postSticky(Object event) {
        synchronized (stickyEvents) {
            // A null event is kept under the null key.
            Object key = stickyKey(event);
            // Removing first moves a replaced kind to the end, so replay follows posting order.
            stickyEvents.remove(key);
            stickyEvents.put(key, event);
        }
        post(event);
    }

    /**
     * Events of the given type posted from now on.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        // Hot: events posted before subscribing are not seen.
        return bus.ofType(eventType);
    }

    /**
     * The kept sticky events of the given type first (oldest first), then the events posted from
     * now on.
     */
    public <T> Observable<T> toObservableSticky(final Class<T> eventType) {
        // defer reads the store at each subscription, not when this observable is built.
        return Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                List<T> kept = new ArrayList<>();
                synchronized (stickyEvents) {
                    Iterator<Object> it = stickyEvents.values().iterator();
                    while (it.hasNext()) {
                        Object event = it.next();
                        // isInstance also matches subclasses, so a supertype receives every kept
                        // event of its subtypes.
                        if (eventType.isInstance(event)) {
                            kept.add(eventType.cast(event));
                        }
                    }
                }
                // The copy lets subscribers run after the lock is released.
                return bus.ofType(eventType).startWith(kept);
            }
        });
    }

    private static Object stickyKey(Object event) {
        if (event instanceof RxKeyEvent) {
            // All keyed events share one class, so the key tells them apart; an event with the
            // same key replaces the older one.
            return RxKeyEvent.class.getName() + ":" + ((RxKeyEvent) event).getKey();
        }
        return event == null ? null : event.getClass();
    }
}
