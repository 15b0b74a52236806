/*
 * Holds a record of address parts, coordinates, counts, a score, up to four extra picture strings,
 * two flags and a share link, as a mutable bean that Android can pass between components as a
 * Parcelable. Parceling is a matched pair: writeToParcel writes all thirty fields in one fixed
 * order, the Parcel constructor reads them back in that order, and CREATOR rebuilds instances for
 * the platform. Most String getters pass through StringUtils.nullToStr; getPhone returns the raw
 * field and getFavorablRate substitutes "0%" for an empty rate.
 */
package com.common.retrofit.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.utils.EmptyUtils;
import com.common.utils.StringUtils;

public class StoreBean implements Parcelable{

    private String address;
    private int allowance;
    private String area;
    private String certificatepic;
    private int collectionNum;
    private String county;
    private long createTime;
    private String desc;
    /**
     * distance is kept as text and never parsed here, so any formatting comes from whoever sets
     * it.
     */
    private String distance;
    private int id;
    /**
     * lat and lng default to 0.0 when never set, so an unset pair cannot be told apart from a
     * stored 0.0.
     */
    private double lat;
    private double lng;
    private int medicineNum;
    private String name;
    private String pic;
    private int platformId;
    private String province;
    private int score;
    private String serviceContent;
    private String shoppic1;
    private String shoppic2;
    private String shoppic3;
    private String shoppic4;
    private int sort;
    /**
     * status and isCollection travel through the parcel as a single byte each, 1 for true and 0
     * for false.
     */
    private boolean status;
    private int updateTime;
    private String phone;
    private String favorablRate;
    private boolean isCollection;
    private String shareUrl;

    /**
     * Reads strings, ints, a long, doubles and bytes interleaved exactly as writeToParcel writes
     * them; moving one read, e.g. taking favorablRate after id, would hand the id's int bytes to a
     * string read and shift all later fields.
     */
    protected StoreBean(Parcel in) {
        address = in.readString();
        allowance = in.readInt();
        area = in.readString();
        certificatepic = in.readString();
        collectionNum = in.readInt();
        county = in.readString();
        createTime = in.readLong();
        desc = in.readString();
        distance = in.readString();
        favorablRate = in.readString();
        id = in.readInt();
        lat = in.readDouble();
        lng = in.readDouble();
        medicineNum = in.readInt();
        name = in.readString();
        pic = in.readString();
        platformId = in.readInt();
        province = in.readString();
        score = in.readInt();
        serviceContent = in.readString();
        shoppic1 = in.readString();
        shoppic2 = in.readString();
        shoppic3 = in.readString();
        shoppic4 = in.readString();
        sort = in.readInt();
        // Any nonzero byte counts as true, matching the 1 written for true; 0 gives false.
        status = in.readByte() != 0;
        updateTime = in.readInt();
        isCollection = in.readByte() != 0;
        phone = in.readString();
        shareUrl = in.readString();
    }

    public String getShareUrl() {
        return StringUtils.nullToStr(shareUrl);
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Required static creator the platform finds by name; createFromParcel delegates to the Parcel
     * constructor, newArray gives an array of the requested size with every slot null.
     */
    public static final Creator<StoreBean> CREATOR = new Creator<StoreBean>() {
        @Override
        public StoreBean createFromParcel(Parcel in) {
            return new StoreBean(in);
        }

        @Override
        public StoreBean[] newArray(int size) {
            return new StoreBean[size];
        }
    };

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAllowance(int allowance) {
        this.allowance = allowance;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCertificatepic(String certificatepic) {
        this.certificatepic = certificatepic;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setMedicineNum(int medicineNum) {
        this.medicineNum = medicineNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }

    public void setShoppic1(String shoppic1) {
        this.shoppic1 = shoppic1;
    }

    public void setShoppic2(String shoppic2) {
        this.shoppic2 = shoppic2;
    }

    public void setShoppic3(String shoppic3) {
        this.shoppic3 = shoppic3;
    }

    public void setShoppic4(String shoppic4) {
        this.shoppic4 = shoppic4;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(boolean status ) {
        this.status = status;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public String getAddress() {
        return StringUtils.nullToStr(address);
    }

    public int getAllowance() {
        return allowance;
    }

    public String getArea() {
        return StringUtils.nullToStr(area);
    }

    public String getCertificatepic() {
        return StringUtils.nullToStr(certificatepic);
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public String getCounty() {
        return StringUtils.nullToStr(county);
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return StringUtils.nullToStr(desc);
    }

    public String getDistance() {
        return StringUtils.nullToStr(distance);
    }

    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getMedicineNum() {
        return medicineNum;
    }

    public String getName() {
        return StringUtils.nullToStr(name);
    }

    public String getPic() {
        return StringUtils.nullToStr(pic);
    }

    public int getPlatformId() {
        return platformId;
    }

    public String getProvince() {
        return StringUtils.nullToStr(province);
    }

    public int getScore() {
        return score;
    }

    public String getServiceContent() {
        return StringUtils.nullToStr(serviceContent);
    }

    public String getShoppic1() {
        return StringUtils.nullToStr(shoppic1);
    }

    public String getShoppic2() {
        return StringUtils.nullToStr(shoppic2);
    }

    public String getShoppic3() {
        return StringUtils.nullToStr(shoppic3);
    }

    public String getShoppic4() {
        return StringUtils.nullToStr(shoppic4);
    }

    public int getSort() {
        return sort;
    }

    public boolean getStatus() {
        return status;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Unlike most string getters here, this returns the field without StringUtils.nullToStr, so
     * callers get whatever was stored, null included.
     */
    public String getPhone() {
        return phone;
    }

    public String getFavorablRate() {
        // A rate that EmptyUtils.isEmpty reports empty is shown as "0%"; any other value, e.g.
        // "95%", is returned unchanged. The setter stores the raw value, so the substitution
        // happens only on read.
        return EmptyUtils.isEmpty(favorablRate) ? "0%" : favorablRate;
    }

    public void setFavorablRate(String favorablRate) {
        this.favorablRate = favorablRate;
    }

    /**
     * isCollection and setCollection read and write the isCollection flag, which is independent of
     * collectionNum.
     */
    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(address);
        parcel.writeInt(allowance);
        parcel.writeString(area);
        parcel.writeString(certificatepic);
        parcel.writeInt(collectionNum);
        parcel.writeString(county);
        parcel.writeLong(createTime);
        parcel.writeString(desc);
        parcel.writeString(distance);
        parcel.writeString(favorablRate);
        parcel.writeInt(id);
        parcel.writeDouble(lat);
        parcel.writeDouble(lng);
        parcel.writeInt(medicineNum);
        parcel.writeString(name);
        parcel.writeString(pic);
        parcel.writeInt(platformId);
        parcel.writeString(province);
        parcel.writeInt(score);
        parcel.writeString(serviceContent);
        parcel.writeString(shoppic1);
        parcel.writeString(shoppic2);
        parcel.writeString(shoppic3);
        parcel.writeString(shoppic4);
        parcel.writeInt(sort);
        // Encodes the flag as 1 or 0 so the reader's != 0 test restores it.
        parcel.writeByte((byte) (status ? 1 : 0));
        parcel.writeInt(updateTime);
        parcel.writeByte((byte) (isCollection ? 1 : 0));
        parcel.writeString(phone);
        parcel.writeString(shareUrl);
    }
}
