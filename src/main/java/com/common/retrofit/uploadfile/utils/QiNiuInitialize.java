package com.common.retrofit.uploadfile.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.common.retrofit.base.BaseMethods;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Uploads files with the Qiniu uploader to the upload host of the backend (the system property
 * backend.url, default http://127.0.0.1:8686/), which posts them to <base URL>upload and serves
 * them back at <base URL>files/<key>.
 */
public class QiNiuInitialize {

    /**
     * Built once when the class loads; every upload sends this same token.
     */
    private static final String UPLOAD_TOKEN = buildToken();

    static {
        // Upload statistics would go to Qiniu's own log server, which is not this backend.
        com.qiniu.android.collect.Config.isRecord = false;
        com.qiniu.android.collect.Config.isUpload = false;
    }

    private QiNiuInitialize() {
    }

    public static void uploadFile(String path, UploadListener listener) {
        // A null or empty path fails through the listener at once, on the caller's thread, and no
        // upload starts.
        if (path == null || path.isEmpty()) {
            listener.onUploadFail(new Error("no file to upload"));
            return;
        }
        uploadFile(new File(path), listener);
    }

    /**
     * Uploads file under a new key; the listener gets the file's URL on the main thread.
     */
    public static void uploadFile(File file, final UploadListener listener) {
        // Directories and missing files fail at once on the caller's thread, not the main thread.
        if (file == null || !file.isFile()) {
            listener.onUploadFail(new Error("no file to upload: " + file));
            return;
        }
        // Read once per upload, so the upload host and the returned URL both come from the same
        // base URL.
        final String baseUrl = BaseMethods.getBaseUrl();
        // A new uploader for each call, pointed only at the upload host taken from the base URL,
        // over plain HTTP.
        Configuration configuration = new Configuration.Builder()
                .zone(new FixedZone(new String[]{uploadHost(baseUrl)}))
                .useHttps(false)
                // Always a single form upload; block uploads use other paths.
                .putThreshhold(Integer.MAX_VALUE)
                .build();
        new UploadManager(configuration).put(file, newKey(file), UPLOAD_TOKEN, new UpCompletionHandler() {
            @Override
            public void complete(final String key, final ResponseInfo info, final JSONObject response) {
                // The uploader may answer on its own thread (a failed connection does).
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (info.isOK()) {
                            String savedKey = response != null ? response.optString("key", key) : key;
                            listener.onUploadSuccess(baseUrl + "files/" + savedKey);
                        } else {
                            // Any answer that is not OK ends here, including a failed connection.
                            listener.onUploadFail(new Error("upload failed: " + info.statusCode + " " + info.error));
                        }
                    }
                });
            }
        }, null);
    }

    /**
     * host:port/<path>upload of the base URL; the uploader puts http:// in front.
     */
    private static String uploadHost(String baseUrl) {
        // A malformed base URL throws IllegalArgumentException here, out of uploadFile, and the
        // listener is not called.
        URI uri = URI.create(baseUrl);
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        return uri.getHost() + (uri.getPort() == -1 ? "" : ":" + uri.getPort()) + path + "upload";
    }

    private static String newKey(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Keeps an extension of at most five characters after the dot: photo.jpeg keeps .jpeg,
        // archive.backup keeps nothing.
        String extension = dot >= 0 && name.length() - dot <= 6 ? name.substring(dot) : "";
        // A random UUID with its dashes removed, 32 hex characters, followed by the extension.
        return UUID.randomUUID().toString().replace("-", "") + extension;
    }

    /**
     * The uploader only checks the token's form (access key, signature, encoded policy with a
     * scope and deadline); the backend accepts any token.
     */
    private static String buildToken() {
        String policy = "{\"scope\":\"medicationuser\",\"deadline\":4102444800}";
        // URL-safe and unwrapped, so the encoded policy has no '+', '/' or line breaks.
        String encoded = Base64.encodeToString(policy.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP);
        return "medicationuser:unsigned:" + encoded;
    }

    /**
     * After an upload attempt both callbacks run on the main thread. The early failures for a
     * missing path or file call back directly.
     */
    public interface UploadListener {

        void onUploadSuccess(String url);

        void onUploadFail(Error error);
    }
}
