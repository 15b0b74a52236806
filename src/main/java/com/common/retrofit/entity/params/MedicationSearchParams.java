/*
 * Collects medicine search options: a searchName, the int fields type, isAsc, startPage, disType
 * and priceType, a medicineTypeId, and a shopId. Everything is set through setters with no
 * explicit constructor, so each int not set stays 0 and each string stays null.
 */
package com.common.retrofit.entity.params;

import com.common.utils.StringUtils;

public class MedicationSearchParams {
    private String searchName;
    private int type;
    private int isAsc;
    private int startPage;
    private int disType;
    private int priceType;
    private String medicineTypeId;
    private String shopId;

    public void setType(int type) {
        this.type = type;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }



    public void setIsAsc(int isAsc) {
        this.isAsc = isAsc;
    }

    public void setStartPage(int startPage) {
        this.startPage = startPage;
    }

    public void setDisType(int disType) {
        this.disType = disType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setMedicineTypeId(String medicineTypeId) {
        this.medicineTypeId = medicineTypeId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getSearchName() {
        return searchName;
    }
    public int getIsAsc() {
        return isAsc;
    }

    public int getStartPage() {
        return startPage;
    }

    public int getDisType() {
        return disType;
    }

    public int getPriceType() {
        return priceType;
    }

    /**
     * Only this getter goes through StringUtils.nullToStr; getSearchName and getShopId return
     * their fields as stored, null included.
     */
    public String getMedicineTypeId() {
        return StringUtils.nullToStr(medicineTypeId);
    }

    public String getShopId() {
        return shopId;
    }

    public int getType() {
        return type;
    }
}
