/*
 * Builds a title bar in code: a left and a right button row pinned to the edges, a centered title,
 * and a middle area stretched between the two rows for a custom view. The title and the middle
 * area take turns. The middle area's setVisibility override sets the title's visibility on each
 * change, so callers only toggle the middle area. Buttons and custom views are detached from any
 * earlier parent before being added, so the same view can be moved in again.
 */
package com.common.widget.navigation;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.common.R;
import com.common.utils.SizeUtils;

/**
 * The title bar: buttons on the left and on the right, and in the middle either the title or a
 * custom view (e.g. a search box). While the middle view is shown the title is hidden; setting a
 * title hides the middle view.
 */
public class NavigationBar extends RelativeLayout {

    private LinearLayout leftMenuBar;
    private LinearLayout rightMenuBar;
    private TextView titleView;
    private CenterMenuBar centerMenuBar;

    public NavigationBar(Context context) {
        super(context);
        init(context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The super constructor has already applied any background from XML attributes, so the
        // accent color is only a default.
        if (getBackground() == null) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.common_accent));
        }
        setMinimumHeight((int) SizeUtils.dp2px(context, 48));
        int gap = (int) SizeUtils.dp2px(context, 4);

        leftMenuBar = new LinearLayout(context);
        // Ids are generated before the middle area is added, because its RIGHT_OF and LEFT_OF
        // rules point at these two rows.
        leftMenuBar.setId(View.generateViewId());
        leftMenuBar.setOrientation(LinearLayout.HORIZONTAL);
        leftMenuBar.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        leftMenuBar.setPadding(gap, 0, gap, 0);
        addView(leftMenuBar, leftParams);

        rightMenuBar = new LinearLayout(context);
        rightMenuBar.setId(View.generateViewId());
        rightMenuBar.setOrientation(LinearLayout.HORIZONTAL);
        rightMenuBar.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        rightMenuBar.setPadding(gap, 0, gap, 0);
        addView(rightMenuBar, rightParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The title is centered on the whole bar, not between the button rows, so a long title is
        // cut at 220dp with an end ellipsis rather than growing across the bar.
        titleView.setMaxWidth((int) SizeUtils.dp2px(context, 220));
        titleView.setVisibility(GONE);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        centerMenuBar = new CenterMenuBar(context);
        centerMenuBar.setGravity(Gravity.CENTER_VERTICAL);
        centerMenuBar.setVisibility(GONE);
        LayoutParams centerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Stretches between the rows: with a 60dp left row and an 80dp right row on a 360dp bar,
        // the middle area gets 220dp.
        centerParams.addRule(RIGHT_OF, leftMenuBar.getId());
        centerParams.addRule(LEFT_OF, rightMenuBar.getId());
        centerParams.addRule(CENTER_VERTICAL);
        addView(centerMenuBar, centerParams);
    }

    /**
     * Shows the title (and hides the middle view).
     */
    public void setAppWidgeTitle(String title) {
        // The text is set before the middle area is hidden so the override sees it. The explicit
        // VISIBLE after that shows the title even when the text is empty, which the override alone
        // would leave GONE.
        titleView.setText(title);
        centerMenuBar.setVisibility(GONE);
        titleView.setVisibility(VISIBLE);
    }

    /**
     * Shows the view in the middle, in place of the title.
     */
    public void setCenterView(View view) {
        centerMenuBar.removeAllViews();
        // A view can have only one parent, and adding one that still has a parent throws
        // IllegalStateException, so it is removed from its old parent first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        centerMenuBar.addView(view, params);
        centerMenuBar.setVisibility(VISIBLE);
    }

    public void setLeftMenu(WidgetButton button) {
        // Clearing first keeps one button on this side; setRightMenus builds a row of several.
        leftMenuBar.removeAllViews();
        addMenu(leftMenuBar, button);
    }

    public void setRightMenu(WidgetButton button) {
        rightMenuBar.removeAllViews();
        addMenu(rightMenuBar, button);
    }

    /**
     * Puts the buttons on the right, in order.
     */
    public void setRightMenus(WidgetButton[] buttons) {
        rightMenuBar.removeAllViews();
        if (buttons != null) {
            for (WidgetButton button : buttons) {
                addMenu(rightMenuBar, button);
            }
        }
    }

    public LinearLayout getRightMenuBar() {
        return rightMenuBar;
    }

    public RelativeLayout getRlCenterMenuBar() {
        return centerMenuBar;
    }

    /**
     * A null button is skipped, so a null in setRightMenus' array leaves no gap.
     */
    private static void addMenu(LinearLayout bar, WidgetButton button) {
        if (button == null) {
            return;
        }
        if (button.getParent() instanceof ViewGroup) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
        bar.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The middle area; the title shows only while this is not visible.
     */
    private class CenterMenuBar extends RelativeLayout {

        CenterMenuBar(Context context) {
            super(context);
        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            if (titleView != null) {
                boolean hasTitle = titleView.getText() != null && titleView.getText().length() > 0;
                // A shown middle area always hides the title; a hidden one shows the title only
                // when it has text. For example, hiding the middle area before any title is set
                // leaves both hidden.
                titleView.setVisibility(visibility != VISIBLE && hasTitle ? VISIBLE : GONE);
            }
        }
    }
}
