/*
 * Constants that implementers share: text, size, colour, alpha range, vertical offsets and
 * duration.
 */
package com.welrara.medicationuser.mine.question.zone.zone;

import com.welrara.medicationuser.R;

public interface IGoodView {
    String TEXT = "";

    float FROM_ALPHA = 1.0f;

    float TO_ALPHA = 0.0f;

    int TEXT_SIZE = 16;

    int DISTANCE = 60;

    int TO_Y_DELTA = 60;

    int FROM_Y_DELTA = 0;

    int DURATION = 800;

    /**
     * This is a colour resource id, not a colour value.
     */
    int TEXT_COLOR = R.color.black;

}
