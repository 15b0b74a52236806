package com.welrara.medicationuser.common.city;

/**
 * A row of the city list: the city's name and the pinyin initials it is ordered and indexed by.
 */
public class City {

    private String name;
    private String alpha;

    /**
     * The alpha is stored as given. CityListActivity both sorts and builds its letter index from
     * it.
     */
    public City(String name, String alpha) {
        this.name = name;
        this.alpha = alpha;
    }

    public String getName() {
        return name;
    }

    /**
     * The pinyin initials of the name, e.g. "HZS" for 杭州市.
     */
    public String getAlpha() {
        return alpha;
    }
}
