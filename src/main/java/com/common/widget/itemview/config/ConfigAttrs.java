package com.common.widget.itemview.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a BaseItemLayout: one row per label in the value list, each shown in its Mode.
 * Sizes are in dp (text sizes in sp). A setting given for one position wins over the one for all
 * rows, whatever the order of the calls.
 */
public class ConfigAttrs {

    /**
     * A row exists only for each label; the other lists may be shorter or longer.
     */
    private List<String> valueList = new ArrayList<>();
    private List<Integer> resIdList = new ArrayList<>();
    private List<String> valueCenterList = new ArrayList<>();
    private Mode itemMode = Mode.TEXT;
    /**
     * Per-position overrides keyed by row index. They outlive setValueList, so an index keeps its
     * override if the labels change.
     */
    private final Map<Integer, Mode> itemModes = new HashMap<>();
    private int itemMarginTop;
    private final Map<Integer, Integer> itemMarginTops = new HashMap<>();
    private final Map<Integer, String> rightTexts = new HashMap<>();
    /**
     * Defaults in dp.
     */
    private int iconWidth = 24;
    private int iconHeight = 24;
    private int iconMarginLeft = 15;
    private int marginLeft;
    private int marginRight = 15;
    /**
     * 0 means no arrow.
     */
    private int arrowResId;
    private int centerTextSize = 14;
    /**
     * ARGB colour values.
     */
    private int centerTextColor = 0xFF333333;
    private int centerTextHintColor = 0xFF999999;
    /**
     * 0 keeps the colour the layout gives the right text.
     */
    private int rightTextColorRes;

    /** The row labels, in row order. */
    public ConfigAttrs setValueList(List<String> valueList) {
        // Null gives no rows. The list is kept as given, so later changes to it show at the next
        // create().
        this.valueList = valueList == null ? new ArrayList<String>() : valueList;
        return this;
    }

    /** The left icon of each row, in row order. */
    public ConfigAttrs setResIdList(List<Integer> resIdList) {
        // Null or short is fine; rows past the end get no icon.
        this.resIdList = resIdList == null ? new ArrayList<Integer>() : resIdList;
        return this;
    }

    /** The center hint of each row, in row order. */
    public ConfigAttrs setValueCenterList(List<String> valueCenterList) {
        this.valueCenterList = valueCenterList == null ? new ArrayList<String>() : valueCenterList;
        return this;
    }

    public ConfigAttrs setItemMode(Mode mode) {
        this.itemMode = mode;
        return this;
    }

    /**
     * Wins over setItemMode(mode) for this row whatever the call order; a second call for the same
     * position replaces the first.
     */
    public ConfigAttrs setItemMode(int position, Mode mode) {
        itemModes.put(position, mode);
        return this;
    }

    public ConfigAttrs setItemMarginTop(int marginTop) {
        this.itemMarginTop = marginTop;
        return this;
    }

    /**
     * In dp; wins over the value for all rows.
     */
    public ConfigAttrs setItemMarginTop(int position, int marginTop) {
        itemMarginTops.put(position, marginTop);
        return this;
    }

    /**
     * Rows without one show an empty right text.
     */
    public ConfigAttrs setRightText(int position, String text) {
        rightTexts.put(position, text);
        return this;
    }

    public ConfigAttrs setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
        return this;
    }

    public ConfigAttrs setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
        return this;
    }

    /** Space before the icon (or the label): the row's left padding. */
    public ConfigAttrs setIconMarginLeft(int iconMarginLeft) {
        this.iconMarginLeft = iconMarginLeft;
        return this;
    }

    /** Where the center text or edit field starts, from the row's left edge; 0 = right after the label. */
    public ConfigAttrs setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
        return this;
    }

    /** Space after the arrow (or the right text): the row's right padding. */
    public ConfigAttrs setMarginRight(int marginRight) {
        this.marginRight = marginRight;
        return this;
    }

    public ConfigAttrs setArrowResId(int arrowResId) {
        this.arrowResId = arrowResId;
        return this;
    }

    public ConfigAttrs setCenterTextSize(int centerTextSize) {
        this.centerTextSize = centerTextSize;
        return this;
    }

    /** A colour value (not a resource id). */
    public ConfigAttrs setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
        return this;
    }

    /** A colour value (not a resource id). */
    public ConfigAttrs setCenterTextHintColor(int centerTextHintColor) {
        this.centerTextHintColor = centerTextHintColor;
        return this;
    }

    /** A colour resource id. */
    public ConfigAttrs setRightTextColor(int rightTextColorRes) {
        this.rightTextColorRes = rightTextColorRes;
        return this;
    }

    public List<String> getValueList() {
        return valueList;
    }

    public Mode getItemMode(int position) {
        // For example, with setItemMode(CENTER_EDIT) and setItemMode(2, TEXT), row 2 is TEXT and
        // every other row is CENTER_EDIT.
        Mode mode = itemModes.get(position);
        return mode != null ? mode : itemMode;
    }

    public int getItemMarginTop(int position) {
        Integer marginTop = itemMarginTops.get(position);
        return marginTop != null ? marginTop : itemMarginTop;
    }

    /** The icon of a row, or 0 for none. */
    public int getResId(int position) {
        // A position past the end or a null entry gives 0, meaning no icon.
        Integer resId = position < resIdList.size() ? resIdList.get(position) : null;
        return resId != null ? resId : 0;
    }

    public String getCenterValue(int position) {
        String value = position < valueCenterList.size() ? valueCenterList.get(position) : null;
        // A position past the end or a null entry gives an empty hint.
        return value != null ? value : "";
    }

    public String getRightText(int position) {
        String text = rightTexts.get(position);
        return text != null ? text : "";
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }

    public int getIconMarginLeft() {
        return iconMarginLeft;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getArrowResId() {
        return arrowResId;
    }

    public int getCenterTextSize() {
        return centerTextSize;
    }

    public int getCenterTextColor() {
        return centerTextColor;
    }

    public int getCenterTextHintColor() {
        return centerTextHintColor;
    }

    public int getRightTextColorRes() {
        return rightTextColorRes;
    }
}
