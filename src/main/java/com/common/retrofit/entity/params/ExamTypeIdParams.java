/*
 * Carries an exam type id with an optional type string and list of ExamSubResultParams, and
 * round-trips through a Parcel. Its three constructors add fields one at a time, so an instance
 * built from the id alone has type and result null.
 */
package com.common.retrofit.entity.params;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ExamTypeIdParams implements Parcelable {

    private int examTypeId;
    private String type;
    private ArrayList<ExamSubResultParams> result;


    public ExamTypeIdParams(int examTypeId) {
        this.examTypeId = examTypeId;
    }

    public ExamTypeIdParams(int examTypeId, String type) {
        this.examTypeId = examTypeId;
        this.type = type;
    }

    public ExamTypeIdParams(int examTypeId, String type, ArrayList<ExamSubResultParams> result) {
        this.examTypeId = examTypeId;
        this.type = type;
        this.result = result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes an int, a string, then a typed list. A null result is written as a null marker, for
     * which createTypedArrayList in the Parcel constructor returns null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.examTypeId);
        dest.writeString(this.type);
        dest.writeTypedList(this.result);
    }

    public static final Creator<ExamTypeIdParams> CREATOR = new Creator<ExamTypeIdParams>() {
        @Override
        public ExamTypeIdParams createFromParcel(Parcel source) {
            return new ExamTypeIdParams(source);
        }

        @Override
        public ExamTypeIdParams[] newArray(int size) {
            return new ExamTypeIdParams[size];
        }
    };

    protected ExamTypeIdParams(Parcel in) {
        this.examTypeId = in.readInt();
        this.type = in.readString();
        this.result = in.createTypedArrayList(ExamSubResultParams.CREATOR);
    }
}
