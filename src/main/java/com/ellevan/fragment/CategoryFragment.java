/*
 * Shows story categories in a grid fetched from a remote API, with null entries mixed in as
 * full-width slots for native ads. onCreateView sets up the grid. Only when a network is available
 * does it build the request: the JSON form of API plus method_name get_category, Base64-encoded
 * and sent by the getCategory AsyncTask. The task shows the progress bar while it downloads off
 * the UI thread. It then parses the ONLINE_STORY_APP array into ItemCategory objects and calls
 * displayData to attach a new adapter. onCreateView resets mListItem and listCounter, and the task
 * appends to both.
 */
package com.ellevan.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ganesh.puran.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ellevan.adapter.CategoryAdapter;
import com.ellevan.item.ItemCategory;
import com.ellevan.util.API;
import com.ellevan.util.Constant;
import com.ellevan.util.ItemOffsetDecoration;
import com.ellevan.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment {

    /**
     * Null until displayData runs, which is why the span lookup checks it.
     */
    CategoryAdapter adapter;
    ArrayList<ItemCategory> mListItem;
    private LinearLayout lyt_not_found;
    private ProgressBar progressBar;
    public RecyclerView recyclerView;
    /**
     * Starts at 1 with each new list and counts both categories and ad slots, so ad spacing is
     * measured in list positions.
     */
    int listCounter = 1;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.row_recyclerview, container, false);

        mListItem = new ArrayList<>();
        // Reset together with the new list so ad spacing restarts from the first position.
        listCounter = 1;
        lyt_not_found = rootView.findViewById(R.id.lyt_not_found);
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerView = rootView.findViewById(R.id.vertical_courses_list);

        // Read from resources, so it can differ by device configuration; it is also the span given
        // to ad rows.
        final int columns = this.getResources().getInteger(R.integer.number_of_column);

        recyclerView.setHasFixedSize(true);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), columns);
        recyclerView.setLayoutManager(gridLayoutManager);
        final ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);
        // Ad slots (VIEW_TYPE_AD) span the full row; everything else takes one cell. Before the
        // adapter exists every position is one cell.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(final int position) {
                if (adapter != null) {
                    switch (adapter.getItemViewType(position)) {
                        case CategoryAdapter.VIEW_TYPE_AD:
                            return columns;
                        default:
                            return 1;
                    }
                }
                return 1;
            }
        });

        // Starts from whatever fields a new API object serializes to, then adds the method name
        // that selects the category call.
        final JsonObject jsObj = (JsonObject) new Gson().toJsonTree(new API());
        jsObj.addProperty("method_name", "get_category");
        if (JsonUtils.isNetworkAvailable(requireActivity())) {
            // API_URL arrives as strings[0] in doInBackground; the encoded body travels in the
            // task's field.
            new getCategory(API.toBase64(jsObj.toString())).execute(Constant.API_URL);
        }
        return rootView;
    }


    private class getCategory extends AsyncTask<String, Void, String> {

        /**
         * Base64-encoded request body, fixed when the task is built.
         */
        String base64;

        private getCategory(final String base64) {
            this.base64 = base64;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(true);
        }

        @Override
        protected String doInBackground(final String... strings) {
            // Runs off the UI thread; its return value is handed to onPostExecute.
            return JsonUtils.getJSONString(strings[0], base64);
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);

            showProgress(false);

            // A null or empty response only shows the not-found layout; no adapter is set.
            if (result != null && !result.isEmpty()) {
                try {
                    final JSONObject mainJson = new JSONObject(result);
                    final JSONArray jsonArray = mainJson.getJSONArray("ONLINE_STORY_APP");
                    JSONObject objJson;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objJson = jsonArray.getJSONObject(i);

                        final ItemCategory objItem = new ItemCategory();
                        objItem.setCategoryId(objJson.getString("cid"));
                        objItem.setCategoryName(objJson.getString("category_name"));
                        objItem.setCategoryImage(objJson.getString("category_image"));
                        // Ad slots are added only when both flags equal the string "true";
                        // otherwise the list holds categories alone.
                        if (Constant.SAVE_ADS_NATIVE_ON_OFF.equals("true") && Constant.SAVE_ADS_SHOW.equals("true")) {
                            // A slot goes before the first category and whenever listCounter is a
                            // multiple of SAVE_NATIVE_CLICK_CAT. With 4 and six categories, the
                            // result is ad, c0, c1, ad, c2, c3, c4, ad, c5 (counter 1, 3, 4, 6, 7,
                            // 8 at each check). A non-numeric value or zero throws here, and that
                            // exception is not caught by the JSONException handler.
                            if (listCounter % Integer.parseInt(Constant.SAVE_NATIVE_CLICK_CAT) == 0 || i == 0) {
                                // The null entry takes a list position and advances the counter
                                // like a category.
                                mListItem.add(null);
                                listCounter++;
                            }
                        }
                        // Adding data to Array List
                        mListItem.add(objItem);
                        listCounter++;
                    }

                } catch (final JSONException e) {
                    // A parse error stops the loop but keeps the items already added.
                    e.printStackTrace();
                }
                // Also runs after a parse error, so a partial list is still shown.
                displayData();
            } else {
                lyt_not_found.setVisibility(View.VISIBLE);
            }
        }
    }

    private void displayData() {
        adapter = new CategoryAdapter(getActivity(), mListItem);
        recyclerView.setAdapter(adapter);
        // An empty list shows the not-found layout instead of a blank grid.
        if (adapter.getItemCount() == 0) {
            lyt_not_found.setVisibility(View.VISIBLE);
        } else {
            lyt_not_found.setVisibility(View.GONE);
        }
    }

    /**
     * true hides the list and the not-found layout; false shows the list but leaves the not-found
     * layout for onPostExecute or displayData to set.
     */
    private void showProgress(final boolean b) {

        if (b) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            lyt_not_found.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

}
