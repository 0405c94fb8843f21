/*
 * Shows search results in a list that mixes video rows with medium-rectangle ad slots. An entry
 * whose id equals "Ads", ignoring case, gets type 0 and is bound to a new AdView from the Google
 * Mobile Ads library. Every other entry gets type 1 and shows a thumbnail, title, duration and
 * favorite button. A row tap passes the list and position to the SearchActivity listener. The
 * favorite button adds the video to the YouTubeSqlDb favorite table when it is not already there.
 */
package com.app.yt_player_universal.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.Activity.SearchActivity;
import com.app.yt_player_universal.ListenerClass.ItemClickListener;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.database.YouTubeSqlDb;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Ad placeholders live in this same list, so the positions passed to the listener also count
     * ad slots.
     */
    private List<YouTubeVideoParceble> searchResultsList;
    private ItemClickListener itemClickListener;

    public SearchAdapter(Context context, List<YouTubeVideoParceble> list, SearchActivity clickItem) {
        this.searchResultsList = list;
        this.context=context;
        this.itemClickListener= clickItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType only returns 0 or 1, so one of the two branches runs for each holder
        // created.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.serach_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
            // The root view gets this adapter as its click listener, and the adapter's onClick is
            // empty; row taps are handled instead by the parent layout's listener, set in
            // onBindViewHolder.
            view.setOnClickListener(this);
        }else if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.medium_banner_ads, viewGroup, false);
            viewHolder = new AdViewMediumrAds(view);
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        Log.e("error_adapter",position+"");
        // Every entry must have a non-null id because equalsIgnoreCase is called on it; an id of
        // "ads" in any case also counts as an ad.
        if (searchResultsList.get(position).getId().equalsIgnoreCase("Ads")) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        if (viewHolder instanceof AdViewMediumrAds) {

            final AdViewMediumrAds adHolder = (AdViewMediumrAds) viewHolder;

            // Destroys and clears any AdView added on an earlier bind of this recycled holder, so
            // the container holds one ad at a time and no old listener hides it.
            if (adHolder.adView.getChildAt(0) instanceof AdView) {
                ((AdView) adHolder.adView.getChildAt(0)).destroy();
            }
            adHolder.adView.removeAllViews();
            try {
                // A new AdView is built on every bind and attached before its listener and request
                // are set, so the container shows whatever ad this bind loads.
                AdView adView = new AdView(context);
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                // These two calls stop the ad and its children from taking focus away from the
                // list.
                adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                adView.setFocusable(false);
                adView.setAdUnitId(context.getString(R.string.admob_banner2));
                adHolder.adView.addView(adView);
                // The container's visibility follows the load result: shown when an ad arrives,
                // gone when loading fails.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adHolder.adView.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adHolder.adView.setVisibility(View.GONE);
                    }
                });
                // A request built with default settings; any exception thrown while building or
                // loading the ad is caught here, so binding goes on.
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } catch (Exception e) {
                e.getMessage();
            }
        }else {
            final ViewHolder holder = (ViewHolder) viewHolder;
            final YouTubeVideoParceble searchResult = searchResultsList.get(i);
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.box)
                    .error(R.drawable.box)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Video thumbnails cross-fade in over the box placeholder, and the box stays if
            // loading fails.
            Glide.with(context)
                    .load(searchResult.getThumbnailURL())
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(holder.thumbnail);

            holder.text_title.setText(searchResult.getTitle());
            holder.duration.setText(searchResult.getDuration());

            // Passes the full list and this bind's index, which counts ad entries too.
            holder.parent.setOnClickListener(view ->
                    itemClickListener.clickItem(searchResultsList,i)
            );
            // The heart icon is reset from the favorite table on every bind, which covers recycled
            // holders.
            if (YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE)
                    .checkIfExists(searchResultsList.get(i).getId())) {
                holder.favorite.setImageResource(R.drawable.favorite_fill);
            }else
                holder.favorite.setImageResource(R.drawable.favorites);

            // Checks the table again at tap time; the button only adds, and tapping a saved video
            // just shows a toast.
            holder.favorite.setOnClickListener(view -> {
                if (!YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE)
                        .checkIfExists(searchResultsList.get(i).getId())) {
                    YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE)
                            .create(searchResultsList.get(i));
                    holder.favorite.setImageResource(R.drawable.favorite_fill);
                    Toast.makeText(context, "Added to Favorite.", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, "Already added in Favorite.", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        if (searchResultsList != null) {
            return searchResultsList.size();
        } else {
            return 0;
        }
    }


    @Override
    public void onClick(View v) {

    }



    public class AdViewMediumrAds extends RecyclerView.ViewHolder
    {
        public AdView adView;

        public AdViewMediumrAds(View view)
        {
            super (view);
            adView = view.findViewById(R.id.adView);
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {

            LinearLayout parent;
            ImageView thumbnail,favorite;
            TextView text_title,duration;

        ViewHolder(View view) {
                super(view);
                favorite=view.findViewById(R.id.favorite);
                parent = view.findViewById(R.id.parent);
                duration=view.findViewById(R.id.duration);
                thumbnail = view.findViewById(R.id.thumbnail);
                text_title = view.findViewById(R.id.text_title);
            }
        }
}
