/*
 * Checks sticky behaviour on the shared default RxBus. RxKeyEvent stickies are kept one per key
 * with the newest value, and other sticky events are kept one per class. Plain posts are never
 * replayed. Both sticky and plain subscriptions receive posts made after they subscribe.
 */
package com.common.rxbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.common.rxbus.postevent.ClothSearchBeanEvent;
import com.common.rxbus.postevent.RxKeyEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class RxBusTest {

    @Test
    public void stickyEventsReachALateSubscriberNewestPerKeyAndPlainPostsDoNot() {
        RxBus bus = RxBus.getDefault();
        // Keys of this test only: the bus is shared by the whole JVM.
        String prefix = "T" + System.nanoTime() + "_";
        bus.postSticky(new RxKeyEvent(prefix + "ID", 1));
        bus.postSticky(new RxKeyEvent(prefix + "CONTENT", "说明书"));
        bus.postSticky(new RxKeyEvent(prefix + "ID", 2));
        bus.post(new RxKeyEvent(prefix + "PLAIN", "gone"));

        List<String> sticky = new ArrayList<>();
        // record keeps only this test's keys, with the prefix stripped, as KEY=value strings; the
        // expected list puts CONTENT before ID even though ID was posted first.
        Subscription s1 = record(bus.toObservableSticky(RxKeyEvent.class), prefix, sticky);
        List<String> live = new ArrayList<>();
        Subscription s2 = record(bus.toObservable(RxKeyEvent.class), prefix, live);
        assertEquals("one per key, the newest; the plain post is not kept",
                Arrays.asList("CONTENT=说明书", "ID=2"), sticky);
        assertEquals("a plain subscription replays nothing", Collections.emptyList(), live);

        // A plain post made after subscribing reaches both subscriptions and is appended after any
        // replayed entries.
        bus.post(new RxKeyEvent(prefix + "PLAIN", "now"));
        assertEquals(Arrays.asList("CONTENT=说明书", "ID=2", "PLAIN=now"), sticky);
        assertEquals(Arrays.asList("PLAIN=now"), live);
        s1.unsubscribe();
        s2.unsubscribe();

        // Other events are kept one per class.
        bus.postSticky(new ClothSearchBeanEvent(null));
        ClothSearchBeanEvent newer = new ClothSearchBeanEvent(null);
        bus.postSticky(newer);
        final List<ClothSearchBeanEvent> all = new ArrayList<>();
        bus.toObservableSticky(ClothSearchBeanEvent.class).subscribe(new Action1<ClothSearchBeanEvent>() {
            @Override
            public void call(ClothSearchBeanEvent e) {
                all.add(e);
            }
        }).unsubscribe();
        assertEquals("only the newest", 1, all.size());
        assertSame(newer, all.get(0));
    }

    private static Subscription record(Observable<RxKeyEvent> events, final String prefix, final List<String> out) {
        return events.subscribe(new Action1<RxKeyEvent>() {
            @Override
            public void call(RxKeyEvent e) {
                // Keys from other tests or earlier events on the shared bus are ignored here.
                if (e.getKey().startsWith(prefix)) {
                    out.add(e.getKey().substring(prefix.length()) + "=" + e.getValue());
                }
            }
        });
    }
}
