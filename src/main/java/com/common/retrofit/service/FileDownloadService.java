/*
 * Fetches a file from a given URL as a raw response body.
 */
package com.common.retrofit.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadService {
    /**
     * Streaming leaves the body unbuffered for the caller to read.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadApkFile(@Url String url);
}
