/*
 * Holds one image record: a medicine id, a picture id and a picture string. Only getPic passes its
 * value through StringUtils.nullToStr; the two int getters return what was set, or 0 if never set.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

@SuppressWarnings("all")
public class MedicalImageBean {
    private int medicineId;
    private int medicinePicId;
    private String pic;

    public void setMedicineId(int medicineId) {
        this.medicineId = medicineId;
    }

    public void setMedicinePicId(int medicinePicId) {
        this.medicinePicId = medicinePicId;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getMedicineId() {
        return medicineId;
    }

    public int getMedicinePicId() {
        return medicinePicId;
    }

    public String getPic() {
        return StringUtils.nullToStr(pic);
    }
}
