/*
 * Builds the home screen. onCreateView wires the views and buttons, then, if the network is up,
 * starts getHome, which sends a base64-encoded get_home request to Constant.API_URL off the main
 * thread. Its onPostExecute fills the slider, category, app and latest-story lists, and
 * displayHome binds them to the pager and three recycler views. onResume reloads recently viewed
 * stories from DatabaseHelperRecent every time the fragment resumes. The slider advances itself
 * through autoPlay, and the watch-ad row loads a rewarded ad whose reward sets
 * Constant.SAVE_ADS_SHOW to "false", a flag LatestFragment checks before adding native ad slots.
 */
package com.ellevan.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ganesh.puran.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ellevan.ActivityRecent;
import com.ellevan.MainActivity;
import com.ellevan.adapter.AppsAdapter;
import com.ellevan.adapter.HomeCategoryAdapter;
import com.ellevan.adapter.HomeRecentAdapter;
import com.ellevan.adapter.StoryAdapter;
import com.ellevan.db.DatabaseHelperRecent;
import com.ellevan.item.ItemApp;
import com.ellevan.item.ItemCategory;
import com.ellevan.item.ItemSlider;
import com.ellevan.item.ItemStory;
import com.ellevan.util.API;
import com.ellevan.util.Constant;
import com.ellevan.util.EnchantedViewPager;
import com.ellevan.util.FirebaseEventHandler;
import com.ellevan.util.ItemOffsetDecoration;
import com.ellevan.util.JsonUtils;
import com.ellevan.util.PopUpAds;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    Button more_app_btn, review_app_btn, share_app_btn, btnLatest, btnCategory, btnRecent;
    StoryAdapter homeLatestAdapter;
    HomeCategoryAdapter homeCatAdapter;
    HomeRecentAdapter AdapterRecent;
    AppsAdapter appsAdapter;
    ArrayList<ItemStory> mLatestList;
    ArrayList<ItemCategory> mCatList;
    ArrayList<ItemStory> mRecent;
    ArrayList<ItemApp> mAppList;
    ArrayList<ItemSlider> mSliderList;
    ProgressBar mProgressBar;
    NestedScrollView mScrollView;
    /**
     * currentCount only grows; autoPlay takes it modulo the slide count to pick a page. With 3
     * slides it yields pages 0, 1, 2, 0, 1 and so on.
     */
    int screenWidth, currentCount = 0;
    EnchantedViewPager mViewPager;
    CustomViewPagerAdapter mAdapter;
    CircleIndicator circleIndicator;
    /**
     * Static, so one handler is shared by every HomeFragment instance.
     */
    static FirebaseEventHandler eventHandler = new FirebaseEventHandler();
    LinearLayout lay_main, layWatchAd, appListContainer;
    RecyclerView recyclerViewLatest, recyclerViewCat, recyclerViewApps, recyclerViewRecent;
    RelativeLayout lay_cat_rec, appContainer;
    JsonUtils jsonUtils;
    DatabaseHelperRecent databaseHelperRecent;

    private RewardedAd rewardedAd;
    private ProgressDialog progressDialog;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);

        jsonUtils = new JsonUtils(requireActivity());
        // Read once here; the slider height below is derived from it.
        screenWidth = jsonUtils.getScreenWidth();

        mSliderList = new ArrayList<>();
        mLatestList = new ArrayList<>();
        mCatList = new ArrayList<>();
        mRecent = new ArrayList<>();
        mAppList = new ArrayList<>();

        databaseHelperRecent = new DatabaseHelperRecent(requireActivity());

        mProgressBar = root.findViewById(R.id.progressBar);
        mScrollView = root.findViewById(R.id.scrollView);
        mViewPager = root.findViewById(R.id.viewPager);
        circleIndicator = root.findViewById(R.id.indicator_unselected_background);
        lay_main = root.findViewById(R.id.lay_main);
        recyclerViewLatest = root.findViewById(R.id.rv_latest_video);
        recyclerViewCat = root.findViewById(R.id.rv_cat_video);
        recyclerViewRecent = root.findViewById(R.id.rv_cat_video_rec);
        recyclerViewApps = root.findViewById(R.id.rv_apps);
        lay_cat_rec = root.findViewById(R.id.lay_cat_rec);
        appContainer = root.findViewById(R.id.lay_apps);
        appListContainer = root.findViewById(R.id.fad_shadow_apps);
        btnLatest = root.findViewById(R.id.btn_latest_video);
        btnCategory = root.findViewById(R.id.btn_cat_video);
        btnRecent = root.findViewById(R.id.btn_cat_video_rec);


        // Each list is sized to its content and has nested scrolling turned off, so the outer
        // NestedScrollView scrolls the whole page as one.
        recyclerViewLatest.setHasFixedSize(false);
        recyclerViewLatest.setNestedScrollingEnabled(false);
        recyclerViewLatest.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // One decoration instance is added to all four recycler views.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(requireActivity(), R.dimen.item_offset);
        recyclerViewLatest.addItemDecoration(itemDecoration);

        recyclerViewCat.setHasFixedSize(false);
        recyclerViewCat.setNestedScrollingEnabled(false);
        recyclerViewCat.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewCat.addItemDecoration(itemDecoration);

        recyclerViewRecent.setHasFixedSize(false);
        recyclerViewRecent.setNestedScrollingEnabled(false);
        recyclerViewRecent.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerViewRecent.addItemDecoration(itemDecoration);

        recyclerViewApps.setHasFixedSize(false);
        recyclerViewApps.setNestedScrollingEnabled(false);
        recyclerViewApps.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerViewApps.addItemDecoration(itemDecoration);

        // The Latest and Category buttons swap this fragment for another one in R.id.Container,
        // tagged with the menu title. They also tell MainActivity which navigation item to
        // highlight and what toolbar title to show.
        btnLatest.setOnClickListener(v -> {
            ((MainActivity) requireActivity()).highLightNavigation(2, getString(R.string.menu_latest));
            String title = getString(R.string.menu_latest);
            FragmentManager fragmentManager = getFragmentManager();
            Fragment fragmentGridDefault = new LatestFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.Container, fragmentGridDefault, title);
            fragmentTransaction.commit();
            ((MainActivity) requireActivity()).setToolbarTitle(title);
        });

        btnCategory.setOnClickListener(v -> {
            ((MainActivity) requireActivity()).highLightNavigation(1, getString(R.string.menu_category));
            String title = getString(R.string.menu_category);
            FragmentManager fragmentManager = getFragmentManager();
            Fragment fragmentGridDefault = new CategoryFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.Container, fragmentGridDefault, title);
            fragmentTransaction.commit();
            ((MainActivity) requireActivity()).setToolbarTitle(title);
        });

        // Recent opens a separate activity instead of replacing the fragment.
        btnRecent.setOnClickListener(v -> {
            Intent intent = new Intent(requireActivity(), ActivityRecent.class);
            startActivity(intent);
        });

        layWatchAd = root.findViewById(R.id.lay_watch_ad);
        layWatchAd.setOnClickListener(v -> loadAndShowRewardedAd());

        // The request body is the API object serialized by Gson with method_name added. The whole
        // JSON string is base64-encoded, and the URL is passed as the AsyncTask parameter. With no
        // network, nothing is requested and every list stays empty.
        JsonObject mainObj = (JsonObject) new Gson().toJsonTree(new API());
        mainObj.addProperty("method_name", "get_home");
        if (JsonUtils.isNetworkAvailable(requireActivity())) {
            new getHome(API.toBase64(mainObj.toString())).execute(Constant.API_URL);
        }

        // The slider is half as tall as the screen is wide, using integer division: a width of
        // 1080 px gives a height of 540 px.
        mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth / 2));
        mViewPager.useScale();
        mViewPager.removeAlpha();

        more_app_btn = root.findViewById(R.id.more_app_btn);
        review_app_btn = root.findViewById(R.id.review_app_btn);
        share_app_btn = root.findViewById(R.id.share_app_btn);

        more_app_btn.setOnClickListener(v -> ((MainActivity) requireActivity()).moreApps());

        review_app_btn.setOnClickListener(v -> ((MainActivity) requireActivity()).RateApp());

        share_app_btn.setOnClickListener(v -> ((MainActivity) requireActivity()).ShareApp());

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The recent list is replaced with a fresh database read on every resume, including the
        // first one, so returning from a story updates the section.
        mRecent = databaseHelperRecent.getFavourite();
        displayDataRecent();
        ((MainActivity) requireActivity()).setToolbarTitle(getString(R.string.menu_home));
    }

    /**
     * doInBackground runs on a worker thread; onPreExecute and onPostExecute run on the main
     * thread and are the only places that touch views.
     */
    private class getHome extends AsyncTask<String, Void, String> {
        String base64;

        private getHome(String base64) {
            this.base64 = base64;
        }

        @Override
        protected String doInBackground(String... strings) {
            // strings[0] is the Constant.API_URL passed to execute.
            return JsonUtils.getJSONString(strings[0], base64);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress bar is hidden before the result is checked, so it goes away on success
            // and on failure alike.
            mProgressBar.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            // A null or empty body counts as no data; any non-empty body is parsed and then
            // displayed.
            if (s != null && !s.isEmpty()) {
                try {
                    JSONObject mainJson = new JSONObject(s);
                    // All four arrays are required under ONLINE_STORY_APP; a missing key throws
                    // and stops parsing, but lists already filled are still shown by displayHome.
                    JSONObject jsonObject = mainJson.getJSONObject("ONLINE_STORY_APP");

                    JSONArray jsonArraySlider = jsonObject.getJSONArray("slider_list");
                    for (int i = 0; i < jsonArraySlider.length(); i++) {

                        JSONObject object = jsonArraySlider.getJSONObject(i);
                        ItemSlider itemSlider = new ItemSlider();

                        itemSlider.setSliderId(object.getString("id"));
                        itemSlider.setSliderImageUrl(object.getString("image"));
                        itemSlider.setSliderName(object.getString("title"));
                        itemSlider.setSliderLink(object.getString("external_link"));
                        itemSlider.setSliderType(object.getString("slider_type"));

                        mSliderList.add(itemSlider);
                    }

                    JSONArray jsonArrayCat = jsonObject.getJSONArray("categories");
                    for (int i = 0; i < jsonArrayCat.length(); i++) {

                        JSONObject objCat = jsonArrayCat.getJSONObject(i);
                        ItemCategory objItem = new ItemCategory();

                        objItem.setCategoryId(objCat.getString("cid"));
                        objItem.setCategoryImage(objCat.getString("category_image"));
                        objItem.setCategoryName(objCat.getString("category_name"));

                        mCatList.add(objItem);
                    }

                    // The arrays are read in the order slider, categories, apps, latest. A throw
                    // in an earlier array therefore leaves every later list empty.
                    JSONArray jsonArrayApps = jsonObject.getJSONArray("random_apps");
                    for (int i = 0; i < jsonArrayApps.length(); i++) {

                        JSONObject app = jsonArrayApps.getJSONObject(i);
                        ItemApp itemApp = new ItemApp();

                        itemApp.setPackageName(app.getString("package_name"));
                        itemApp.setAppName(app.getString("app_name"));
                        itemApp.setAppLogo(app.getString("app_logo"));
                        itemApp.setAppShareDescription(app.getString("app_share_description"));

                        mAppList.add(itemApp);
                    }

                    // Latest stories carry date, description and view count, which the
                    // LatestFragment parser does not read.
                    JSONArray jsonArray = jsonObject.getJSONArray("latest_stories");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject objJson = jsonArray.getJSONObject(i);
                        ItemStory objItem = new ItemStory();

                        objItem.setId(objJson.getString("id"));
                        objItem.setStoryDate(objJson.getString("story_date"));
                        objItem.setStoryDescription(objJson.getString("story_description"));
                        objItem.setStoryTitle(objJson.getString("story_title"));
                        objItem.setStoryViews(objJson.getString("story_views"));
                        objItem.setstoryImage(objJson.getString("story_image"));

                        mLatestList.add(objItem);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // displayHome runs even after a JSONException, so partial data is still shown.
                displayHome();
            } else if (getActivity() != null) {
                // As in displayHome, a fragment that has detached shows nothing.
                showToast(getString(R.string.no_data));
                mScrollView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }
    }

    /**
     * Every section is guarded by getActivity() != null, because the task can finish after the
     * fragment has detached; in that case nothing is bound.
     */
    private void displayHome() {

        if (getActivity() != null) {
            // The pager, indicator and auto-scroll start only when there is at least one slide.
            // The latest list gets an adapter even when it is empty.
            if (!mSliderList.isEmpty()) {
                mAdapter = new CustomViewPagerAdapter();
                mViewPager.setAdapter(mAdapter);
                circleIndicator.setViewPager(mViewPager);
                // Called once per completed load, so a single chain of delayed page changes is
                // started.
                autoPlay(mViewPager);
            }

            homeLatestAdapter = new StoryAdapter(getActivity(), mLatestList);
            recyclerViewLatest.setAdapter(homeLatestAdapter);
        }

        if (getActivity() != null) {
            homeCatAdapter = new HomeCategoryAdapter(getActivity(), mCatList);
            recyclerViewCat.setAdapter(homeCatAdapter);
        }

        if (getActivity() != null) {
            if (!mAppList.isEmpty()) {
                // The first random app is stored in the static MainActivity.exitAppDetails, where
                // MainActivity can read it.
                MainActivity.exitAppDetails = mAppList.get(0);
                appsAdapter = new AppsAdapter(getActivity(), mAppList);
                recyclerViewApps.setAdapter(appsAdapter);
                appContainer.setVisibility(View.VISIBLE);
                appListContainer.setVisibility(View.VISIBLE);
            } else {
                // With no apps, both the app section and its container are hidden.
                appContainer.setVisibility(View.GONE);
                appListContainer.setVisibility(View.GONE);
            }
        }
    }

    private void displayDataRecent() {

        // The section appears only with two or more recent stories; zero or one keeps it hidden.
        // The adapter is set in both cases.
        if (mRecent.size() >= 2) {
            lay_cat_rec.setVisibility(View.VISIBLE);
            recyclerViewRecent.setVisibility(View.VISIBLE);
        } else {
            lay_cat_rec.setVisibility(View.GONE);
            recyclerViewRecent.setVisibility(View.GONE);
        }

        AdapterRecent = new HomeRecentAdapter(getActivity(), mRecent);
        recyclerViewRecent.setAdapter(AdapterRecent);
    }

    /**
     * Reads mSliderList directly, so its page count and contents follow that list.
     */
    private class CustomViewPagerAdapter extends PagerAdapter {

        private final LayoutInflater inflater;

        CustomViewPagerAdapter() {
            inflater = requireActivity().getLayoutInflater();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Each page is inflated fresh and returned as its own key object, which is why
            // isViewFromObject compares with equals.
            View imageLayout = inflater.inflate(R.layout.slider_adapter, container, false);
            RoundedImageView imageView = imageLayout.findViewById(R.id.imageView_slider_adapter);
            CardView cardView = imageLayout.findViewById(R.id.card_view);
            TextView mTxtSlider = imageLayout.findViewById(R.id.text);

            Glide.with(requireActivity())
                    .load(mSliderList.get(position).getSliderImageUrl())
                    .into(imageView);

            mTxtSlider.setText(mSliderList.get(position).getSliderName());

            imageLayout.setTag(EnchantedViewPager.ENCHANTED_VIEWPAGER_POSITION + position);

            // The click handler captures position. A slide of type "external" opens its link with
            // ACTION_VIEW, or shows a no-URL toast if the link is empty. Any other type passes the
            // slide id to PopUpAds.ShowInterstitialAds.
            cardView.setOnClickListener(view -> {
                eventHandler.logEvent(getContext(), "Slider Navigate");
                if (mSliderList.get(position).getSliderType().equals("external")) {
                    if (mSliderList.get(position).getSliderLink().isEmpty()) {
                        Toast.makeText(requireActivity(), getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mSliderList.get(position).getSliderLink()));
                        startActivity(intent);
                    }
                } else {
                    PopUpAds.ShowInterstitialAds(requireActivity(), mSliderList.get(position).getSliderId());
                }
            });

            // Index 0 inserts the page at the front of the container's children.
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public int getCount() {
            return mSliderList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem added for this position.
            container.removeView((View) object);
        }
    }

    // Advances the slider to the next page every 5 seconds
    private void autoPlay(final ViewPager pager) {
        // Each run reschedules itself only while mAdapter is set and the pager has pages. An
        // exception is logged and also ends the chain, because autoPlay is not called again from
        // the catch. Because currentCount starts at 0, the first tick after 5 s selects page 0,
        // which is already shown, so the first visible change happens at 10 s.
        pager.postDelayed(() -> {
            try {
                if (mAdapter != null) {
                    if (pager.getAdapter().getCount() > 0) {
                        // mAdapter is the adapter set on this pager in displayHome, so both counts
                        // agree.
                        int currentIndex = currentCount % mAdapter.getCount();
                        currentCount++;
                        pager.setCurrentItem(currentIndex);
                        autoPlay(pager);
                    }
                }
            } catch (Exception e) {
                Log.e("TAG", "auto scroll pager error.", e);
            }
        }, 5000);

    }

    /**
     * Each tap builds a new request and a new progress dialog. The dialog cannot be cancelled;
     * only the load callbacks close it.
     */
    private void loadAndShowRewardedAd() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading ad...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(requireActivity(), Constant.SAVE_REWARD_ADS_ID, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // On failure the dialog is closed and the stored ad cleared; this path shows no
                // toast.
                rewardedAd = null;
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onAdLoaded(RewardedAd ad) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The ad is kept in the field and shown at once, so loading and showing happen in
                // one tap.
                rewardedAd = ad;
                showRewardedAd();
            }
        });
    }

    private void showRewardedAd() {
        if (rewardedAd != null) {
            // The reward callback turns off the ad-show flag for the rest of the process, hides
            // the watch-ad row and confirms with a toast.
            rewardedAd.show(getActivity(), rewardItem -> {
                Constant.SAVE_ADS_SHOW = "false";
                layWatchAd.setVisibility(View.GONE);
                showToast("Enjoy Ads free session!");
            });
        } else {
            // Only reached if rewardedAd is still null when this is called.
            showToast("Ads not loaded, please try again!");
        }
    }

    public void showToast(String msg) {
        // Uses getActivity() as the context, and a long duration for every message.
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }
}
