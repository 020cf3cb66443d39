/*
 * Runs SplashActivity through the address map and app-details requests and checks what each
 * outcome leaves behind. On success, MainActivity is opened and the server's settings are copied
 * into Constant. Each failure test cuts the network, stops the server or edits StoryServer.data,
 * then reads the toast that splash shows. Data edits are undone in finally blocks, because
 * StoryServer.data stays changed for later tests.
 */
package com.ellevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ganesh.puran.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ellevan.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import storyserver.StoryServer;

/** Start-up reads the address map, then the app details, and opens MainActivity. */
public class StartupTest extends AppHost {

    @Test
    public void splashFillsSettingsAndOpensMain() {
        // The Constant values below come from the server's settings for this app.
        Intent intent = splash();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(Constant.API_URL.startsWith("http://127.0.0.1:"));
        assertEquals("banner-1", Constant.SAVE_ADS_BANNER_ID);
        assertEquals("3", Constant.SAVE_NATIVE_CLICK_CAT);
        assertEquals("true", Constant.SAVE_ADS_SHOW);
    }

    /**
     * splash() would wait for the next activity, which never starts when start-up fails, so this
     * helper waits for a toast instead.
     */
    private String toastAfterSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void withoutNetworkShowsConnectionMessage() {
        // No active network: splash shows connection_msg1.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(app.getString(R.string.connection_msg1), toastAfterSplash());
    }

    @Test
    public void unreadableAddressMapShowsConnectionMessage() {
        // With the server stopped the address map can't be fetched. AppHost's @Before starts the
        // server again for the next test.
        StoryServer.stop();
        assertEquals(app.getString(R.string.connection_msg1), toastAfterSplash());
    }

    @Test
    public void addressMapWithoutTheAppLanguageShowsConnectionMessage() {
        JsonElement languages = StoryServer.data.get("languages");
        // An empty languages array leaves no entry for the app's language.
        StoryServer.data.add("languages", new JsonArray());
        try {
            assertEquals(app.getString(R.string.connection_msg1), toastAfterSplash());
        } finally {
            StoryServer.data.add("languages", languages);
        }
    }

    @Test
    public void refusedAppShowsServerMessage() {
        JsonObject apps = StoryServer.data.getAsJsonObject("apps");
        // The app's settings are keyed by the APP_API string. Without them the server refuses the
        // app, and its message is shown word for word.
        JsonElement settings = apps.remove(app.getString(R.string.APP_API));
        try {
            assertEquals("This app is not registered on the server.", toastAfterSplash());
        } finally {
            apps.add(app.getString(R.string.APP_API), settings);
        }
    }

    @Test
    public void emptyReplyShowsNoData() {
        // Maintenance mode turns the reply into the no_data toast.
        StoryServer.data.addProperty("maintenance", true);
        try {
            assertEquals(app.getString(R.string.no_data), toastAfterSplash());
        } finally {
            StoryServer.data.remove("maintenance");
        }
    }
}
