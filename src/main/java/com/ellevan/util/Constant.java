package com.ellevan.util;

/**
 * App-wide settings. SplashActivity fills them from the server's app details before MainActivity
 * opens; until then every text is empty, so the callers' equals checks stay safe.
 */
public class Constant {

    /** The API address, set by setServerUrl from the address map that SplashActivity reads. */
    public static String API_URL = "";

    /**
     * Ad unit ids, "true"/"false" switches and network names ("admob"), all compared as strings by
     * the ad code.
     */
    public static String SAVE_ADS_BANNER_ID = "";
    public static String SAVE_ADS_FULL_ID = "";
    public static String SAVE_ADS_BANNER_ON_OFF = "";
    public static String SAVE_ADS_FULL_ON_OFF = "";
    public static String SAVE_ADS_PUB_ID = "";
    public static String SAVE_ADS_CLICK = "";
    public static String SAVE_ADS_NATIVE_ON_OFF = "";
    public static String SAVE_NATIVE_ID = "";
    public static String SAVE_BANNER_TYPE = "";
    public static String SAVE_FULL_TYPE = "";
    public static String SAVE_NATIVE_TYPE = "";
    public static String SAVE_OPEN_ADS_ID = "";
    public static String SAVE_NATIVE_CLICK_CAT = "";
    public static String SAVE_OPEN_ADS_ON_OFF = "";
    /** "true" while ads may be shown; the rewarded ad turns it to "false" for the session. */
    public static String SAVE_ADS_SHOW = "";
    public static String SAVE_APP_SHARE_DESCRIPTION = "";
    public static String SAVE_REWARD_ADS_ID = "";
    public static String SAVE_REWARD_ADS_ON_OFF = "";

    /** Taps counted towards the next interstitial, shared by PopUpAds and PopUpAdsCat. */
    public static int AD_COUNT = 0;

    /**
     * Update prompt details: zero, empty or false until the app details arrive.
     */
    public static int appUpdateVersion;
    public static String appUpdateUrl = "";
    public static String appUpdateDesc = "";
    public static boolean isAppUpdate;
    public static boolean isAppUpdateCancel;
    public static String appPrivacyUrl = "";

    /** Takes the server's base address; the API answers under it. */
    public static void setServerUrl(String serverUrl) {
        // Plain concatenation: a base ending ".../app/" becomes ".../app/api.php". Without the
        // trailing slash, the file name runs straight onto the last path segment.
        API_URL = serverUrl + "api.php";
    }
}
