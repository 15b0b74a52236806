package com.welrara.medicationuser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.common.retrofit.entity.DataCenter;
import com.common.widget.recyclerview.refresh.recycleview.XRecyclerView;
import com.welrara.medicationuser.common.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/**
 * The start command (README): runs the launcher with the backend stand-in up and prints what each screen shows.
 * With -Dstart.user=PHONE/PASSWORD it signs in through the sign-in screen and prints the main screen.
 * Not a test of the default run (its name doesn't end in Test).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a tall screen, so that the printout reaches the home tab's first list rows
public class StartApp {

    @Test
    public void start() {
        BackendServer server = TestSupport.startBackend();
        System.out.println("backend stand-in: " + server.url());
        try {
            DataCenter.deleteLoginDataInfo();
            Activity screen = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
            // Empty by default. Without a "/" nothing is signed in.
            String user = System.getProperty("start.user", "");
            // Splits at the first "/", so "13800000001/abc123" gives that phone and abc123, and
            // the password may itself contain "/".
            if (screen instanceof LoginActivity && user.contains("/")) {
                // The location permissions let the home tab get the location fix its pharmacy
                // request waits for.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                        "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
                ((EditText) screen.findViewById(R.id.ev_account)).setText(user.substring(0, user.indexOf('/')));
                ((EditText) screen.findViewById(R.id.ev_password)).setText(user.substring(user.indexOf('/') + 1));
                screen.findViewById(R.id.btn_login).performClick();
                Activity login = screen;
                // Ends on whichever comes first: the screen closes, it starts another, or a toast
                // shows.
                TestSupport.waitUntil(() -> login.isFinishing() || shadowOf(login).peekNextStartedActivity() != null
                        || ShadowToast.getLatestToast() != null);
                // The screen is still open, so sign-in was refused. Print why instead of
                // following.
                if (!login.isFinishing()) {
                    System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                } else {
                    follow(login);
                }
            }
        } finally {
            // Stopped even when a step throws.
            server.stop();
        }
    }

    /** Opens the activity the given one started, prints its texts, and returns it. */
    private static Activity follow(Activity from) {
        Intent next = TestSupport.nextStarted(from);
        if (next == null) {
            // Returns the same screen when nothing was started, so the caller can test its type.
            return from;
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) shadowOf(next).getIntentClass();
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        if (screen instanceof MainActivity) {
            // The home tab asks for the nearby pharmacies after the location fix: print once they (or a refusal) show.
            // Its list always holds three positions besides the rows: the refresh header, its header view, the footer.
            XRecyclerView nearby = screen.findViewById(R.id.recyclerview);
            TestSupport.waitUntil(() -> nearby.getAdapter() != null && nearby.getAdapter().getItemCount() > 3
                    || ShadowToast.getLatestToast() != null);
        }
        // Lets delayed UI work run for a second of looper time before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : TestSupport.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
        return screen;
    }
}
