/*
 * Holds a review: medicine and shop ids, three int scores, a message and an image string. There
 * are only setters and no explicit constructor, so each int left unset stays 0 and each string
 * stays null.
 */
package com.common.retrofit.entity.params;

public class CommentIdParams {
    private int medicineId;

    public void setMedicineId(int medicineId) {
        this.medicineId = medicineId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setServiceScore(int serviceScore) {
        this.serviceScore = serviceScore;
    }

    public void setDispatcScore(int dispatcScore) {
        this.dispatcScore = dispatcScore;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setImg(String img) {
        this.img = img;
    }

    private int shopId;
    private int score;
    private int serviceScore;
    private int dispatcScore;
    private String message;
    private String img;

}
