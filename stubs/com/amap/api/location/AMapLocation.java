// Stand-in for the AMap location SDK (com.amap.api.location): a plain stand-in, not the SDK.
package com.amap.api.location;

import android.location.Location;

/**
 * A location fix: coordinates plus the city they lie in. Error code 0 means a valid fix, which
 * the stand-in's set position always is.
 */
public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;

    private String city;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getErrorCode() {
        return LOCATION_SUCCESS;
    }
}
