/*
 * Carries one medicine listing, mixing product text, shop data, stock counts and scores, and can
 * be passed between Android components inside a Parcel. Data enters either through the setters,
 * starting from the empty public constructor, or through CREATOR, which rebuilds an instance by
 * reading a Parcel in exactly the order writeToParcel wrote it. That shared order, not the order
 * in which fields are declared, is the contract. Most String getters pass their values through
 * StringUtils.nullToStr, while medicineno, price and shopPrice come back as stored.
 */
package com.common.retrofit.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.utils.StringUtils;

@SuppressWarnings("all")
public class MedicationBean implements Parcelable {

    private String accessNum;
    private String component;
    private String content;
    private int createTime;
    private String disabledPeople;
    private String dosage;
    private String expiryDate;
    private String indication;
    /**
     * lat and lng are whole ints here, so they are carried with writeInt/readInt and hold no
     * fractional part.
     */
    private int lat;
    private int lng;
    private int medicineId;
    private String medicineno;
    private String name;
    private String notice;
    private String pic;
    private String price;
    private String producer;
    private int score;
    private int sellNum;
    private int shippingType;
    private String shopName;
    private String shopPrice;
    private String sideEffect;
    private int sort;
    private String specification;
    private int status;
    private int stock;
    private int stockNum;
    private int updateTime;
    private String distance;
    private int collectionNum;
    private int isSee;
    /**
     * The only float field; it is the one value carried with writeFloat/readFloat, and the Parcel
     * constructor must read it at the same position.
     */
    private float praiseScore;
    private String shareUrl;
    private int shopId;
    private int totalNum;
    /**
     * Leaves every field at its Java default (0, 0f or null) for the setters to fill.
     */
    public MedicationBean() {
    }

    /**
     * Reads values back in the same sequence writeToParcel uses, one read per write, with the
     * matching type at each step. Swapping two reads, or adding a field on only one side, shifts
     * every later value. For example, a readInt placed where a String was written makes that value
     * and every one after it come out wrong.
     */
    protected MedicationBean(Parcel in) {
        accessNum = in.readString();
        component = in.readString();
        content = in.readString();
        createTime = in.readInt();
        disabledPeople = in.readString();
        // distance is read sixth, straight after disabledPeople, to match its write position, even
        // though the field is declared after updateTime.
        distance = in.readString();
        dosage = in.readString();
        expiryDate = in.readString();
        indication = in.readString();
        lat = in.readInt();
        lng = in.readInt();
        medicineId = in.readInt();
        medicineno = in.readString();
        name = in.readString();
        notice = in.readString();
        pic = in.readString();
        price = in.readString();
        producer = in.readString();
        score = in.readInt();
        sellNum = in.readInt();
        shippingType = in.readInt();
        shopName = in.readString();
        shopPrice = in.readString();
        sideEffect = in.readString();
        sort = in.readInt();
        specification = in.readString();
        status = in.readInt();
        stock = in.readInt();
        stockNum = in.readInt();
        updateTime = in.readInt();
        // The last six values, from collectionNum to totalNum, follow updateTime on both sides in
        // the same order; a new field must be appended at the same point in both methods.
        collectionNum = in.readInt();
        isSee = in.readInt();
        praiseScore = in.readFloat();
        shareUrl = in.readString();
        shopId = in.readInt();
        totalNum = in.readInt();
    }

    /**
     * Android looks up this public static field named CREATOR to unmarshal a MedicationBean, so
     * its name and its static final modifiers must stay as they are.
     */
    public static final Creator<MedicationBean> CREATOR = new Creator<MedicationBean>() {
        @Override
        public MedicationBean createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which does all the reading.
            return new MedicationBean(in);
        }

        @Override
        public MedicationBean[] newArray(int size) {
            // Allocates an array of the requested size whose slots are all null; the framework
            // fills them.
            return new MedicationBean[size];
        }
    };

    public void setAccessNum(String accessNum) {
        this.accessNum = accessNum;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setDisabledPeople(String disabledPeople) {
        this.disabledPeople = disabledPeople;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setIndication(String indication) {
        this.indication = indication;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public void setLng(int lng) {
        this.lng = lng;
    }

    public void setMedicineId(int medicineId) {
        this.medicineId = medicineId;
    }

    public void setMedicineno(String medicineno) {
        this.medicineno = medicineno;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSellNum(int sellNum) {
        this.sellNum = sellNum;
    }

    public void setShippingType(int shippingType) {
        this.shippingType = shippingType;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setSideEffect(String sideEffect) {
        this.sideEffect = sideEffect;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public String getAccessNum() {
        return StringUtils.nullToStr(accessNum);
    }

    public String getComponent() {
        return StringUtils.nullToStr(component);
    }

    public String getContent() {
        return StringUtils.nullToStr(content);
    }

    public int getCreateTime() {
        return createTime;
    }

    public String getDisabledPeople() {
        return StringUtils.nullToStr(disabledPeople);
    }

    public String getDistance() {
        return StringUtils.nullToStr(distance);
    }

    public String getDosage() {
        return StringUtils.nullToStr(dosage);
    }

    public String getExpiryDate() {
        return StringUtils.nullToStr(expiryDate);
    }

    public String getIndication() {
        return StringUtils.nullToStr(indication);
    }

    public int getLat() {
        return lat;
    }

    public int getLng() {
        return lng;
    }

    public int getMedicineId() {
        return medicineId;
    }

    public String getMedicineno() {
        // Returns the raw field, so it can be null, unlike name and most other String getters.
        return medicineno;
    }

    public String getName() {
        return StringUtils.nullToStr(name);
    }

    public String getNotice() {
        return StringUtils.nullToStr(notice);
    }

    public String getPic() {
        return StringUtils.nullToStr(pic);
    }

    public String getPrice() {
        // price and shopPrice are kept and returned as Strings as stored, with no nullToStr pass
        // and no numeric conversion; callers that do arithmetic must parse them and handle null.
        return price;
    }

    public String getProducer() {
        return StringUtils.nullToStr(producer);
    }

    public int getScore() {
        return score;
    }

    public int getSellNum() {
        return sellNum;
    }

    public int getShippingType() {
        return shippingType;
    }

    public String getShopName() {
        return StringUtils.nullToStr(shopName);
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public String getSideEffect() {
        return StringUtils.nullToStr(sideEffect);
    }

    public int getSort() {
        return sort;
    }

    public String getSpecification() {
        return StringUtils.nullToStr(specification);
    }

    public int getStatus() {
        return status;
    }

    public int getStock() {
        return stock;
    }

    public int getStockNum() {
        return stockNum;
    }

    public int getUpdateTime() {
        return updateTime;
    }


    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public void setIsSee(int isSee) {
        this.isSee = isSee;
    }

    public void setPraiseScore(float praiseScore) {
        this.praiseScore = praiseScore;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public int getIsSee() {
        return isSee;
    }

    public float getPraiseScore() {
        return praiseScore;
    }

    public String getShareUrl() {
        return StringUtils.nullToStr(shareUrl);
    }

    public int getShopId() {
        return shopId;
    }

    public int getTotalNum() {
        return totalNum;
    }

    /**
     * Returns 0, meaning the written contents include no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence defines the Parcel layout, and the Parcel constructor reads it back
        // positionally. Every one of the 36 fields is written exactly once: Strings with
        // writeString, ints with writeInt and praiseScore with writeFloat. Any change here must be
        // mirrored there.
        dest.writeString(accessNum);
        dest.writeString(component);
        dest.writeString(content);
        dest.writeInt(createTime);
        dest.writeString(disabledPeople);
        // Written sixth to match the read in the Parcel constructor, not according to where the
        // field is declared.
        dest.writeString(distance);
        dest.writeString(dosage);
        dest.writeString(expiryDate);
        dest.writeString(indication);
        dest.writeInt(lat);
        dest.writeInt(lng);
        dest.writeInt(medicineId);
        dest.writeString(medicineno);
        dest.writeString(name);
        dest.writeString(notice);
        dest.writeString(pic);
        dest.writeString(price);
        dest.writeString(producer);
        dest.writeInt(score);
        dest.writeInt(sellNum);
        dest.writeInt(shippingType);
        dest.writeString(shopName);
        dest.writeString(shopPrice);
        dest.writeString(sideEffect);
        dest.writeInt(sort);
        dest.writeString(specification);
        dest.writeInt(status);
        dest.writeInt(stock);
        dest.writeInt(stockNum);
        dest.writeInt(updateTime);
        dest.writeInt(collectionNum);
        dest.writeInt(isSee);
        dest.writeFloat(praiseScore);
        dest.writeString(shareUrl);
        dest.writeInt(shopId);
        dest.writeInt(totalNum);
    }
}
