/*
 * Holds a city name and a city id, both strings, fixed at construction.
 */
package com.common.retrofit.entity.params;

public class CitySearchParams {
    private String cityName;
    private String cityId;

    public CitySearchParams(String cityName, String cityId) {
        this.cityName = cityName;
        this.cityId = cityId;
    }
}
