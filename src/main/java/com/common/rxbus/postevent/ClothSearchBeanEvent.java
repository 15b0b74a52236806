package com.common.rxbus.postevent;

import com.common.retrofit.entity.params.ClothSearchParams;

/**
 * The clothing filter (price range, brand, category) chosen in the filter drawer.
 */
public class ClothSearchBeanEvent {

    private final ClothSearchParams bean;

    /**
     * Holds the same params object it is given, not a copy; null is passed through.
     */
    public ClothSearchBeanEvent(ClothSearchParams bean) {
        this.bean = bean;
    }

    public ClothSearchParams getBean() {
        return bean;
    }
}
