/*
 * Drives a RecyclerView over a raw list in which null marks an ad position and any other entry is
 * a row model. getItemViewType picks the holder kind, and onCreateViewHolder inflates either a
 * native-ad text view or the row from getRowLayout. onBindViewHolder passes only non-null items to
 * bind. Subclasses change the look by overriding getRowLayout and bind, and reuse show for the
 * title and image.
 */
package com.ellevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ganesh.puran.R;
import com.google.android.gms.ads.AdLoader;
import com.squareup.picasso.Picasso;
import com.ellevan.MainActivity;
import com.ellevan.item.ItemStory;
import com.ellevan.util.BannerAds;
import com.ellevan.util.Constant;
import com.ellevan.util.PopUpAds;

import java.util.ArrayList;

/**
 * Story rows. A null item is a native ad slot (view type 0). A tap opens the story through
 * PopUpAds, with this list as the one that the story's previous and next buttons move through.
 */
public class StoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_AD = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    protected final Context context;
    /**
     * The caller's own list is stored, not a copy, and the same list is handed to MainActivity on
     * a tap.
     */
    protected final ArrayList dataList;

    public StoryAdapter(Context context, ArrayList dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /** A row layout with an image "image" and a title "text". */
    protected int getRowLayout() {
        return R.layout.row_story;
    }

    /**
     * Subclasses override this for their own item type; item is never null here, because
     * onBindViewHolder skips ad slots.
     */
    protected void bind(View row, Object item) {
        ItemStory story = (ItemStory) item;
        show(row, story.getStoryTitle(), story.getstoryImage());
        row.setOnClickListener(v -> {
            // The whole list, ad slots included, becomes the one the story screen steps through,
            // and the story's id becomes currentItem before it opens.
            MainActivity.current_ids = dataList;
            // The id must be a decimal integer string, or parseInt throws and the story does not
            // open; "6" gives currentItem 6, as AdsTest checks.
            MainActivity.currentItem = Integer.parseInt(story.getId());
            PopUpAds.ShowInterstitialAds(context, story.getId());
        });
    }

    protected static void show(View row, String title, String image) {
        ((TextView) row.findViewById(R.id.text)).setText(title);
        // Picasso loads asynchronously into the row's image; a null address or a failed load
        // leaves the placeholder.
        Picasso.get().load(image).placeholder(R.drawable.ic_onesignal_large_icon_default).into((ImageView) row.findViewById(R.id.image));
    }

    @Override
    public int getItemViewType(int position) {
        // For example, the list [null, story, story] gives view types 0, 1 and 1.
        return dataList.get(position) == null ? VIEW_TYPE_AD : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            // Ad slots always use row_native_ad, whose root must be a TextView for this cast.
            TextView adView = (TextView) LayoutInflater.from(context).inflate(R.layout.row_native_ad, parent, false);
            // An ad is requested only when native ads are on, ads may be shown and the native type
            // is "admob"; otherwise the slot stays as inflated.
            if (Constant.SAVE_ADS_NATIVE_ON_OFF.equals("true") && Constant.SAVE_ADS_SHOW.equals("true")
                    && Constant.SAVE_NATIVE_TYPE.equals("admob")) {
                // There is one load per created holder, and the headline arrives whenever it
                // returns; a recycled ad holder keeps its first headline, since binding does
                // nothing for ad slots.
                new AdLoader.Builder(context, Constant.SAVE_NATIVE_ID)
                        .forNativeAd(nativeAd -> adView.setText(nativeAd.getHeadline()))
                        .build()
                        .loadAd(BannerAds.getAdRequest());
            }
            // An empty anonymous holder is enough, because rows are reached through itemView and
            // not through holder fields.
            return new RecyclerView.ViewHolder(adView) { };
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(getRowLayout(), parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = dataList.get(position);
        // Ad slots get nothing at bind time; their content was set in onCreateViewHolder.
        if (item != null) {
            bind(holder.itemView, item);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
