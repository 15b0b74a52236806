/*
 * Has two constructors. One sets only cloShopCartIds; the other sets clothesId, color, size and
 * num. Whatever a constructor skips stays null.
 */
package com.common.retrofit.entity.params;

public class CloCartParams {
    public CloCartParams(String cloShopCartIds) {
        this.cloShopCartIds = cloShopCartIds;
    }
    private String clothesId;
    private String color;
    private String size;
    private String num;

    private String cloShopCartIds;

    public CloCartParams(String clothesId, String color, String size, String num) {
        this.clothesId = clothesId;
        this.color = color;
        this.size = size;
        this.num = num;
    }
}
