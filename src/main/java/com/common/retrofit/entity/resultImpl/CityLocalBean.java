/*
 * Holds a list of CityEntity records in RECORD, with a getter and setter, and implements the
 * pickerview library's IPickerViewData interface.
 */
package com.common.retrofit.entity.resultImpl;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class CityLocalBean implements IPickerViewData {
    private List<CityEntity> RECORD;


    public void setRECORD(List<CityEntity> RECORD) {
        this.RECORD = RECORD;
    }

    public List<CityEntity> getRECORD() {
        return RECORD;
    }

    @Override
    public String getPickerViewText() {
        return null;
    }
}
