package com.common.widget.indicator;

/**
 * A tab title of a {@link CommonNavigator}: told when its page is selected, and how far the pager
 * has moved towards (enter) or away from (leave) its page.
 */
public interface IPagerTitleView {

    /**
     * On each selection every title gets one of these, so exactly one title is selected.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * @param enterPercent 0 to 1, 1 when the pager stands on this title's page
     */
    void onEnter(int index, int totalCount, float enterPercent);

    /**
     * @param leavePercent 0 to 1, 1 when the pager has left this title's page
     */
    void onLeave(int index, int totalCount, float leavePercent);

    /**
     * Left and right edges of the title's text, in the title's own coordinates.
     */
    int getContentLeft();

    /**
     * Both edges are added to the title's left edge, so they must be measured from the title's own
     * left.
     */
    int getContentRight();
}
