package com.common.rxbus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the subscriptions of one screen (requests and bus registrations) so they can all be
 * dropped together when the screen goes away.
 */
public class RxManager {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        // Anything added to an unsubscribed composite is unsubscribed at once, so a new composite
        // is started.
        if (subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    /**
     * Unsubscribes everything added so far; the manager can be used again afterwards.
     */
    public void clear() {
        // clear, unlike unsubscribe, leaves the composite open for later adds.
        subscriptions.clear();
    }
}
