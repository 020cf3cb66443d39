/*
 * Provides network helpers: a static POST of a Base64 request that returns the reply text, and a
 * connectivity check. An instance bound to a Context also reports the screen width in pixels.
 * getJSONString blocks while it connects, writes and reads, so it must run off the main thread,
 * where Android forbids network calls.
 */
package com.ellevan.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class JsonUtils {

    private final Context context;

    public JsonUtils(Context context) {
        this.context = context;
    }

    /**
     * Posts the Base64 request as the form field "data" and returns the reply body, or null when
     * the server can't be reached or answers with an error.
     */
    public static String getJSONString(String url, String base64) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // The body is form-encoded, so the Base64 text is URL-encoded as well; otherwise its
            // "+" would be read by the server as a space.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Closing the output stream ends the request body before the response is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("data=" + URLEncoder.encode(base64, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, other 2xx codes included, returns null without reading
            // the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                // The reply is collected in memory in reads of up to 8192 bytes, so a 20000-byte
                // reply needs at least three reads.
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            // Decoding waits until the whole body is in, so a multi-byte character split across
            // two reads stays intact.
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null return for a bad status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline, as does an active network that is not
        // connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public int getScreenWidth() {
        // The width in pixels of the display in its current orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
