package com.ellevan.util;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.nio.charset.StandardCharsets;

/**
 * The body of every API request: Gson serialises an instance, the caller adds method_name and its
 * arguments, and the JSON is sent Base64 encoded.
 */
public class API {

    /** The app's name on the server, set by SplashActivity from R.string.APP_API. */
    public static String _appName;

    /**
     * Gson writes this field under the key "app_name".
     */
    @SerializedName("app_name")
    private final String appName;

    public API() {
        // Copied once, at construction. Until _appName is set the field is null, and Gson leaves
        // null fields out by default.
        appName = _appName;
    }

    public static String toBase64(String input) {
        // NO_WRAP keeps the output on one line, with no newline every 76 characters.
        return Base64.encodeToString(input.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
