/*
 * Holds one exam question (material, id, title, type and option list) and can be passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the fields
 * in the same order (material, testLibId, title, type, options), which is what lets the reader
 * rebuild the object; a new field must go in at the same position in both.
 */
package com.common.retrofit.entity.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.common.utils.StringUtils;

import java.util.List;

public class ExamLibBean implements Parcelable {
    /**
     * material :
     * testLibId : 0
     * title :
     * type : 0
     * options : []
     */

    private String material;
    private int testLibId;
    private String title;
    private int type;
    private List<String> options;

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setTestLibId(int testLibId) {
        this.testLibId = testLibId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public String getMaterial() {
        return StringUtils.nullToStr(material);
    }

    public int getTestLibId() {
        return testLibId;
    }

    public String getTitle() {
        return StringUtils.nullToStr(title);
    }

    public int getType() {
        return type;
    }

    public List<String> getOptions() {
        return options;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw fields, not getter values, so a null title is written as null and is
        // normalized only when read back through getTitle.
        dest.writeString(this.material);
        dest.writeInt(this.testLibId);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeStringList(this.options);
    }

    public ExamLibBean() {
    }

    protected ExamLibBean(Parcel in) {
        this.material = in.readString();
        this.testLibId = in.readInt();
        this.title = in.readString();
        this.type = in.readInt();
        this.options = in.createStringArrayList();
    }

    /**
     * Android looks this up by the name CREATOR; newArray returns an array of nulls of the given
     * size.
     */
    public static final Parcelable.Creator<ExamLibBean> CREATOR = new Parcelable.Creator<ExamLibBean>() {
        @Override
        public ExamLibBean createFromParcel(Parcel source) {
            return new ExamLibBean(source);
        }

        @Override
        public ExamLibBean[] newArray(int size) {
            return new ExamLibBean[size];
        }
    };
}
