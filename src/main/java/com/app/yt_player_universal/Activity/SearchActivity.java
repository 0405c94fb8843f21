/*
 * Runs a keyword search from the "SEARCH_KEY" extra through YouTubeVideosLoader, lists the results
 * vertically, and asks for the next page whenever the last row scrolls into view. Each page
 * arriving in onLoadFinished gets "Ads" placeholder items spliced in at fixed indexes and is
 * appended to searchResultsList, the list the SearchAdapter shows. A tap goes through clickItem,
 * which reads the adsFlag counter in shared preferences to decide whether a rewarded or
 * interstitial ad comes first; the chosen video waits in nextVideosHolder and positionHolder until
 * an ad closes. loadPlayer is the one route to PlayerActivity, and it also records the video as
 * recently watched and raises the counter.
 */
package com.app.yt_player_universal.Activity;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.Adapter.SearchAdapter;
import com.app.yt_player_universal.ApplicationClass.AppConstants;
import com.app.yt_player_universal.ListenerClass.ItemClickListener;
import com.app.yt_player_universal.Loader.YouTubeVideosLoader;
import com.app.yt_player_universal.Model.RadioModel;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.Player.PlayerActivity;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.Utility.SharedPreferenceHelper;
import com.app.yt_player_universal.Utility.Utility;
import com.app.yt_player_universal.database.YouTubeSqlDb;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class SearchActivity extends AppCompatActivity implements ItemClickListener, RewardedVideoAdListener {
    private RecyclerView videosFoundListView;
    /**
     * searchResultsList grows page by page and is the adapter's data; nextVideosHolder holds the
     * list of a tapped video while an ad is showing and is reset to null once an ad closes.
     */
    private List<YouTubeVideoParceble> searchResultsList, nextVideosHolder;
    private SearchAdapter videoListAdapter;
    private RelativeLayout nothingFoundMessageHolder, rltv_progressBar;
    private LinearLayoutManager linearLayoutManager;
    private ProgressBar loadingProgressBar;
    /**
     * Set when a next-page request starts and cleared when a load finishes or resets, so repeated
     * scroll events at the bottom start only one request.
     */
    private boolean loading = false;
    private Utility utility;
    private RewardedVideoAd mRewardedVideoAd;
    private InterstitialAd mInterstitialAd;
    /**
     * Index of the held video within nextVideosHolder; reset to 0 together with it.
     */
    private int positionHolder;
    private AdView adView;

    private void loadRewardedVideoAd() {

        // The rewarded unit id comes from a string resource, unlike the interstitial, whose id is
        // set once on the instance in onCreate.
        mRewardedVideoAd.loadAd(getString(R.string.admob_reward), new AdRequest.Builder().build());
    }

    private void loadInterstitialAd() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void loadBannerAds() {
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        rltv_progressBar = findViewById(R.id.rltv_progressBar);

        // The ads SDK is initialised before the rewarded and interstitial instances are created
        // and before any ad request below.
        MobileAds.initialize(this, getString(R.string.admob_init));

        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));

        adView = findViewById(R.id.adView);

        Objects.requireNonNull(getSupportActionBar()).setTitle("Search videos");
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        utility = new Utility(SearchActivity.this);

        videosFoundListView = findViewById(R.id.fragment_list_items);

        linearLayoutManager = new LinearLayoutManager(this);
        videosFoundListView.setLayoutManager(linearLayoutManager);

        loadingProgressBar = findViewById(R.id.fragment_progress_bar);

        searchResultsList = new ArrayList<>();
        videoListAdapter = new SearchAdapter(this, searchResultsList, this);

        // Keeps up to 200 off-screen rows cached so scrolling back does not rebind them.
        videosFoundListView.setItemViewCacheSize(200);
        videosFoundListView.setAdapter(videoListAdapter);

        nothingFoundMessageHolder = findViewById(R.id.nothing_found_holder);

        // Without a connection no search starts and an alert is shown, so the list stays empty and
        // no paging can follow.
        if (utility.checkInternetConnection()) {
            loadingProgressBar.setVisibility(View.VISIBLE);
            // An empty token asks the loader for the first page.
            searchQuery(Objects.requireNonNull(getIntent().getExtras()).getString("SEARCH_KEY"), "");
        } else {
            utility.sweetAlertOK(SearchActivity.this);
        }

        // Failures while requesting ads are discarded so they cannot stop the screen from opening.
        try {
            loadBannerAds();
            loadRewardedVideoAd();
            loadInterstitialAd();
        } catch (Exception e) {
            e.getMessage();
        }

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                // Requests a fresh interstitial for the next tap, plays the video clickItem held,
                // then clears the hold so a later close cannot replay it.
                if (mInterstitialAd != null) {
                    loadInterstitialAd();
                }
                if (nextVideosHolder != null) {
                    loadPlayer(nextVideosHolder, positionHolder);
                }
                nextVideosHolder = null;
                positionHolder = 0;
            }
        });

        videosFoundListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the LinearLayoutManager set in onCreate.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();

                // The next-page token is read from the last item of the accumulated list, which
                // belongs to the newest page. Paging stops once it is null.
                if (layoutManager.findLastVisibleItemPosition() == totalItemCount - 1 && searchResultsList.get(searchResultsList.size() - 1).getNextToken() != null) {
                    // loading is set after searchQuery is called and cleared in onLoadFinished or
                    // onLoaderReset, so only one page request is in flight.
                    if (!loading) {
                        rltv_progressBar.setVisibility(View.VISIBLE);
                        searchQuery(getIntent().getExtras().getString("SEARCH_KEY"), searchResultsList.get(searchResultsList.size() - 1).getNextToken());
                        loading = true;
                    }
                }
            }
        });
    }

    /**
     * Reusing loader id 1 makes each call replace the previous loader and its callbacks, so only
     * the newest query or page delivers results.
     */
    public void searchQuery(final String query, final String paginationTocken) {
        if (!utility.checkInternetConnection()) {
            utility.sweetAlertOK(SearchActivity.this);
            return;
        } else {

            Loader<List<YouTubeVideoParceble>> loader = getLoaderManager().restartLoader(1, null, new LoaderManager.LoaderCallbacks<List<YouTubeVideoParceble>>() {
                @Override
                public Loader<List<YouTubeVideoParceble>> onCreateLoader(int id, Bundle args) {
                    return new YouTubeVideosLoader(SearchActivity.this, query, utility, paginationTocken);
                }

                @Override
                public void onLoadFinished(Loader<List<YouTubeVideoParceble>> loader, List<YouTubeVideoParceble> videosList) {
                    try {
                        // A null or empty page counts as a failure, whether it is the first page
                        // or a later one.
                        if (videosList != null && videosList.size() != 0) {

                            // Insert ad placeholders at fixed positions depending on the result size
                            // A short page (often the last one) stops at the first position past
                            // its end and is shown with the placeholders placed before it.
                            try {
                            if (videosList.size() < 12) {
                                // Each insert shifts later items by one, so every index already
                                // counts the placeholders before it. For example, with 20 results
                                // the placeholders land at 4, 10, 15 and 20, giving 24 items. The
                                // add at 10 fits from 9 results on, because the list has already
                                // grown by one; fewer results stop at the catch below.
                                videosList.add(4, new YouTubeVideoParceble("Ads"));
                                videosList.add(10, new YouTubeVideoParceble("Ads"));
                                searchResultsList.addAll(videosList);
                            } else if (videosList.size() < 22) {
                                videosList.add(4, new YouTubeVideoParceble("Ads"));
                                videosList.add(10, new YouTubeVideoParceble("Ads"));
                                videosList.add(15, new YouTubeVideoParceble("Ads"));
                                videosList.add(20, new YouTubeVideoParceble("Ads"));
                                searchResultsList.addAll(videosList);
                            } else if (videosList.size() < 33) {
                                videosList.add(4, new YouTubeVideoParceble("Ads"));
                                videosList.add(10, new YouTubeVideoParceble("Ads"));
                                videosList.add(15, new YouTubeVideoParceble("Ads"));
                                videosList.add(20, new YouTubeVideoParceble("Ads"));
                                videosList.add(25, new YouTubeVideoParceble("Ads"));
                                videosList.add(30, new YouTubeVideoParceble("Ads"));
                                searchResultsList.addAll(videosList);
                            } else if (videosList.size() < 45) {
                                videosList.add(4, new YouTubeVideoParceble("Ads"));
                                videosList.add(10, new YouTubeVideoParceble("Ads"));
                                videosList.add(15, new YouTubeVideoParceble("Ads"));
                                videosList.add(20, new YouTubeVideoParceble("Ads"));
                                videosList.add(25, new YouTubeVideoParceble("Ads"));
                                videosList.add(30, new YouTubeVideoParceble("Ads"));
                                videosList.add(35, new YouTubeVideoParceble("Ads"));
                                videosList.add(40, new YouTubeVideoParceble("Ads"));
                                videosList.add(44, new YouTubeVideoParceble("Ads"));
                                searchResultsList.addAll(videosList);
                            } else if (videosList.size() > 46) {
                                videosList.add(4, new YouTubeVideoParceble("Ads"));
                                videosList.add(10, new YouTubeVideoParceble("Ads"));
                                videosList.add(15, new YouTubeVideoParceble("Ads"));
                                videosList.add(20, new YouTubeVideoParceble("Ads"));
                                videosList.add(25, new YouTubeVideoParceble("Ads"));
                                videosList.add(30, new YouTubeVideoParceble("Ads"));
                                videosList.add(35, new YouTubeVideoParceble("Ads"));
                                videosList.add(40, new YouTubeVideoParceble("Ads"));
                                videosList.add(44, new YouTubeVideoParceble("Ads"));
                                searchResultsList.addAll(videosList);
                            } else {
                                searchResultsList.addAll(videosList);
                            }
                            } catch (IndexOutOfBoundsException e) {
                                searchResultsList.addAll(videosList);
                            }

                            // Runs for every non-empty page: hides the first-load spinner and the
                            // bottom paging bar, refreshes the adapter and re-enables paging.
                            loadingProgressBar.setVisibility(View.INVISIBLE);
                            updateList();
                            loading = false;
                            if (rltv_progressBar.isShown()) {
                                rltv_progressBar.setVisibility(View.GONE);
                            }
                        } else {
                            // Update with new list.
                            searchResultsList.clear();
                            // Together with the clear above, a null or empty page, even one after
                            // earlier pages, removes every result shown so far and replaces the
                            // empty-state text.
                            searchResultsList.addAll(Collections.<YouTubeVideoParceble>emptyList());
                            loadingProgressBar.setVisibility(View.INVISIBLE);
                            updateList();
                            loading = false;
                            ((TextView) findViewById(R.id.notfound)).setText("Server busy.Please try on the next day!");

                            if (rltv_progressBar.isShown()) {
                                rltv_progressBar.setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception e) {
                        e.getMessage();
                    }
                }

                @Override
                public void onLoaderReset(Loader<List<YouTubeVideoParceble>> loader) {
                    // On reset the results are emptied, paging is re-enabled and the paging bar is
                    // hidden.
                    searchResultsList.clear();
                    searchResultsList.addAll(Collections.<YouTubeVideoParceble>emptyList());
                    updateList();
                    loading = false;
                    rltv_progressBar.setVisibility(View.GONE);
                }
            });
            // Starts the fetch; the callbacks above then run on the main thread.
            loader.forceLoad();
        }
    }

    public void updateList() {
        // The whole data set is refreshed on each call, then visibility is chosen by the adapter's
        // item count.
        videoListAdapter.notifyDataSetChanged();
        if (videoListAdapter.getItemCount() > 0) {
            nothingFoundMessageHolder.setVisibility(View.GONE);
            videosFoundListView.setVisibility(View.VISIBLE);
        } else {
            nothingFoundMessageHolder.setVisibility(View.VISIBLE);
            videosFoundListView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    /**
     * Records the video as recently watched, adds one to adsFlag, and starts PlayerActivity for
     * result code 1000 with the list and tapped index; the cast requires videosList to be an
     * ArrayList at runtime.
     */
    public void loadPlayer(List<YouTubeVideoParceble> videosList, int position) {
        YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.RECENTLY_WATCHED).create(videosList.get(position));

        int totalCount = SharedPreferenceHelper.getSharedPreferenceInt(SearchActivity.this, AppConstants.adsFlag, 0);
        totalCount++;
        SharedPreferenceHelper.setSharedPreferenceInt(SearchActivity.this, AppConstants.adsFlag, totalCount);

        Intent playerActivityStart = new Intent(SearchActivity.this, PlayerActivity.class);
        playerActivityStart.putParcelableArrayListExtra("LIST", (ArrayList<? extends Parcelable>) videosList);
        playerActivityStart.putExtra("POS", position);
        startActivityForResult(playerActivityStart, 1000);
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void clickItem(List<YouTubeVideoParceble> videosList, int position) {
        int adsCount = SharedPreferenceHelper.getSharedPreferenceInt(SearchActivity.this, AppConstants.adsFlag, 0);
        // A count of 0 or one equal to AppConstants.adsCounter takes the ad path; any other value
        // plays at once. When an ad shows, the counter is reset to 1 and the close handler's
        // loadPlayer then makes it 2, so with adsCounter 3 the next tap plays (2 to 3) and the one
        // after shows an ad.
        if (adsCount == 0 || adsCount == AppConstants.adsCounter) {

            // The video is held for an ad's close callback, or showAds plays it when no ad is
            // ready.
            nextVideosHolder = videosList;
            positionHolder = position;
            showAds();
            // Runs after showAds, so when no ad was ready it overwrites the increment loadPlayer
            // has just made.
            SharedPreferenceHelper.setSharedPreferenceInt(SearchActivity.this, AppConstants.adsFlag, 1);
        } else {
            loadPlayer(videosList, position);
        }
    }

    @Override
    public void clickRadioItem(List<RadioModel> videosList, int position) {

    }


    /**
     * Prefers a loaded rewarded ad, otherwise a loaded interstitial. Whichever is not ready is
     * requested again, and with neither ready the held video plays at once.
     */
    public void showAds() {
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            loadRewardedVideoAd();

            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                loadInterstitialAd();
                loadPlayer(nextVideosHolder, positionHolder);
            }
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Mirrors the interstitial close handler: reloads the ad, plays the held video and clears
        // the hold; the video plays whether or not onRewarded was called, which does nothing here.
        if (mRewardedVideoAd != null) {
            loadRewardedVideoAd();
        }
        if (nextVideosHolder != null) {
            loadPlayer(nextVideosHolder, positionHolder);
        }
        nextVideosHolder = null;
        positionHolder = 0;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same exit as FavoriteActivity: the slide animation replaces the default and finish is
        // called explicitly.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }
}
