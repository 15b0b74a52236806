package com.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Status bar styling.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Dark status bar icons on a white bar when dark is true; light icons otherwise.
     */
    public static void setTextColorStatusBar(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        // A translucent status bar would override the colour set here.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor has no effect without this flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            window.setStatusBarColor(Color.WHITE);
            // LIGHT_STATUS_BAR draws dark icons and works from API 23.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Only the light-bar bit changes; the bar colour and the other flags stay as they
            // were.
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * A transparent status bar with the content drawn behind it.
     */
    public static void translateStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN lays content out under the bar, and LAYOUT_STABLE keeps insets steady
        // when the bars change.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Colours the status bar of a screen whose root is a drawer layout; alpha (0 to 255) darkens
     * the colour.
     */
    public static void setColorForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int color, int alpha) {
        int shown = darken(color, alpha);
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(shown);
        // The drawer paints its own status bar area, so it needs the colour too.
        drawerLayout.setStatusBarBackgroundColor(shown);
    }

    private static int darken(int color, int alpha) {
        // An alpha of 0 or less leaves the colour unchanged.
        if (alpha <= 0) {
            return color;
        }
        // For example, alpha 51 keeps 80%, so red 200 becomes 160. Values over 255 act as 255 and
        // give black, and the result is always opaque.
        float keep = 1 - Math.min(alpha, 255) / 255f;
        return Color.argb(255, (int) (Color.red(color) * keep), (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep));
    }
}
