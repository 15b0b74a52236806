package com.welrara.medicationuser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrara.medicationuser.common.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Test helpers: the backend stand-in on a free port with the app's base URL pointed at it, and a bounded wait
 * for replies that land on the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static BackendServer startBackend() {
        // Port 0 picks a free port. backend.url is set before any screen is built, so the app
        // talks to this server.
        BackendServer server = BackendServer.start(0);
        System.setProperty("backend.url", server.url());
        return server;
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, because the server answers on real threads that the
        // looper's idle time does not advance.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle() runs only what is already queued. A reply posted later from another thread
            // needs another pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            try {
                // Gives the server and network threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Scrolls to the list's end and lets the scroll settle there (a settled scroll at the end loads more). */
    public static void loadMore(RecyclerView list) {
        // Needs an adapter with at least one item; an empty list would give position -1.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A one-pixel nudge makes a scroll that settles at the end.
        list.smoothScrollBy(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The texts of the visible views under the activity's window, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Signs in through the real sign-in screen (phone-state permission granted) and waits until it closes;
     * the signed-in user is then stored in DataCenter. Seeded users: 13800000001 (verified) and 13800000002,
     * both with the password abc123.
     */
    public static void signIn(String phone, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ev_account)).setText(phone);
        ((EditText) login.findViewById(R.id.ev_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Fails after ten seconds if sign-in is refused and the screen stays open.
        waitUntil(login::isFinishing);
    }

    /** The activity the given one started last, or null. */
    public static Intent nextStarted(Activity activity) {
        // Removes the intent it returns: repeated calls give the others, then null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
