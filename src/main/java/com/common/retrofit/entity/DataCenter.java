package com.common.retrofit.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.retrofit.entity.result.UserBean;
import com.common.retrofit.entity.resultImpl.CityLocalBean;
import com.google.gson.Gson;

/**
 * Holds the app's shared state: the signed-in user (kept in SharedPreferences so that a restart
 * finds it), the located city and coordinates, and the parsed city list.
 */
public class DataCenter {
    private static final String PREFS_NAME = "data_center";
    private static final String KEY_USER = "login_user";

    /**
     * Which screen opened the city picker; read by the city list rows.
     */
    public static int type;

    /**
     * volatile, so the double-checked lock never hands out a half-built instance.
     */
    private static volatile DataCenter instance;
    /**
     * Null until init. Storage is touched only once it is set.
     */
    private static Context appContext;

    /**
     * volatile so a user set on one thread is seen on others. Readers copy it once, so the null
     * check and its use see the same object.
     */
    private volatile UserBean userBean;
    private String cityName = "";
    private double longitude;
    private double latitude;
    private CityLocalBean cityLocalBean;

    private DataCenter() {
    }

    public static DataCenter getInstance() {
        if (instance == null) {
            synchronized (DataCenter.class) {
                if (instance == null) {
                    instance = new DataCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Called once by the application: restores the stored user.
     */
    public static void init(Context context) {
        // Falls back to the given context when it has no application context.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String json = getPrefs().getString(KEY_USER, null);
        UserBean stored = null;
        if (json != null) {
            // Unreadable stored JSON is removed, so the next start does not hit it again. The user
            // then stays signed out.
            try {
                stored = new Gson().fromJson(json, UserBean.class);
            } catch (RuntimeException e) {
                getPrefs().edit().remove(KEY_USER).apply();
            }
        }
        // Set even when null, so init also clears any user held in memory.
        getInstance().userBean = stored;
    }

    private static SharedPreferences getPrefs() {
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the signed-in user. A refreshed profile without a token keeps the current token.
     */
    public static void saveLoginDataInfo(UserBean bean) {
        if (bean == null) {
            return;
        }
        DataCenter dc = getInstance();
        UserBean old = dc.userBean;
        // A refreshed profile with "" as its token keeps the stored token. With no stored user,
        // the empty token stays.
        if (bean.getToken().isEmpty() && old != null) {
            bean.setToken(old.getToken());
        }
        dc.userBean = bean;
        // Before init the user is kept in memory only and is not restored after a restart.
        if (appContext != null) {
            getPrefs().edit().putString(KEY_USER, new Gson().toJson(bean)).apply();
        }
    }

    /**
     * Signs out: forgets the user here and in storage.
     */
    public static void deleteLoginDataInfo() {
        getInstance().userBean = null;
        if (appContext != null) {
            getPrefs().edit().remove(KEY_USER).apply();
        }
    }

    public UserBean getUserBean() {
        return userBean;
    }

    /**
     * The signed-in user's token, or "" when nobody is signed in.
     */
    public String getToken() {
        UserBean bean = userBean;
        return bean == null ? "" : bean.getToken();
    }

    /**
     * The chat account name of the signed-in user.
     */
    public String getEaseUserName() {
        UserBean bean = userBean;
        return bean == null ? "" : bean.getEasemobUsername();
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        // Null is stored as "", so getCityName never returns null.
        this.cityName = cityName == null ? "" : cityName;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public CityLocalBean getCityLocalBean() {
        return cityLocalBean;
    }

    public void setCityLocalBean(CityLocalBean cityLocalBean) {
        this.cityLocalBean = cityLocalBean;
    }
}
