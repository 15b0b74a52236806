package com.common.rxbus.postevent;

import com.common.retrofit.entity.params.MedicationSearchParams;

/**
 * The medication filter (distance, price order, category) chosen in the filter drawer.
 */
public class MedicationSearchBeanEvent {

    private final MedicationSearchParams bean;

    /**
     * Holds the params object as given, not a copy; null is not rejected here.
     */
    public MedicationSearchBeanEvent(MedicationSearchParams bean) {
        this.bean = bean;
    }

    public MedicationSearchParams getBean() {
        return bean;
    }
}
