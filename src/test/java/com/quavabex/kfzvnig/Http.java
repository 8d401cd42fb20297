/*
 * Sends a GET with HttpURLConnection and returns the whole body as one UTF-8 string, read 8 KB at
 * a time; any failure, including an error status that makes getInputStream throw, comes back
 * wrapped in a RuntimeException.
 */
package com.quavabex.kfzvnig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A plain GET for the tests' own set-up requests to the stand-in server. */
final class Http {
    static String get(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = c.getInputStream()) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
