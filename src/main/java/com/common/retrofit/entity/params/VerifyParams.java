/*
 * Holds six strings set by one constructor; because every argument is a String, the compiler
 * cannot catch arguments passed in the wrong order.
 */
package com.common.retrofit.entity.params;

public class VerifyParams {
    private String name;
    private String idcard;
    private String imgPath;
    private String cardFace;
    private String cardBack;
    private String card;

    public VerifyParams(String name, String idcard, String imgPath, String cardFace, String cardBack, String card) {
        this.name = name;
        this.idcard = idcard;
        this.imgPath = imgPath;
        this.cardFace = cardFace;
        this.cardBack = cardBack;
        this.card = card;
    }
}
