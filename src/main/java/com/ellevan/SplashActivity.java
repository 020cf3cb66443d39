/*
 * Shows a splash screen while it finds the server address and loads app settings, then opens
 * MainActivity. onCreate reads three string resources, sets API._appName, and hands the map
 * address to fetchUrlFromGitHub. That method reads a JSON map on a plain thread and picks the link
 * stored under the language key. Back on the UI thread, the link becomes Constant's server URL,
 * and the getAppDetails task posts a base64 "get_app_details" request to Constant.API_URL. Its
 * reply fills Constant's ad, update and privacy fields and starts MainActivity; a failure at any
 * stage only shows a toast and leaves this screen open.
 */
package com.ellevan;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ganesh.puran.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ellevan.util.API;
import com.ellevan.util.Constant;
import com.ellevan.util.JsonUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    /**
     * gitUrl is the address of the JSON map of links, lang is the key looked up in that map, and
     * APP_NAME is copied into API._appName.
     */
    String str_package,APP_NAME,gitUrl,lang;
    /**
     * Set by a back press and read only when the app details arrive, so a press during loading is
     * still honoured then.
     */
    boolean mIsBackButtonPressed;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that its inflation interceptors apply to every
        // view of this screen.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        mIsBackButtonPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //Initialize the server URL and load content
        gitUrl = getString(R.string.SERVER_URL);
        lang = getString(R.string.APP_LANG);
        APP_NAME = getString(R.string.APP_API);
        // Set before the fetch starts, so it is in place before any API request object is built.
        API._appName = APP_NAME;
        fetchUrlFromGitHub(gitUrl);


    }

    private void fetchUrlFromGitHub(String url) {

        // Start a new thread to handle network operations
        new Thread(() -> {
            // Declared outside the try so that the finally block can disconnect even when opening
            // or reading throws.
            HttpURLConnection urlConnection = null;
            try {
                URL urlObj = new URL(url);
                urlConnection = (HttpURLConnection) urlObj.openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder response = new StringBuilder();
                String line;
                // Lines are joined with no separator; for JSON this is harmless because line
                // breaks are only whitespace between tokens.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }

                // Parse JSON
                JsonObject jsonObject = JsonParser.parseString(response.toString()).getAsJsonObject();
                // A body that is no JSON object, or a map with no key for lang, throws an unchecked
                // exception, handled below like a failed read.
                String link = jsonObject.get(lang).getAsString();


                // Update UI on the main thread
                runOnUiThread(() -> {

                    // Runs on the main thread, so the server URL is set before the request is
                    // built and the task starts.
                    Constant.setServerUrl(link); // Set server URL

                    API obj = new API();
                    // Gson turns the API instance's fields into a JSON object; method_name is
                    // added, and the whole string is base64-encoded to become the task's request
                    // body.
                    JsonObject json = (JsonObject) new Gson().toJsonTree(obj);
                    json.addProperty("method_name", "get_app_details");


                    // Checked only after the map fetch succeeded; with no network the toast shows
                    // and no details are requested.
                    if (JsonUtils.isNetworkAvailable(SplashActivity.this)) {
                        new getAppDetails(API.toBase64(json.toString())).execute(Constant.API_URL);
                    } else {
                        showToast(getString(R.string.connection_msg1));
                    }
                });
            } catch (IOException | RuntimeException e) {
                // This runs on the worker thread, so the toast is posted back to the UI thread
                // rather than shown here.
                e.printStackTrace();
                // Handle errors
                runOnUiThread(() -> showToast(getString(R.string.connection_msg1)));
            } finally {
                // Runs on both the success and the failure path, freeing the connection once the
                // body is read or the read fails.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }).start();
    }


    /**
     * Posts its base64 body to the URL given to execute; doInBackground runs off the main thread,
     * and onPostExecute runs on it with the reply.
     */
    private class getAppDetails extends AsyncTask<String, String, String> {


        String base64;
        private getAppDetails(String base64) {
            this.base64 = base64;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // arg0[0] is the Constant.API_URL passed to execute; the string returned here is the
            // result that onPostExecute checks.
            return JsonUtils.getJSONString(arg0[0],base64);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.isEmpty()) {
                try {
                    JSONObject mainJson = new JSONObject(result);
                    // Each array element is either a message object holding "status" and "msg",
                    // which is only shown as a toast, or a settings object that fills Constant.
                    // For example, [{"status":..,"msg":"x"}] shows "x" and the splash screen
                    // stays.
                    JSONArray jsonArray = mainJson.getJSONArray("ONLINE_STORY_APP");
                    JSONObject objJson;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);
                        if (objJson.has("status")) {
                            showToast(objJson.getString("msg"));
                        } else {
                            // Any one missing key throws JSONException; the no-data message
                            // follows and the splash screen stays open.
                            str_package = objJson.getString("package_name");
                            Constant.SAVE_ADS_BANNER_ID = objJson.getString("banner_ad_id");
                            Constant.SAVE_ADS_FULL_ID = objJson.getString("interstitial_ad_id");
                            Constant.SAVE_ADS_BANNER_ON_OFF = objJson.getString("banner_ad");
                            Constant.SAVE_ADS_FULL_ON_OFF = objJson.getString("interstitial_ad");
                            Constant.SAVE_ADS_PUB_ID = objJson.getString("publisher_id");
                            Constant.SAVE_ADS_CLICK = objJson.getString("interstitial_ad_click");
                            Constant.SAVE_ADS_NATIVE_ON_OFF = objJson.getString("native_ad");
                            Constant.SAVE_NATIVE_ID = objJson.getString("native_ad_id");
                            Constant.SAVE_BANNER_TYPE = objJson.getString("banner_ad_type");
                            Constant.SAVE_FULL_TYPE = objJson.getString("interstitial_ad_type");
                            Constant.SAVE_NATIVE_TYPE = objJson.getString("native_ad_type");
                            Constant.SAVE_OPEN_ADS_ID = objJson.getString("open_ads_id");
                            // getInt also accepts a numeric string, and getBoolean accepts the
                            // strings "true" or "false" in any case; any other value throws.
                            Constant.appUpdateVersion = objJson.getInt("app_new_version");
                            Constant.appUpdateUrl = objJson.getString("app_redirect_url");
                            Constant.appUpdateDesc = objJson.getString("app_update_desc");
                            Constant.isAppUpdate = objJson.getBoolean("app_update_status");
                            Constant.isAppUpdateCancel = objJson.getBoolean("cancel_update_status");
                            Constant.SAVE_NATIVE_CLICK_CAT = objJson.getString("native_cat_position");
                            Constant.appPrivacyUrl = objJson.getString("privacy_policy_link");
                            Constant.SAVE_OPEN_ADS_ON_OFF = objJson.getString("open_ad_click");
                            Constant.SAVE_ADS_SHOW = objJson.getString("admob_ads_show");
                            Constant.SAVE_APP_SHARE_DESCRIPTION = objJson.getString("app_share_description");
                            Constant.SAVE_REWARD_ADS_ID = objJson.getString("reward_id");
                            Constant.SAVE_REWARD_ADS_ON_OFF = objJson.getString("reward_id_click");

                            Intent intent = new Intent(SplashActivity.this.getApplicationContext(), MainActivity.class);
                            // If MainActivity is already in the task, the activities above it are
                            // cleared instead of a second copy being stacked.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Back pressed while loading leaves the app instead.
                            if (!mIsBackButtonPressed) {
                                startActivity(intent);
                            }
                            // Closes the splash screen whether or not MainActivity was started.
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(getString(R.string.no_data));
                }
            } else {
                showToast(getString(R.string.no_data));
            }
        }
    }

    /**
     * Long toast tied to this activity; it is used for every failure message on this screen.
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

}
