/*
 * Holds a new question: part and section ids, title, text and a list of picture strings. The list
 * reference is stored as given rather than copied, so later changes by the caller show through.
 */
package com.common.retrofit.entity.params;

import java.util.List;

public class CreateQuestionParams {
    private int partId;
    private int sectionId;
    private String title;
    private String text;
    private List<String> picture;

    public CreateQuestionParams(int partId, int sectionId, String title, String text, List<String> picture) {
        this.partId = partId;
        this.sectionId = sectionId;
        this.title = title;
        this.text = text;
        this.picture = picture;
    }
}
