/*
 * Wraps an ExamFiledParams with a page number string and passes both through a Parcel.
 * writeToParcel stores the nested object with writeParcelable, which records its class name before
 * its fields. The Parcel constructor reads it back before pageNo.
 */
package com.common.retrofit.entity.params;

import android.os.Parcel;
import android.os.Parcelable;

public class ExamResultParams implements Parcelable {
    private ExamFiledParams filed;
    private String pageNo;

    public ExamFiledParams getFiled() {
        return filed;
    }

    public void setFiled(ExamFiledParams filed) {
        this.filed = filed;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * Sets only filed; pageNo stays null until setPageNo is called.
     */
    public ExamResultParams(ExamFiledParams filed) {
        this.filed = filed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The 0 given here is the flags value handed to the nested object's writeToParcel.
        dest.writeParcelable(this.filed, 0);
        dest.writeString(this.pageNo);
    }

    public static final Creator<ExamResultParams> CREATOR = new Creator<ExamResultParams>() {
        @Override
        public ExamResultParams createFromParcel(Parcel source) {
            return new ExamResultParams(source);
        }

        @Override
        public ExamResultParams[] newArray(int size) {
            return new ExamResultParams[size];
        }
    };

    protected ExamResultParams(Parcel in) {
        this.filed = in.readParcelable(ExamSubResultParams.class.getClassLoader());
        this.pageNo = in.readString();
    }
}
