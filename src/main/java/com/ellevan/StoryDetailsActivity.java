/*
 * Shows one story fetched by id, with reading controls. onCreate sets up the toolbar, the chapter
 * buttons and the WebView at its saved zoom, then starts getStory with a base64 "get_single_story"
 * request. On a complete reply, setResult fills the views, loads the HTML description, records the
 * story in recent history and prepares an ExoPlayer when there is audio. Previous and next
 * navigation reads and writes MainActivity's static currentItem, previousId, nextId and
 * current_ids; updateButtonVisibility must recompute previousId and nextId before a navigate
 * method reads them. Text zoom and scroll speed are kept in the "MyPrefs" preferences, and the
 * player follows onStart, onStop and onDestroy.
 */
package com.ellevan;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.ganesh.puran.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.ellevan.db.DatabaseHelper;
import com.ellevan.db.DatabaseHelperRecent;
import com.ellevan.item.ItemStory;
import com.ellevan.util.API;
import com.ellevan.util.BannerAds;
import com.ellevan.util.Constant;
import com.ellevan.util.FirebaseEventHandler;
import com.ellevan.util.IsRTL;
import com.ellevan.util.JsonUtils;
import com.ellevan.util.PopUpAds;
import com.ellevan.util.StorySettingsBottomSheet;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryDetailsActivity extends AppCompatActivity {

    Toolbar toolbar;
    ScrollView mScrollView;
    TextView txtName, txtDate, txtView;
    RoundedImageView ImgStory;
    WebView webView;
    ProgressBar mProgressBar;
    String Id;
    Menu menu;
    ItemStory objBean;
    LinearLayout mAdViewLayout;
    DatabaseHelper databaseHelper;
    DatabaseHelperRecent databaseHelperRecent;
    /**
     * Static, so one handler serves every instance of this screen.
     */
    static FirebaseEventHandler eventHandler = new FirebaseEventHandler();
    /**
     * Set when the opening intent carries an "isNotification" extra; back then goes to
     * MainActivity instead of simply finishing.
     */
    boolean isFromNotification = false;

    /**
     * Checked on every scroll tick, so clearing it ends the loop after the tick that is already
     * pending.
     */
    public boolean isAutoScrollEnabled =false;
    /**
     * Pixels moved per tick; it also divides the delay between ticks in startAutoScroll.
     */
    public int scrollSpeed = 1;
    private  Runnable scrollRunnable;
    private final Handler scrollHandler = new Handler();

    /**
     * Null until setResult finds audio, and set back to null when onDestroy releases it.
     */
    private ExoPlayer player;
    private ImageButton prevButton;
    private ImageButton nextButton;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * One step of -1, lowering the zoom by 10 percent.
     */
    public void decreaseTextSize() {
        adjustTextSize(-1);
    }

    /**
     * One step of +1, raising the zoom by 10 percent.
     */
    public void increaseTextSize() {
        adjustTextSize(1);
    }

    /**
     * Text size is the WebView text zoom percent, stepped by 10 per call and clamped to the
     * dimension limits. For example, 110 with multiplier 1 gives 120. The limits are px dimensions,
     * which getDimension returns unscaled, so the range is the same on every screen density.
     */
    private void adjustTextSize(float multiplier) {

        // Font size limits from dimension resources
        int minFontSize = (int) getResources().getDimension(R.dimen.min_text_size);
        int maxFontSize = (int) getResources().getDimension(R.dimen.max_text_size);

        // Get current text zoom level
        WebSettings settings = webView.getSettings();
        int currentFontSize = settings.getTextZoom() ;// Default value is 100%
        // The float product is cast back to int by the compound assignment; for example, 100 with
        // multiplier -1 gives 90.
        currentFontSize += multiplier * 10; // Adjust text size based on operation

        // Set new text zoom level
        if (currentFontSize < minFontSize) {
            currentFontSize = minFontSize;
        } else if (currentFontSize > maxFontSize) {
            currentFontSize = maxFontSize;
        }
        settings.setTextZoom(currentFontSize);
        // The clamped value is stored, so the next onCreate opens at the same zoom.
        saveFontSize(currentFontSize);
    }

    /**
     * Stored as a float although the zoom is an int; onCreate casts it back when reading.
     */
    private void saveFontSize(float fontSize) {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("fontSize", fontSize);
        editor.apply();
    }

    private float getSavedFontSize() {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // With nothing saved yet, the zoom starts at 110.
        return sharedPreferences.getFloat("fontSize", 110); // Default zoom 110%
    }

    @Override
    public void onBackPressed() {
        if (isFromNotification) {
            Intent backIntent = new Intent(this, MainActivity.class);
            // Clears any activities above an existing MainActivity, so back from a notification
            // lands on the main list.
            backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(backIntent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_details);
        IsRTL.ifSupported(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setTitleTextAppearance(StoryDetailsActivity.this, R.style.RobotoTextViewStyle);

        databaseHelperRecent = new DatabaseHelperRecent(this);
        databaseHelper = new DatabaseHelper(getApplicationContext());

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        prevButton = findViewById(R.id.prev_chapter);
        nextButton = findViewById(R.id.next_chapter);
        // Alpha 75 out of 255 draws both chapter arrows faded.
        prevButton.getDrawable().setAlpha(75);
        nextButton.getDrawable().setAlpha(75);

        prevButton.setOnClickListener(v -> navigateToPrevious());
        nextButton.setOnClickListener(v -> navigateToNext());

        // Works from MainActivity.currentItem, not from Id, so it does not need the intent extras
        // read below.
        updateButtonVisibility();

        Intent in = getIntent();
        Id = in.getStringExtra("Id");
        if (in.hasExtra("isNotification")) {
            isFromNotification = true;
        }

        mAdViewLayout = findViewById(R.id.adView);
        txtName = findViewById(R.id.text);
        txtDate = findViewById(R.id.textDate);
        txtView = findViewById(R.id.textView);
        ImgStory = findViewById(R.id.image);
        webView = findViewById(R.id.webDesc);
        mScrollView = findViewById(R.id.scrollView);
        mProgressBar = findViewById(R.id.progressBar1);

        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Applied before any content loads, so the first render already uses the saved zoom.
        webSettings.setTextZoom((int)getSavedFontSize()); // Load saved text size

        // An empty bean until the reply arrives; the menu handlers test its title and description
        // for null to detect that the story has not loaded.
        objBean = new ItemStory();

        API obj = new API();
        JsonObject json = (JsonObject) new Gson().toJsonTree(obj);

        json.addProperty("method_name", "get_single_story");
        json.addProperty("story_id", Id);


        // With no network, only a toast shows and the page stays without a story.
        if (JsonUtils.isNetworkAvailable(StoryDetailsActivity.this)) {
            new getStory(API.toBase64(json.toString())).execute(Constant.API_URL);
        } else {
            showToast(getString(R.string.connection_msg1));
        }

        // Placed in mAdViewLayout whether or not the story request was sent.
        BannerAds.showBannerAds(this, mAdViewLayout);

    }

    private void showFontSizeBottomSheet() {
        StorySettingsBottomSheet bottomSheet = new StorySettingsBottomSheet();
        // The bottom sheet is shown through this activity's fragment manager, with its own tag as
        // the transaction tag.
        bottomSheet.show(getSupportFragmentManager(), bottomSheet.getTag());
        bottomSheet.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
    }

    public void startAutoScroll()
    {
        // Each tick scrolls scrollSpeed pixels and reposts itself after (30 / scrollSpeed) * 3 ms,
        // using integer division: speed 1 gives 90 ms, speed 2 gives 45, speed 4 gives 7 * 3 = 21,
        // and 31 or more gives 0.
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (isAutoScrollEnabled) {

                    mScrollView.smoothScrollBy(0,scrollSpeed);
                    scrollHandler.postDelayed(this, (30 / scrollSpeed )*3);
                }
            }
        };
        scrollHandler.post(scrollRunnable);
    }

    public void stopAutoScroll()
    {
        // Drops the pending tick of the latest runnable, so no further scroll steps run.
        scrollHandler.removeCallbacks(scrollRunnable);
    }

    public void savePreferences()
    {

        SharedPreferences.Editor editor = StoryDetailsActivity.this.getSharedPreferences("MyPrefs", MODE_PRIVATE).edit();
        // Kept in the same "MyPrefs" file as the font zoom.
        editor.putInt("scrollSpeed",scrollSpeed);
        editor.apply();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        getMenuInflater().inflate(R.menu.menu_story, m);
        // Kept so that the bookmark handlers can swap the icon of item 0 later.
        menu = m;
        // Sets the bookmark icon from the database as soon as the menu exists.
        isFavourite();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menu_bookmark:
                ContentValues values = new ContentValues();
                // Toggles the bookmark. Item 0 of the menu is assumed to be the bookmark entry. A
                // story is added only once it has loaded, with its title and image.
                if (databaseHelper.getFavouriteById(Id)) {
                    databaseHelper.removeFavouriteById(Id);
                    menu.getItem(0).setIcon(R.drawable.ic_bookmark);
                    Toast.makeText(StoryDetailsActivity.this, getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
                } else if (objBean.getStoryTitle() != null) {
                    values.put("id", Id);
                    values.put("title", objBean.getStoryTitle());
                    values.put("image", objBean.getstoryImage());
                    databaseHelper.addFavourite("favourite", values, null);
                    menu.getItem(0).setIcon(R.drawable.ic_bookmark_fill);
                    Toast.makeText(StoryDetailsActivity.this, getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
                    eventHandler.logEvent(StoryDetailsActivity.this, "Menu Story Bookmark");
                }
                return true;
            case R.id.menu_share:
                // Nothing to share until the story has loaded.
                if (objBean.getStoryDescription() == null) {
                    return true;
                }
                Intent i = new Intent();
                i.setAction(Intent.ACTION_SEND);
                // Shares the title, the description converted from HTML to plain text, and a store
                // page line built from this app's package name.
                i.putExtra(Intent.EXTRA_TEXT, objBean.getStoryTitle() + "\n\n" + Html.fromHtml(objBean.getStoryDescription()) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                i.setType("text/plain");
                startActivity(i);
                eventHandler.logEvent(StoryDetailsActivity.this, "Menu Story Share");
                return true;

            case R.id.menu_font_size:
                showFontSizeBottomSheet();
                return true;

            case android.R.id.home:
                // Routed through onBackPressed so that the toolbar arrow also follows the
                // notification rule.
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Filled icon when this id is in the favourites table, outline icon otherwise.
     */
    private void isFavourite() {
        if (databaseHelper.getFavouriteById(Id)) {
            menu.getItem(0).setIcon(R.drawable.ic_bookmark_fill);
        } else {
            menu.getItem(0).setIcon(R.drawable.ic_bookmark);
        }
    }

    /**
     * Called only after getStory has parsed a complete story into objBean.
     */
    private void setResult() {
        txtName.setText(objBean.getStoryTitle());
        txtDate.setText(objBean.getStoryDate());
        txtView.setText(objBean.getStoryViews()+" "+getString(R.string.views_title));
        Picasso.get().load(objBean.getstoryImage()).placeholder(R.drawable.ic_onesignal_large_icon_default).into(ImgStory);

        String  description = objBean.getStoryDescription();
        String mimeType = "text/html";
        String encoding = "utf-8";

        String text;

        text=""+description;

        // With no base URL, the description is loaded as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, text, mimeType, encoding, null);

        // Add History
        ContentValues values = new ContentValues();
        // Any earlier history row for this id is removed first, so the story is stored once, with
        // its latest title and image.
        if(databaseHelperRecent.getFavouriteById(Id)){
            databaseHelperRecent.removeFavouriteById(Id);
        }
        values.put("id", Id);
        values.put("title", objBean.getStoryTitle());
        values.put("image", objBean.getstoryImage());
        databaseHelperRecent.addFavourite("recent", values, null);

        // Taken from the "story_audio" field; an empty string means the story has no audio.
        String audioUrl = objBean.getStoryAudio();
        // No player once the screen is gone: onDestroy has already released it.
        if (!audioUrl.isEmpty() && !isDestroyed()){
            PlayerView playerView = findViewById(R.id.player_view);
            player = new ExoPlayer.Builder(this).build();
            playerView.setPlayer(player);
            // A timeout of 0 keeps the player controls showing instead of hiding them after a
            // delay.
            playerView.setControllerShowTimeoutMs(0);
             playerView.showController();  // Optional, to ensure visibility of controls
            MediaItem mediaItem = MediaItem.fromUri(audioUrl);
            player.setMediaItem(mediaItem);
            // Prepared but not set to play; playback waits for the controls or for the next
            // onStart, which sets playWhenReady.
            player.prepare();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (player != null) {
            // Resumes playback when the screen becomes visible again.
            player.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            // Pauses playback while the screen is not visible.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Auto-scroll stops first, so no tick can run after the screen is destroyed.
        stopAutoScroll();
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches one story: a progress bar shows while the request runs in the background, and
     * onPostExecute fills objBean on the main thread.
     */
    private class getStory extends AsyncTask<String, String, String> {
        String base64;
        private getStory(String base64) {
            this.base64 = base64;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            // The content is hidden while loading, so a partly filled screen never shows.
            mScrollView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... arg0) {
            return JsonUtils.getJSONString(arg0[0],base64);
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // The progress bar is hidden on success and on failure alike.
            mProgressBar.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            if (null != result && !result.isEmpty()) {
                try {
                    JSONObject mainJson = new JSONObject(result);
                    JSONArray jsonArray = mainJson.getJSONArray("ONLINE_STORY_APP");
                    if (jsonArray.length() == 0) {
                        // No story with this id, such as one removed since it was bookmarked
                        throw new JSONException("No story " + Id);
                    }
                    JSONObject objJson;
                    // Every element overwrites the same bean, so with several elements only the
                    // last one's values remain.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);

                        objBean.setId(objJson.getString("id"));
                        objBean.setStoryTitle(objJson.getString("story_title"));
                        objBean.setStoryDate(objJson.getString("story_date"));
                        objBean.setStoryViews(objJson.getString("story_views"));
                        objBean.setStoryDescription(objJson.getString("story_description"));
                        objBean.setstoryImage(objJson.getString("story_image"));
                        objBean.setStoryAudio(objJson.getString("story_audio"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply without a whole story is neither shown nor added to recent history.
                    showToast(getString(R.string.no_data));
                    return;
                }
                // Reached only when parsing finished without a JSONException.
                setResult();
            } else {
                showToast(getString(R.string.no_data));
            }
        }
    }

    /**
     * Short toast, unlike the long one on the splash screen.
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Changes MainActivity.currentItem and opens that story through PopUpAds on a new screen. The
     * text on this screen is not reloaded.
     */
    private void navigateToPrevious() {
        // -1 means no earlier story, which is also when the button is hidden.
        if (MainActivity.previousId >= 0) {
            MainActivity.currentItem = MainActivity.previousId;
            // Recomputes previousId and nextId for the new current item, so this screen's arrows
            // match it.
            updateButtonVisibility();
            openCurrentStory();
            overridePendingTransition(R.anim.parallax_in_reverse,R.anim.parallax_out_reverse);
        }
    }

    private void navigateToNext() {
        // -1 means no later story; the check mirrors navigateToPrevious.
        if (MainActivity.nextId >= 0) {
            MainActivity.currentItem = MainActivity.nextId;
            updateButtonVisibility();
            openCurrentStory();
            overridePendingTransition(R.anim.parallax_in,R.anim.parallax_out);
        }
    }

    private void openCurrentStory() {
        // Passes the current id as a string together with MainActivity's stored context.
        PopUpAds.ShowInterstitialAds(MainActivity.cContext, String.valueOf(MainActivity.currentItem));
    }

    /**
     * Finds the index of currentItem among the non-ad entries of current_ids, then the nearest
     * non-ad story on each side. For example, with [story 5, ad, story 9, story 12] and
     * currentItem 9: the index is 2, the previous scan skips the ad and gives 5, and the next scan
     * gives 12. Story ids must be numeric; in the first loop a bad id is rethrown as a
     * RuntimeException.
     */
    private void updateButtonVisibility() {

        int position = MainActivity.currentItem;
        int indexInCurrentIds = -1;
        for (int index = 0; index < MainActivity.current_ids.size(); index++) {
            try {
                ItemStory item = MainActivity.current_ids.get(index);
                if (item != null && !item.isAd() && Integer.parseInt(item.getId()) == position) {
                    indexInCurrentIds = index;
                    break;
                }
            } catch (NumberFormatException e) {
                throw new RuntimeException(e);
            }

        }

        // Initialize previousId and nextId with -1 (indicating no previous or next available)
        MainActivity.previousId = -1;
        MainActivity.nextId = -1;

        // Find the valid previous and next items if the current item exists in the list
        if (indexInCurrentIds != -1) {
            // Find the previous valid item (skipping ad items)
            for (int i = indexInCurrentIds - 1; i >= 0; i--) {
                ItemStory prevItem = MainActivity.current_ids.get(i);
                if (prevItem != null && !prevItem.isAd()) {
                    MainActivity.previousId = Integer.parseInt(prevItem.getId());
                    break;
                }
            }

            // Find the next valid item (skipping ad items)
            for (int i = indexInCurrentIds + 1; i < MainActivity.current_ids.size(); i++) {
                ItemStory nextItem = MainActivity.current_ids.get(i);
                if (nextItem != null && !nextItem.isAd()) {
                    MainActivity.nextId = Integer.parseInt(nextItem.getId());
                    break;
                }
            }
        }



        // Set button visibility based on whether previousId and nextId are valid
        prevButton.setVisibility(MainActivity.previousId >= 0 ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(MainActivity.nextId >= 0 ? View.VISIBLE : View.GONE);
    }


}
