package com.ellevan;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ganesh.puran.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ellevan.adapter.StoryAdapter;
import com.ellevan.item.ItemStory;
import com.ellevan.util.API;
import com.ellevan.util.Constant;
import com.ellevan.util.IsRTL;
import com.ellevan.util.ItemOffsetDecoration;
import com.ellevan.util.JsonUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The stories of one category (extras "Id" and "name"), with native ad slots as in LatestFragment. */
public class CategoryItemActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ArrayList mListItem;
    StoryAdapter adapter;
    LinearLayout lyt_not_found;
    ProgressBar progressBar;
    /** Counts list positions, stories and ad slots alike, from 1. */
    int j = 1;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        IsRTL.ifSupported(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra("name"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mListItem = new ArrayList<>();
        lyt_not_found = findViewById(R.id.lyt_not_found);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.vertical_courses_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.dimen.item_offset));

        JsonObject jsObj = (JsonObject) new Gson().toJsonTree(new API());
        jsObj.addProperty("method_name", "get_cat_stories");
        jsObj.addProperty("cat_id", getIntent().getStringExtra("Id"));
        if (JsonUtils.isNetworkAvailable(this)) {
            new getCatStories(API.toBase64(jsObj.toString())).execute(Constant.API_URL);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class getCatStories extends AsyncTask<String, Void, String> {
        String base64;

        private getCatStories(String base64) {
            this.base64 = base64;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            lyt_not_found.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... strings) {
            return JsonUtils.getJSONString(strings[0], base64);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);
            if (s != null && !s.isEmpty()) {
                try {
                    JSONArray jsonArray = new JSONObject(s).getJSONArray("ONLINE_STORY_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        ItemStory objItem = new ItemStory();
                        objItem.setId(objJson.getString("id"));
                        objItem.setStoryTitle(objJson.getString("story_title"));
                        objItem.setstoryImage(objJson.getString("story_image"));
                        // A null ad slot before the first story and at every native interval
                        if (Constant.SAVE_ADS_NATIVE_ON_OFF.equals("true") && Constant.SAVE_ADS_SHOW.equals("true")
                                && (j % Integer.parseInt(Constant.SAVE_NATIVE_CLICK_CAT) == 0 || i == 0)) {
                            mListItem.add(null);
                            j++;
                        }
                        mListItem.add(objItem);
                        j++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            adapter = new StoryAdapter(CategoryItemActivity.this, mListItem);
            recyclerView.setAdapter(adapter);
            lyt_not_found.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
