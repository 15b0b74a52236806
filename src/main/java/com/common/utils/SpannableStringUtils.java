/*
 * Collects text pieces into one SpannableStringBuilder. The builder holds the pending piece and
 * its style, and each append or create flushes that piece with its color and bold spans before the
 * next piece starts. create returns the shared builder itself, so anything appended afterwards
 * goes into the same object.
 */
package com.common.utils;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

/**
 * Builds styled text piece by piece: each setter styles the piece started last by
 * {@link #getBuilder(CharSequence)} or {@link Builder#append(CharSequence)}.
 * <pre>getBuilder("3").setForegroundColor(blue).append("/20").create()</pre>
 */
public class SpannableStringUtils {

    private SpannableStringUtils() {
    }

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {

        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        private CharSequence text;
        /**
         * Integer so that null can mean no color for the current piece; any int, even 0, counts as
         * a color.
         */
        private Integer foregroundColor;
        private boolean bold;

        private Builder(CharSequence text) {
            this.text = text == null ? "" : text;
        }

        public Builder setForegroundColor(int color) {
            foregroundColor = color;
            return this;
        }

        public Builder setBold() {
            bold = true;
            return this;
        }

        /**
         * Ends the current piece and starts a new, unstyled one.
         */
        public Builder append(CharSequence text) {
            flush();
            this.text = text == null ? "" : text;
            return this;
        }

        public SpannableStringBuilder create() {
            flush();
            return builder;
        }

        private void flush() {
            // Text is null right after a flush, so a second create adds nothing twice.
            if (text == null) {
                return;
            }
            // The span range covers only this piece: for "3" then "/20", the color set on "3"
            // spans 0 to 1 and "/20" fills 1 to 4 unstyled.
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            if (foregroundColor != null) {
                // EXCLUSIVE_EXCLUSIVE keeps the span from spreading onto text appended later at
                // either edge.
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (bold) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Reset so the next piece starts unstyled.
            text = null;
            foregroundColor = null;
            bold = false;
        }
    }
}
