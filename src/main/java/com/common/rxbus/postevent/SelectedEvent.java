package com.common.rxbus.postevent;

import java.util.List;

/**
 * The options currently chosen for one exam question: the option letters, the question's library
 * id (key), its type and its position in the exam.
 */
public class SelectedEvent {

    private final List<String> selectedBeanList;
    private final String key;
    private final String type;
    private final int position;

    /**
     * The list is held as given, not copied, so later changes to it show in the event. position is
     * the question's place in the exam.
     */
    public SelectedEvent(List<String> selectedBeanList, String key, String type, int position) {
        this.selectedBeanList = selectedBeanList;
        this.key = key;
        this.type = type;
        this.position = position;
    }

    public List<String> getSelectedBeanList() {
        return selectedBeanList;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }
}
