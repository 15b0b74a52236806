/*
 * Holds an exam submission: a type string, an exam type id, and a list of ExamSubResultParams
 * entries. It is Parcelable and is nested inside ExamResultParams, which stores it with
 * writeParcelable.
 */
package com.common.retrofit.entity.params;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ExamFiledParams implements Parcelable {
    private String type;
    private int examTypeId;
    private ArrayList<ExamSubResultParams> result;

    public String getType() {
        return type;
    }

    public ExamFiledParams(String type, int examTypeId, ArrayList<ExamSubResultParams> result) {
        this.type = type;
        this.examTypeId = examTypeId;
        this.result = result;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getExamTypeId() {
        return examTypeId;
    }

    public void setExamTypeId(int examTypeId) {
        this.examTypeId = examTypeId;
    }

    public ArrayList<ExamSubResultParams> getResult() {
        return result;
    }

    public void setResult(ArrayList<ExamSubResultParams> result) {
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes a string, an int, then a typed list. The Parcel constructor reads the same three
     * fields in this order, and a null result list comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeInt(this.examTypeId);
        dest.writeTypedList(this.result);
    }

    public static final Creator<ExamFiledParams> CREATOR = new Creator<ExamFiledParams>() {
        @Override
        public ExamFiledParams createFromParcel(Parcel source) {
            return new ExamFiledParams(source);
        }

        @Override
        public ExamFiledParams[] newArray(int size) {
            return new ExamFiledParams[size];
        }
    };

    /**
     * Reached only through CREATOR; the public constructor needs all three values.
     */
    protected ExamFiledParams(Parcel in) {
        this.type = in.readString();
        this.examTypeId = in.readInt();
        this.result = in.createTypedArrayList(ExamSubResultParams.CREATOR);
    }
}
