package com.common.retrofit.entity.params;

/**
 * Version check request naming the platform.
 */
public class LatestVersionParams {
    private String platform;

    /**
     * platform is sent as given, with no default.
     */
    public LatestVersionParams(String platform) {
        this.platform = platform;
    }
}
