/*
 * Checks the upload round trip against the local test backend. A 70,000-byte random file is
 * uploaded through QiNiuInitialize, and the test waits for either callback. It then requires no
 * error, a URL on the backend's own address, and the same bytes fetched back from that URL.
 */
package com.common.retrofit.uploadfile.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welrara.medicationuser.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class QiNiuInitializeTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anUploadedFileIsServedBackAtTheReturnedUrl() throws IOException {
        byte[] bytes = new byte[70000];
        // A fixed seed makes the file content the same on every run, so a failure can be repeated.
        new Random(7).nextBytes(bytes);
        File file = File.createTempFile("avatar", ".jpg");
        file.deleteOnExit();
        Files.write(file.toPath(), bytes);

        // One-element arrays let the anonymous listener store its results, since it can only use
        // effectively final locals.
        final String[] url = new String[1];
        final Error[] error = new Error[1];
        QiNiuInitialize.uploadFile(file.getPath(), new QiNiuInitialize.UploadListener() {
            @Override
            public void onUploadSuccess(String u) {
                url[0] = u;
            }

            @Override
            public void onUploadFail(Error e) {
                error[0] = e;
            }
        });
        TestSupport.waitUntil(() -> url[0] != null || error[0] != null);

        assertNull(String.valueOf(error[0]), error[0]);
        assertTrue(url[0], url[0].startsWith(server.url()));
        assertArrayEquals(bytes, fetch(url[0]));
    }

    private static byte[] fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs even when reading throws, after the try has already closed the stream.
            connection.disconnect();
        }
    }
}
