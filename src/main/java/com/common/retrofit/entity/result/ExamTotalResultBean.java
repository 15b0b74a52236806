/*
 * Holds one reviewed question after an exam: its position, type, material, id, title, options, the
 * correct answer, the answer given and an isTrue value. Nothing here compares the two answers;
 * isTrue is stored separately and is not derived from them.
 */
package com.common.retrofit.entity.result;

import com.common.utils.StringUtils;

import java.util.List;

public class ExamTotalResultBean {

    /**
     * testLibId : 8
     * title : 试题标题试题
     * correctResult : C
     * yoursResult :
     * options : ["C ssss ddd"]
     */
    private int position;
    private String material;
    private int type;
    private int testLibId;
    private String title;
    /**
     * Per the key list, e.g. correctResult "C" with an empty yoursResult; both are read through
     * nullToStr.
     */
    private String correctResult;
    private String yoursResult;
    private List<String> options;

    private int isTrue;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIsTrue() {
        return isTrue;
    }

    public void setIsTrue(int isTrue) {
        this.isTrue = isTrue;
    }

    /**
     * Unlike title and the two answers, material is returned without nullToStr and can be null.
     */
    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTestLibId(int testLibId) {
        this.testLibId = testLibId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCorrectResult(String correctResult) {
        this.correctResult = correctResult;
    }

    public void setYoursResult(String yoursResult) {
        this.yoursResult = yoursResult;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public int getTestLibId() {
        return testLibId;
    }

    public String getTitle() {
        return StringUtils.nullToStr(title);
    }

    public String getCorrectResult() {
        return StringUtils.nullToStr(correctResult);
    }

    public String getYoursResult() {
        return StringUtils.nullToStr(yoursResult);
    }

    public List<String> getOptions() {
        return options;
    }
}
