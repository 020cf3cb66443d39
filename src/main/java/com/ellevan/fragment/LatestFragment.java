/*
 * Lists stories in one vertical RecyclerView. With no arguments it requests get_latest_stories;
 * with arguments it requests get_cat_stories for the category id under "Id". The getLatest task
 * parses the top-level ONLINE_STORY_APP array into ItemStory objects, inserting null native-ad
 * slots when the ad flags allow. displayData then binds a StoryAdapter and shows the not-found
 * layout when it is empty. showProgress switches between the progress bar and the list while the
 * request is running.
 */
package com.ellevan.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ganesh.puran.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ellevan.adapter.StoryAdapter;
import com.ellevan.item.ItemStory;
import com.ellevan.util.API;
import com.ellevan.util.Constant;
import com.ellevan.util.ItemOffsetDecoration;
import com.ellevan.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LatestFragment extends Fragment {
    public RecyclerView recyclerView;
    ArrayList<ItemStory> mListItem;
    StoryAdapter adapter;
    private LinearLayout lyt_not_found;
    private ProgressBar progressBar;
    /**
     * Running position counter for ad placement; it starts at 1 with each new list.
     */
    int j = 1;

    public LatestFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.row_recyclerview, container, false);

        mListItem = new ArrayList<>();
        // Reset here as well as in the field initializer, because the view can be recreated on the
        // same fragment instance.
        j = 1;

        lyt_not_found = root.findViewById(R.id.lyt_not_found);
        progressBar = root.findViewById(R.id.progressBar);

        recyclerView = root.findViewById(R.id.vertical_courses_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        JsonObject mainObj = (JsonObject) new Gson().toJsonTree(new API());
        if (getArguments() == null) {
            mainObj.addProperty("method_name", "get_latest_stories");
        } else {
            // In CategoryItemActivity: the stories of the category in the "Id" argument
            mainObj.addProperty("method_name", "get_cat_stories");
            mainObj.addProperty("cat_id", getArguments().getString("Id"));
        }
        if (JsonUtils.isNetworkAvailable(requireActivity())) {
            new getLatest(API.toBase64(mainObj.toString())).execute(Constant.API_URL);
        }

        return root;

    }

    private class getLatest extends AsyncTask<String, Void, String> {
        String base64;

        private getLatest(String base64) {
            this.base64 = base64;
        }

        @Override
        protected String doInBackground(String... strings) {
            return JsonUtils.getJSONString(strings[0], base64);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            showProgress(false);

            if (s != null && !s.isEmpty()) {
                try {
                    JSONObject mainJson = new JSONObject(s);
                    // Here the top-level value is an array of stories, unlike the home response,
                    // which is an object.
                    JSONArray jsonArray = mainJson.getJSONArray("ONLINE_STORY_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);

                        ItemStory objItem = new ItemStory();

                        objItem.setId(objJson.getString("id"));
                        objItem.setStoryTitle(objJson.getString("story_title"));
                        objItem.setstoryImage(objJson.getString("story_image"));

                        // Slots need both flags to equal "true". j counts every entry added, ads
                        // included. With SAVE_NATIVE_CLICK_CAT "3" the list becomes ad, s0, ad,
                        // s1, s2, ad, s3, s4, ad, s5, and so on: i == 0 forces the first slot, and
                        // after that a slot appears whenever j reaches a multiple of 3.
                        if (Constant.SAVE_ADS_NATIVE_ON_OFF.equals("true")) {
                            if (Constant.SAVE_ADS_SHOW.equals("true")) {
                                if (j % Integer.parseInt(Constant.SAVE_NATIVE_CLICK_CAT) == 0 || i == 0) {
                                    // null marks a native ad slot
                                    mListItem.add(null);
                                    j++;
                                }
                            }
                        }

                        mListItem.add(objItem);
                        j++;
                    }


                } catch (JSONException e) {
                    // Stories added before the error are kept, and displayData still runs.
                    e.printStackTrace();
                }
                displayData();
            } else {
                // With no response the not-found layout shows, and the list is left without an
                // adapter.
                lyt_not_found.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

    }

    private void displayData() {
        adapter = new StoryAdapter(getActivity(), mListItem);
        recyclerView.setAdapter(adapter);

        // The empty state follows the adapter's count rather than the parse result.
        if (adapter.getItemCount() == 0) {
            lyt_not_found.setVisibility(View.VISIBLE);
        } else {
            lyt_not_found.setVisibility(View.GONE);
        }
    }

    private void showProgress(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            lyt_not_found.setVisibility(View.GONE);
        } else {
            // Hiding the progress bar does not touch lyt_not_found; callers set that afterwards.
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
