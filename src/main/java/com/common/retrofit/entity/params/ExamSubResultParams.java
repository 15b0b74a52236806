/*
 * Holds one result entry: a test library id, a result, a type and an int position. It is written
 * to and read from a Parcel in that field order. Lists of it are carried inside ExamFiledParams
 * and ExamTypeIdParams through its CREATOR.
 */
package com.common.retrofit.entity.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.utils.StringUtils;

public class ExamSubResultParams implements Parcelable {

    private String testLibId;
    private String result;
    private String type;
    /**
     * position has no getter or setter; only the constructors set it.
     */
    private int position;

    public ExamSubResultParams(String testLibId, String result, String type,int position) {
        this.testLibId = testLibId;
        this.result = result;
        this.type = type;
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getTestLibId() {
        return this.testLibId;
    }

    public void setTestLibId(String testLibId) {
        this.testLibId = testLibId;
    }

    /**
     * Passes the field through StringUtils.nullToStr on read, but writeToParcel writes the raw
     * field, so a null result is still written as null.
     */
    public String getResult() {
        return StringUtils.nullToStr(result);
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.testLibId);
        dest.writeString(this.result);
        dest.writeString(this.type);
        dest.writeInt(this.position);
    }

    public static final Creator<ExamSubResultParams> CREATOR = new Creator<ExamSubResultParams>() {
        @Override
        public ExamSubResultParams createFromParcel(Parcel source) {
            return new ExamSubResultParams(source);
        }

        @Override
        public ExamSubResultParams[] newArray(int size) {
            return new ExamSubResultParams[size];
        }
    };

    protected ExamSubResultParams(Parcel in) {
        this.testLibId = in.readString();
        this.result = in.readString();
        this.type = in.readString();
        this.position = in.readInt();
    }
}
