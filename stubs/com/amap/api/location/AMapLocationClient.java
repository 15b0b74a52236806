// Stand-in for the AMap location SDK (com.amap.api.location): a plain stand-in, not the SDK.
// Its fix comes from a setting instead of the device: the system properties location.city,
// location.lat and location.lng (default 杭州市, 30.2741, 120.1551).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static final String DEFAULT_CITY = "杭州市";
    private static final double DEFAULT_LAT = 30.2741;
    private static final double DEFAULT_LNG = 120.1551;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    /**
     * The option is stored but never read: every fix is the same set position, whereas the AMap
     * client applies the mode, once-only and address settings to its requests.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the fix once on the main thread, whatever the option's mode: the set position
     * never moves, so a continuous request would only repeat it.
     */
    public void startLocation() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(currentFix());
                }
            }
        });
    }

    /**
     * Releases the client: a pending fix is dropped and nothing is reported any more.
     */
    public void onDestroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private static AMapLocation currentFix() {
        AMapLocation location = new AMapLocation("lbs");
        location.setCity(System.getProperty("location.city", DEFAULT_CITY));
        location.setLatitude(readCoordinate("location.lat", DEFAULT_LAT));
        location.setLongitude(readCoordinate("location.lng", DEFAULT_LNG));
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static double readCoordinate(String key, double fallback) {
        try {
            return Double.parseDouble(System.getProperty(key, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
