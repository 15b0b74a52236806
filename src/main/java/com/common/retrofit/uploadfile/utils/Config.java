package com.common.retrofit.uploadfile.utils;

/**
 * Keys of values the app keeps in shared preferences.
 */
public class Config {

    /** The signed-in user's 耀耀号 (the login reply's appUserNo). */
    public static final String YAOYAOHAO = "YAOYAOHAO";

    /**
     * No instances; the class only holds key constants.
     */
    private Config() {
    }
}
