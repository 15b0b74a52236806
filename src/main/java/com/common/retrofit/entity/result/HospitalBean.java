/*
 * Mutable bean flattened into an Android Parcel: name and intro as strings, then the picture list
 * as a string list. The Parcel constructor reads the same three items in the same order, and
 * CREATOR rebuilds single instances and arrays.
 */
package com.common.retrofit.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A hospital or consultation category: name, introduction and pictures. Parcelable so the list
 * can hand it to the detail screen.
 */
public class HospitalBean implements Parcelable {
    private String name;
    private String intro;
    private List<String> picture;

    public HospitalBean() {
    }

    protected HospitalBean(Parcel in) {
        this.name = in.readString();
        this.intro = in.readString();
        // createStringArrayList builds a new ArrayList from the parcel, so the receiving side gets
        // its own list. A null list written by writeStringList comes back as null.
        this.picture = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.intro);
        dest.writeStringList(this.picture);
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing here is a file descriptor.
        return 0;
    }

    public static final Creator<HospitalBean> CREATOR = new Creator<HospitalBean>() {
        @Override
        public HospitalBean createFromParcel(Parcel in) {
            return new HospitalBean(in);
        }

        @Override
        public HospitalBean[] newArray(int size) {
            return new HospitalBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public List<String> getPicture() {
        return picture;
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }
}
