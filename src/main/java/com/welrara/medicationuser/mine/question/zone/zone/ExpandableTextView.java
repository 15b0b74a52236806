package com.welrara.medicationuser.mine.question.zone.zone;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.utils.ResourceUtils;
import com.common.utils.SizeUtils;
import com.welrara.medicationuser.R;

/**
 * A text that shows at most {@link #COLLAPSED_LINES} lines; when it is longer a "全文" link below
 * it opens the whole text and then reads "收起" to close it again. Each new text starts closed.
 */
public class ExpandableTextView extends LinearLayout {

    private static final int COLLAPSED_LINES = 4;

    private final TextView contentView;
    private final TextView toggleView;
    /**
     * Collapsed by default, matching what setText restores.
     */
    private boolean collapsed = true;
    /** Set when the text or the state changed, so the next measure checks the line count again. */
    private boolean relayout;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setTextColor(ResourceUtils.getColor(context, R.color.normal_text_color));
        contentView.setLineSpacing(SizeUtils.dp2px(context, 2), 1f);
        // Once a collapsed text is cut, its fourth line ends with an ellipsis.
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        toggleView = new TextView(context);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toggleView.setTextColor(ResourceUtils.getColor(context, R.color.base_color));
        toggleView.setPadding(0, (int) SizeUtils.dp2px(context, 4), 0, 0);
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping alone would not redraw; relayout makes the next measure apply the new
                // limit and link text.
                collapsed = !collapsed;
                relayout = true;
                requestLayout();
            }
        });
        addView(toggleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        // A new text always starts closed, even if the previous one was open.
        collapsed = true;
        relayout = true;
        contentView.setText(text);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a change the plain measure is enough. While the view is gone the flag stays set,
        // so the check runs once it is shown.
        if (!relayout || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Cleared first, so the two measures below happen once per change, not on every layout
        // pass.
        relayout = false;
        // Measure the whole text first to learn how many lines it takes.
        toggleView.setVisibility(GONE);
        // The limit is removed before counting; otherwise a collapsed text could report only the
        // lines it was allowed to show.
        contentView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Four lines or fewer: the whole text stays with no link. Five or more get 全文 or 收起.
        if (contentView.getLineCount() <= COLLAPSED_LINES) {
            return;
        }
        // When expanded, the unlimited setting from above stays in place.
        if (collapsed) {
            contentView.setMaxLines(COLLAPSED_LINES);
        }
        toggleView.setText(collapsed ? "全文" : "收起");
        toggleView.setVisibility(VISIBLE);
        // Measured again so the size includes the line limit and the now visible link.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
