/*
 * Builds the app's home screen: a two-column grid of playlist videos, horizontal rows for recently
 * watched, interview, stage and radio items, a banner slider fed from the launching intent, search
 * suggestions and a navigation drawer. Each video or radio tap goes through a shared adsFlag
 * counter in preferences. On some taps the choice is parked (nextVideosHolder and positionHolder,
 * or RADIO_URL with radioStatus), showAds tries a rewarded ad and then an interstitial, and the
 * ad-closed callbacks start the parked item. Radio state strings arrive over EventBus between
 * onStart and onStop and drive the small play/pause control.
 */
package com.app.yt_player_universal.Activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.LoaderManager;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.NestedScrollView;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.yt_player_universal.Adapter.HorizontalAdapter;
import com.app.yt_player_universal.Adapter.MainSliderAdapter;
import com.app.yt_player_universal.Adapter.RadioAdapter;
import com.app.yt_player_universal.Adapter.SelectableItemAdapter;
import com.app.yt_player_universal.AppController.YTApplication;
import com.app.yt_player_universal.ApplicationClass.AppConstants;
import com.app.yt_player_universal.Fragment.MoviePosterFragment;
import com.app.yt_player_universal.ListenerClass.ItemClickListener;
import com.app.yt_player_universal.Loader.RadioLoader;
import com.app.yt_player_universal.Loader.SuggestionsLoader;
import com.app.yt_player_universal.Loader.YouTubePlaylistVideosLoader;
import com.app.yt_player_universal.Model.RadioModel;
import com.app.yt_player_universal.Model.SendData;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.Player.PlayerActivity;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.RadioPlayer.RadioService;
import com.app.yt_player_universal.Utility.GlideImageLoadingService;
import com.app.yt_player_universal.Utility.InputSenderDialog;
import com.app.yt_player_universal.Utility.ItemOffsetDecoration;
import com.app.yt_player_universal.Utility.SharedPreferenceHelper;
import com.app.yt_player_universal.Utility.TypefaceSpan;
import com.app.yt_player_universal.Utility.Utility;
import com.app.yt_player_universal.dailymotion.DailymotionPlayer;
import com.app.yt_player_universal.database.YouTubeSqlDb;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.kobakei.ratethisapp.RateThisApp;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ss.com.bannerslider.Slider;

/**
 * Passes itself to every adapter it builds, receives drawer item clicks and rewarded-ad callbacks,
 * and implements clickItem and clickRadioItem so taps in the grid, rows and slider end up here.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, RewardedVideoAdListener, ItemClickListener {

    private RecyclerView recyclerView;
    private GridLayoutManager mLayoutManager;
    private Utility utility;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Static so setPop_up can check whether a push popup is already showing. If it is, a second
     * pushed item returns early instead of stacking another dialog.
     */
    public static Dialog dialog;
    private SelectableItemAdapter selectableItemAdapter;
    /**
     * Written by AsyncTaskExample with the recently watched rows read from the local database.
     */
    private ArrayList<YouTubeVideoParceble> recentList;
    private HorizontalAdapter firstAdapter;
    private MultiSnapRecyclerView firstRecyclerView;
    /**
     * Set in the feed loader's onCreateLoader and cleared in onLoadFinished. A swipe refresh
     * restarts the feed loader only while this is false.
     */
    private boolean isFeedsFetchInProgress = false;
    private RewardedVideoAd mRewardedVideoAd;
    private Dialog progressBar;
    private Slider slider;
    private List<YouTubeVideoParceble> bannerdata;
    private LinearLayout linearLayoutParent;
    /**
     * Last NestedScrollView position, recorded by the scroll listener. setFirstScrollPosition
     * restores it when the player returns.
     */
    private int horizontalOffSet;
    private int verticalOffSet;
    private NestedScrollView nestedScrollView;
    /**
     * Video list and index parked while an ad is on screen. The ad-closed callbacks hand them to
     * loadPlayer and then reset them to null and 0.
     */
    private List<YouTubeVideoParceble> nextVideosHolder;
    private int positionHolder;
    /**
     * Request codes that let onActivityResult tell a return from a player screen (restore the
     * scroll position) from a return from search (collapse the search view).
     */
    public static final int REQUEST_CODE = 10000;
    public static final int REQUEST_CODE_SEARCH = 2500;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    private YouTubePlayer youtubePlayer;
    private YouTubePlayerSupportFragment youtubeFragment;
    private MoviePosterFragment moviePosterFragment;
    private ActionBarDrawerToggle drawerToggle;
    private RelativeLayout shareUpdated, shredApp, notificationICon, playPause;
    private TextView radioMore, allRecents;
    /**
     * Backing list for the grid adapter. loadPlayer receives it as the play queue, and setPop_up
     * inserts a pushed video at index 0.
     */
    private List<YouTubeVideoParceble> nextdata;
    /**
     * Reused by each loadPlayer call for whichever player screen the selected item needs.
     */
    Intent intent;
    private SearchView searchView;
    /**
     * Null until the matching loader returns data. They are passed as "LIST" to FavoriteActivity
     * by the "all" buttons.
     */
    private ArrayList<YouTubeVideoParceble> interViewList;
    private ArrayList<YouTubeVideoParceble> stageViewList;
    private MultiSnapRecyclerView interviewRecycleView, stageShowRecycleView;
    private LinearLayout linearLayoutInterview, linearLayoutStageShow;
    private MultiSnapRecyclerView radioShowRecycleView;
    private LinearLayout radioLayout;
    private ImageView playPasueImage;
    private ProgressBar progress_bar;
    /**
     * The running recently-watched task. resumeRecent cancels it before starting a new one, and
     * onDestroy cancels it.
     */
    private AsyncTaskExample asyncTaskExample;

    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {

        @Override
        public void onAdStarted() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason reason) {

        }

        @Override
        public void onLoaded(String videoId) {

        }

        @Override
        public void onLoading() {

        }

        @Override
        public void onVideoEnded() {

        }

        @Override
        public void onVideoStarted() {

        }
    };

    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {

        @Override
        public void onBuffering(boolean isBuffering) {

        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onPlaying() {

        }

        @Override
        public void onSeekTo(int newPositionMillis) {

        }

        @Override
        public void onStopped() {

        }
    };


    /**
     * Requests a rewarded ad at most once per calendar day. DATE holds the last day seen, as text
     * in the dd-M-yyyy pattern. On the very first run only DATE is stored and no ad is requested.
     * Later, an ad is loaded only when printDifference between the stored day and today is above
     * 0. Any parse or preference failure lands in the catch, which only skips the load.
     */
    private void loadRewardedVideoAd() {

        try {

            Date today = Calendar.getInstance().getTime();
            // The stored day and today are both formatted and parsed with this one pattern, so
            // both values passed to printDifference are midnight of their day and clock time does
            // not affect the gap.
            SimpleDateFormat df = new SimpleDateFormat("dd-M-yyyy");
            final String formattedDate = df.format(today);

            if (!SharedPreferenceHelper.getSharedPreferenceString(this, "DATE", "").isEmpty()) {
                // The stored text is parsed back into a Date so that both arguments go through the
                // same formatter before the gap is measured.
                if (utility.printDifference(df.parse(SharedPreferenceHelper.getSharedPreferenceString(this, "DATE", "")), df.parse(formattedDate)) > 0) {

                    // DATE moves to today, so later calls on the same day skip loading.
                    mRewardedVideoAd.loadAd(getString(R.string.admob_reward), new AdRequest.Builder().build());
                    SharedPreferenceHelper.setSharedPreferenceString(this, "DATE", formattedDate);

                    // Records in the ADS preference that a rewarded load was requested today.
                    SharedPreferenceHelper.setSharedPreferenceBoolean(this, "ADS", true);

                } else {

                    // Same-day path: no request, and DATE is rewritten with today's value.
                    SharedPreferenceHelper.setSharedPreferenceString(this, "DATE", formattedDate);

                }
            } else {

                // No DATE yet, so this call only seeds it. The first rewarded request can come no
                // earlier than a later day.
                SharedPreferenceHelper.setSharedPreferenceString(this, "DATE", formattedDate);

            }
        } catch (Exception e) {

            e.getMessage();

        }

    }

    private void loadInterstitialAd() {
        // Called at startup, after every interstitial close and whenever showAds finds no
        // interstitial ready, so one is usually being fetched.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void loadBannerAds() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Fills the banner view found in the layout. It needs MobileAds.initialize, which onCreate
        // runs first.
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of setup matters here. The database is set up before any read or write,
        // utility exists before the refresh and loader callbacks use it, nextdata exists before
        // the grid adapter wraps it, and MobileAds is initialized before the rewarded instance and
        // ad loads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        playPause = findViewById(R.id.playPause);
        // Small radio control: it pauses when the radio manager is bound and playing, and asks it
        // to play in every other case. Exceptions from the manager are swallowed, so a tap with no
        // manager does nothing.
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (YTApplication.getRadioManager().isBind() && YTApplication.getRadioManager().isPlaying()) {
                        YTApplication.getRadioManager().pause();
                    } else {
                        YTApplication.getRadioManager().play();
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
        radioMore = findViewById(R.id.radioMore);
        playPasueImage = findViewById(R.id.angry_btn);
        progress_bar = findViewById(R.id.progress_bar);


        // The two Config values are the library's install-day and launch-count criteria. onCreate
        // counts this launch before the check that may show the rate dialog.
        RateThisApp.init(new RateThisApp.Config(1, 2));
        RateThisApp.onCreate(HomeActivity.this);
        // Show a dialog if meets conditions
        RateThisApp.showRateDialogIfNeeded(HomeActivity.this);


        interviewRecycleView = findViewById(R.id.interViewRecycleview);
        stageShowRecycleView = findViewById(R.id.stageShowRecycleview);
        radioShowRecycleView = findViewById(R.id.radioBhakti);

        radioLayout = findViewById(R.id.radioLayout);
        utility = new Utility(this);

        notificationICon = findViewById(R.id.notificationICon);
        notificationICon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notificationActivity();
            }
        });

        allRecents = findViewById(R.id.allRecents);
        shareUpdated = findViewById(R.id.shareUpdated);
        shredApp = findViewById(R.id.shredApp);
        // Must run before loadPlayer writes a recently watched row and before AsyncTaskExample
        // reads them, which first happens from onResume.
        YouTubeSqlDb.getInstance().init(this);

        // Slider items handed over by the launching screen. The value is null if the intent has no
        // "BANNER" extra.
        bannerdata = getIntent().getParcelableArrayListExtra("BANNER");

        nestedScrollView = findViewById(R.id.nestedScrollView);

        MobileAds.initialize(this, getString(R.string.admob_init));
        // The rewarded instance reports to this activity through the RewardedVideoAdListener
        // methods below.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        mInterstitialAd = new InterstitialAd(this);
        // The unit id has to be set before the first loadInterstitialAd call further down.
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        adView = findViewById(R.id.adView);


        recyclerView = findViewById(R.id.rvNumbers);
        recyclerView.setHasFixedSize(true);
        // The grid shows two columns. setHasFixedSize above tells RecyclerView that adapter
        // changes never resize the list itself.
        mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        swipeRefreshLayout =
                findViewById(R.id.refreshLayout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        SpannableString s = new SpannableString(getString(R.string.app_name));
        // The span covers the full title, from 0 to its length, so the whole app name uses the
        // bundled font.
        s.setSpan(new TypefaceSpan(this, "bullettokilla.ttf"), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Update the action bar title with the TypefaceSpan instance
        Objects.requireNonNull(getSupportActionBar()).setTitle(s);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_main_app_bar_layout);
        appBarLayout.setPadding(0, 0, 0, 0);

        // Slider.init installs the Glide-based image loader before any slider binds images. The
        // adapter is attached 150 ms later on the view's queue. Slide taps go through clickItem,
        // so the ad counter counts them like grid taps.
        Slider.init(new GlideImageLoadingService(this));
        slider = findViewById(R.id.banner_slider1);
        slider.postDelayed(() -> {
            slider.setAdapter(new MainSliderAdapter(bannerdata));
            slider.setSelectedSlide(0);
            slider.setOnSlideClickListener(index -> clickItem(bannerdata, index));
        }, 150);

        linearLayoutParent = findViewById(R.id.parents);
        linearLayoutInterview = findViewById(R.id.interview);
        linearLayoutStageShow = findViewById(R.id.stageShow);
        firstRecyclerView = findViewById(R.id.multispane);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's menu button to the drawer. syncState draws the button to
        // match the drawer's current open or closed state.
        drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // nextdata is created once and the grid adapter gets this same instance, so feed pages
        // appended to it and the pushed item in setPop_up share one list.
        if (nextdata == null) {
            nextdata = new ArrayList<>();
        }

        selectableItemAdapter = new SelectableItemAdapter(this, nextdata);

        // Adds the spacing given by R.dimen.item_offset around each grid cell.
        ItemOffsetDecoration decoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        recyclerView.addItemDecoration(decoration);

        recyclerView.setAdapter(selectableItemAdapter);
        // Scrolling is left to the surrounding NestedScrollView, so the grid does not scroll on
        // its own.
        recyclerView.setNestedScrollingEnabled(false);

        // The first feed load, with an empty page token.
        acquirePlaylistVideos(HomeActivity.this, "");


        // Banner, rewarded and interstitial loads share one try block. A failure in one skips the
        // ones after it in this block.
        try {

            // Ad load
            loadBannerAds();
            loadRewardedVideoAd();
            loadInterstitialAd();


        } catch (Exception e) {
            e.getMessage();
        }

        // Interstitial callbacks. Only onAdClosed changes state. It queues the next interstitial
        // and then starts whatever the tap parked.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Log.e("failed==", "loading");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("failed==", "" + errorCode);
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                if (mInterstitialAd != null) {
                    loadInterstitialAd();
                }
                // A parked video wins only when radioStatus is false. With radioStatus true the
                // stored RADIO_URL is played and the flag is cleared. With neither set, nothing
                // starts.
                if (nextVideosHolder != null && !radioStatus) {
                    loadPlayer(nextVideosHolder, positionHolder);
                } else if (radioStatus) {
                    radioStatus = false;
                    YTApplication.getRadioManager().playOrPause(SharedPreferenceHelper.getSharedPreferenceString(HomeActivity.this, AppConstants.RADIO_URL, ""));
                }

                // Cleared in every case so a later ad, such as one opened from the menu, can't
                // replay an old selection.
                nextVideosHolder = null;
                positionHolder = 0;
            }
        });

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Keeps the latest offsets so the page can be put back at the same spot after
                // returning from a player.
                horizontalOffSet = scrollX;
                verticalOffSet = scrollY;


            }
        });


        shareUpdated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favoriteActivity();
            }
        });


        // Opens FavoriteActivity with TYPE "R"; notificationActivity uses "N" and favoriteActivity
        // uses "F".
        allRecents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, FavoriteActivity.class)
                        .putExtra("TYPE", "R");
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });


        // Despite the field name, this opens the store page of another app package, through
        // rateAppFm.
        radioMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rateAppFm();
            }
        });

        shredApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });
        //SwipeRefreshLayout

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // A refresh reloads the feed only when online and when no fetch is running. During a
        // running fetch the spinner stays on until that fetch's onLoadFinished turns it off.
        // Offline, the spinner is stopped at once and an alert is shown.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        if (utility.checkInternetConnection()) {
                            if (!isFeedsFetchInProgress) {
                                acquirePlaylistVideos(HomeActivity.this, "");
                            }
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            utility.sweetAlertOK(HomeActivity.this);
                        }

                    }
                }
        );


        // The disclaimer is shown on first launch only. The flag is saved right after show, so it
        // won't show again even if the dialog is never confirmed.
        if (!SharedPreferenceHelper.getSharedPreferenceBoolean(this, "DECLAIMER", false)) {
            showDialog();
            SharedPreferenceHelper.setSharedPreferenceBoolean(this, "DECLAIMER", true);

        }


        // Which rows load depends on text found in app_name. The first group loads interviews and
        // hides stage and radio. The second hides interview, stage and radio. The third hides
        // interview and stage and loads radio. Any other title loads all three. Each row uses its
        // own loader id (2, 4, 6), apart from the feed (3) and suggestions (5), so none replaces
        // another.
        if (getString(R.string.app_name).contains("Om Namah Shivay") || getString(R.string.app_name).contains("Mahabharat")) {
            acquirePlaylistInterViewVideos(HomeActivity.this);
            linearLayoutStageShow.setVisibility(View.GONE);
            radioLayout.setVisibility(View.GONE);
        } else if (getString(R.string.app_name).contains("Byomkesh Bakshi")) {
            interviewRecycleView.setVisibility(View.GONE);
            stageShowRecycleView.setVisibility(View.GONE);
            linearLayoutInterview.setVisibility(View.GONE);
            linearLayoutStageShow.setVisibility(View.GONE);
            radioLayout.setVisibility(View.GONE);
        } else if (getString(R.string.app_name).contains("Alif laila") || getString(R.string.app_name).contains("Jai Ganga Maiya") || getString(R.string.app_name).contains("Vikram Aur Betaal")) {
            interviewRecycleView.setVisibility(View.GONE);
            stageShowRecycleView.setVisibility(View.GONE);
            acquireRadioPlayList(this);
            linearLayoutInterview.setVisibility(View.GONE);
            linearLayoutStageShow.setVisibility(View.GONE);
        } else {
            acquirePlaylistInterViewVideos(HomeActivity.this);
            acquirePlaylistStageVideos(HomeActivity.this);
            acquireRadioPlayList(this);
        }


        findViewById(R.id.allInterview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // interViewList is null until the interview loader finishes with data, and then
                // the extra is null.
                Intent intent = new Intent(HomeActivity.this, FavoriteActivity.class)
                        .putExtra("TYPE", "INTERVIEW")
                        .putExtra("LIST", interViewList);
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        findViewById(R.id.allStageShow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends stageViewList in the same way: it is null until the stage loader has
                // returned data.
                Intent intent = new Intent(HomeActivity.this, FavoriteActivity.class)
                        .putExtra("TYPE", "STAGE").putExtra("LIST", stageViewList);
                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        // Extras from a pushed item. If the intent has no extras, getExtras() returns null, the
        // catch is taken and title stays "", so no popup appears.
        String title = "", image = "", id = "";

        try {
            title = getIntent().getExtras().getString("DATA_TITLE");
            image = getIntent().getExtras().getString("DATA_IMAGE");
            id = getIntent().getExtras().getString("DATA_ID");
        } catch (Exception e) {
            e.getMessage();
        }

        if (title != null && !title.isEmpty()) {
            try {
                // The popup is only built when a non-empty title came with the intent.
                setPop_up(image, title, id);
            } catch (Exception e) {
                e.getMessage();
            }
        }

        // Shows a stored promotion, if any, once.
        showSponcerd();
        callUpdate();


        try {

            // The service is enqueued only when it isn't already listed as running, so reopening
            // the screen does not enqueue it again.
            if (!isMyServiceRunning(RadioService.class)) {
                Intent intent = new Intent(this, RadioService.class);
                new RadioService().enqueueWork(this, intent);
            }

        } catch (Exception e) {
            e.getMessage();
        }


    }

    /**
     * Matches by fully qualified class name against the running services list. On newer platform
     * versions that list holds only the calling app's own services, which is all this check needs.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    public void notificationActivity() {
        Intent intent = new Intent(this, FavoriteActivity.class)
                .putExtra("TYPE", "N");
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    public void favoriteActivity() {
        Intent intent = new Intent(this, FavoriteActivity.class)
                .putExtra("TYPE", "F");
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    private void acquirePlaylistVideos(Context context, String token) {
        // Loader id 3. restartLoader drops any earlier loader with that id, and forceLoad starts
        // the fetch at once instead of waiting for a start trigger. Results are appended to
        // nextdata and also handed to the adapter through setdata.
        getLoaderManager().restartLoader(3, null, new LoaderManager.LoaderCallbacks<ArrayList<YouTubeVideoParceble>>() {
            @Override
            public Loader<ArrayList<YouTubeVideoParceble>> onCreateLoader(int id, Bundle args) {
                // Mark a feed fetch as running so refreshes don't start another one
                isFeedsFetchInProgress = true;
                // The token is passed through to the loader; the callers in this class pass "",
                // the first page.
                return new YouTubePlaylistVideosLoader(context, getString(R.string.bottom_list), token, AppConstants.BOTTOM_VIDEOS);
            }

            @Override
            public void onLoadFinished(Loader<ArrayList<YouTubeVideoParceble>> loader, ArrayList<YouTubeVideoParceble> data) {
                // The flag and the refresh spinner are reset first, so an empty or null result
                // still ends the fetch.
                isFeedsFetchInProgress = false;
                swipeRefreshLayout.setRefreshing(false);
                // An empty or failed page leaves the grid as it was.
                if (data == null || data.isEmpty()) {
                    return;
                }

                nextdata.addAll(data);
                selectableItemAdapter.setdata(data);
                selectableItemAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLoaderReset(Loader<ArrayList<YouTubeVideoParceble>> loader) {
                // Drop the loaded videos
                if (nextdata != null) {
                    nextdata.clear();
                }
                swipeRefreshLayout.setRefreshing(false);

            }
        }).forceLoad();
    }

    /**
     * Prefers a loaded rewarded ad. Otherwise it re-runs the daily rewarded check and tries the
     * interstitial. If neither ad is ready, status turns false and the parked station or video
     * plays with no ad.
     */
    public void showAds() {

        // Stays true when either ad was shown. In that case the ad-closed callbacks start the
        // parked item later, not this method.
        boolean status = true;

        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            // The rewarded ad isn't ready, so the once-a-day check runs again to queue one for
            // later.
            loadRewardedVideoAd();

            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                status = false;
                loadInterstitialAd();
            }
        }

        // No ad could be shown, so go straight to the pending station or video
        if (!status) {
            if (radioStatus) {
                radioStatus = false;
                YTApplication.getRadioManager().playOrPause(SharedPreferenceHelper.getSharedPreferenceString(this, AppConstants.RADIO_URL, ""));
            } else {
                loadPlayer(nextVideosHolder, positionHolder);
            }
        }

    }

    private void pauseVideo() {
        if (youtubePlayer.isPlaying()) {
            youtubePlayer.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, then collapses an open search view, and only then
        // finishes the activity.
        try {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (!searchView.isIconified()) {
                searchView.setIconified(true);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // The SearchView comes from the action_search menu item. Its text field is found by the
        // appcompat id search_src_text so it can be turned white.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        AutoCompleteTextView searchTextView = searchView.findViewById(R.id.search_src_text);
        searchTextView.setTextColor(getResources().getColor(R.color.white));
        if (searchView != null) {
            // Ties the view to this activity's searchable configuration, which controls what a
            // plain submit does.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }

        // Maps the suggestion text column onto the text1 view in the suggestions row layout.
        final String[] from = new String[]{SearchManager.SUGGEST_COLUMN_TEXT_1};
        final int[] to = new int[]{android.R.id.text1};

        final SimpleCursorAdapter suggestionAdapter = new SimpleCursorAdapter(this,
                R.layout.suggestions,
                null,
                from,
                to,
                0
        );
        // Kept index-aligned with the cursor: row i holds data.get(i), so the position from
        // onSuggestionClick indexes straight into this list.
        final List<String> suggestions = new ArrayList<String>();

        searchView.setSuggestionsAdapter(suggestionAdapter);

        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                // Returning false leaves selection highlighting to the default handling.
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // The text is put in the box without submitting (false), and the query is then
                // sent to SearchActivity with REQUEST_CODE_SEARCH.
                searchView.setQuery(suggestions.get(position), false);
                searchView.clearFocus();

                String search = suggestions.get(position);
                Intent intent = new Intent(HomeActivity.this, SearchActivity.class).putExtra("SEARCH_KEY", search);
                startActivityForResult(intent, REQUEST_CODE_SEARCH);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                return true;
            }
        });

        // OnQueryTextListener allows us to respond to changes in the user input
        searchView.setOnQueryTextListener(
                new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String search) {

                        // Returning false lets SearchView run its default submit action for the
                        // searchable set above.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(final String query) {

                        // Suggestions start at three characters and need a connection. "ab"
                        // returns false with no request; "abc" restarts loader 5 and returns true.
                        // Each keystroke after that restarts it with the new query.
                        if (query.length() > 2 && utility.checkInternetConnection()) {
                            // Restart so that we trigger the onLoadFinished and fetch search suggestions for the query

                            getLoaderManager().restartLoader(5, null, new LoaderManager.LoaderCallbacks<List<String>>() {
                                @Override
                                public Loader<List<String>> onCreateLoader(int id, Bundle args) {
                                    return new SuggestionsLoader(getApplication(), query);
                                }

                                @Override
                                public void onLoadFinished(Loader<List<String>> loader, List<String> data) {
                                    // A null result keeps the earlier suggestions on screen.
                                    if (data == null) {
                                        return;
                                    }

                                    suggestions.clear();
                                    suggestions.addAll(data);

                                    final String[] columns = new String[]{
                                            BaseColumns._ID,
                                            SearchManager.SUGGEST_COLUMN_TEXT_1
                                    };
                                    // The cursor needs the _ID column for the adapter and
                                    // SUGGEST_COLUMN_TEXT_1 for the text mapped above.
                                    final MatrixCursor cursor = new MatrixCursor(columns);

                                    for (int i = 0; i < data.size(); i++) {
                                        // The row id is the position as text, matching the index
                                        // into suggestions.
                                        cursor.addRow(new String[]{Integer.toString(i), data.get(i)});
                                    }

                                    // Shows the new rows in the dropdown.
                                    suggestionAdapter.swapCursor(cursor);
                                }

                                @Override
                                public void onLoaderReset(Loader<List<String>> loader) {
                                    // Clears the list so that no click can index stale suggestions
                                    // once the loader is reset.
                                    suggestions.clear();
                                    suggestions.addAll(Collections.<String>emptyList());
                                }

                            }).forceLoad();

                            return true;
                        } else {
                            return false;
                        }

                    }
                }
        );

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // More apps opens the store search, sponsor runs showAds, and admin opens the code dialog.
        // The item is then passed on to the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_more_app) {
            publisherApp();

        } else if (id == R.id.action_sponsor) {
            // Nothing is parked from here, so after an ad closes the callbacks find
            // nextVideosHolder null and radioStatus false and start no playback.
            showAds();
        } else if (id == R.id.admin) {
            adminPanel();
        }

        return super.onOptionsItemSelected(item);
    }

    private void adminPanel() {
        // Opens an input dialog. Its OK callback can set the PUSH_SEND preference and shows
        // "Unlock!" when it does. Cancel shows a toast.
        InputSenderDialog dialog = new InputSenderDialog(this, new InputSenderDialog.InputSenderDialogListener() {
            @Override
            public void onOK(String password) {
                if (password.equalsIgnoreCase("ADMIN_CODE_PLACEHOLDER")) {
                    SharedPreferenceHelper.setSharedPreferenceBoolean(getApplication(), AppConstants.PUSH_SEND, true);
                    Toast.makeText(getApplication(), "Unlock!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(String password) {
                Toast.makeText(getApplication(), "Sorry! Password wrong!", Toast.LENGTH_SHORT).show();
            }
        });
        // The dialog starts with an empty input.
        dialog.setNumber("");
        dialog.show();


    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_home) {

            showAds();

        } else if (id == R.id.nav_more) {

            publisherApp();

        } else if (id == R.id.nav_rate) {

            rateApp();

        } else if (id == R.id.nav_declaimer) {

            showDialog();

        } else if (id == R.id.nav_share) {

            shareApp();

        } else if (id == R.id.nav_exit) {
            finish();
        } else if (id == R.id.nav_bell) {
            notificationActivity();
        } else if (id == R.id.nav_favorite) {
            favoriteActivity();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Tries the store app through the market scheme. If no app handles it,
     * ActivityNotFoundException is caught and the web store page opens instead.
     */
    public void rateAppFm() {

        Uri uri = Uri.parse("market://details?id=com.app.artistradio");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the store opens as its own document task, outside this task's
            // back stack, and it keeps no history entry.
            goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.app.artistradio")));
        }

    }

    public void rateApp() {
        // Same flow as rateAppFm, pointed at this app's own package name.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }

    }

    public void publisherApp() {

        // Same market-then-web fallback, this time for a store search by publisher.
        Uri uri = Uri.parse("market://search?q=pub:Example Publisher");

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/search?q=pub:Example Publisher")));
        }


    }


    /**
     * share your app
     */

    public void shareApp() {
        // The chooser lets the user pick the target app. Any failure is caught and nothing is
        // shown.
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareText = "\nLet me recommend you this application\n\n";
            shareText = shareText + "https://play.google.com/store/apps/details?id=" + getPackageName() + " \n\n";
            sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(sendIntent, "choose one"));
        } catch (Exception e) {
        }

    }

    public void showDialog() {

        // Cannot be cancelled with back or an outside tap, so the OK button is the only way to
        // dismiss it. The privacy text resource is read as HTML.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.fragment_dialog);
        TextView textView = dialog.findViewById(R.id.privacy_policy);
        Button buttonOK = dialog.findViewById(R.id.ok);

        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        textView.setText(Html.fromHtml(getString(R.string.privacy_policy)));
        dialog.show();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {
        // Radio playback is paused for the length of the rewarded video.
        YTApplication.getRadioManager().pause();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Queues the next rewarded ad through the daily check, then resumes the parked item with
        // the same priority rules as the interstitial onAdClosed.
        if (mRewardedVideoAd != null) {
            loadRewardedVideoAd();
        }
        if (nextVideosHolder != null && !radioStatus) {
            loadPlayer(nextVideosHolder, positionHolder);
        } else if (radioStatus) {
            radioStatus = false;
            YTApplication.getRadioManager().playOrPause(SharedPreferenceHelper.getSharedPreferenceString(this, AppConstants.RADIO_URL, ""));
        }
        // Clears the parked selection after the ad, as the interstitial listener does.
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
    public void clickItem(List<YouTubeVideoParceble> data, int pos) {

        try {
            // This tap is a video, so an ad close must not start the radio.
            radioStatus = false;
            if (SharedPreferenceHelper.getSharedPreferenceInt(this, AppConstants.adsFlag, 0) == 1 || SharedPreferenceHelper.getSharedPreferenceInt(this, AppConstants.adsFlag, 0) == 4) {
                // Parked before showAds, because showAds itself, or a later ad-closed callback,
                // reads these fields.
                this.nextVideosHolder = data;
                this.positionHolder = pos;
                showAds();
                // The counter is read again after showAds, which leaves it unchanged. 4 wraps to 0
                // and 1 becomes 2.
                if (SharedPreferenceHelper.getSharedPreferenceInt(this, AppConstants.adsFlag, 0) >= 4) {
                    SharedPreferenceHelper.setSharedPreferenceInt(this, AppConstants.adsFlag, 0);
                } else {
                    SharedPreferenceHelper.setSharedPreferenceInt(this, AppConstants.adsFlag, SharedPreferenceHelper.getSharedPreferenceInt(this, AppConstants.adsFlag, 0) + 1);

                }
            } else {
                // No-ad path: the counter moves on the same way and the video opens at once.
                if (SharedPreferenceHelper.getSharedPreferenceInt(this, AppConstants.adsFlag, 0) >= 4) {
                    SharedPreferenceHelper.setSharedPreferenceInt(this, AppConstants.adsFlag, 0);
                } else {
                    SharedPreferenceHelper.setSharedPreferenceInt(this, AppConstants.adsFlag, SharedPreferenceHelper.getSharedPreferenceInt(this, AppConstants.adsFlag, 0) + 1);
                }
                loadPlayer(data, pos);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    boolean minimizeFlag = false;
    /**
     * True while the item waiting behind an ad is a radio station. It is set in clickRadioItem and
     * cleared by clickItem, showAds and both ad-closed callbacks.
     */
    boolean radioStatus = false;

    @Override
    public void clickRadioItem(List<RadioModel> data, int pos) {


        try {
            if (SharedPreferenceHelper.getSharedPreferenceInt(this, AppConstants.adsFlag, 0) == 1 || SharedPreferenceHelper.getSharedPreferenceInt(this, AppConstants.adsFlag, 0) == 4) {
                // When an ad is tried, the station is not started here. Its URL, name and image
                // are stored first, and radioStatus tells the ad-closed callbacks, or showAds when
                // no ad is ready, to start RADIO_URL instead of a video.
                radioStatus = true;
                SharedPreferenceHelper.setSharedPreferenceString(this, AppConstants.RADIO_URL, data.get(pos).getUrl());
                SharedPreferenceHelper.setSharedPreferenceString(this, AppConstants.RADIO_NAME, data.get(pos).getName());
                SharedPreferenceHelper.setSharedPreferenceString(this, AppConstants.RADIO_IMG, data.get(pos).getImage());
                showAds();

                if (SharedPreferenceHelper.getSharedPreferenceInt(this, AppConstants.adsFlag, 0) >= 4) {
                    SharedPreferenceHelper.setSharedPreferenceInt(this, AppConstants.adsFlag, 0);
                } else {
                    SharedPreferenceHelper.setSharedPreferenceInt(this, AppConstants.adsFlag, SharedPreferenceHelper.getSharedPreferenceInt(this, AppConstants.adsFlag, 0) + 1);

                }
            } else {
                if (SharedPreferenceHelper.getSharedPreferenceInt(this, AppConstants.adsFlag, 0) >= 4) {
                    SharedPreferenceHelper.setSharedPreferenceInt(this, AppConstants.adsFlag, 0);
                } else {
                    SharedPreferenceHelper.setSharedPreferenceInt(this, AppConstants.adsFlag, SharedPreferenceHelper.getSharedPreferenceInt(this, AppConstants.adsFlag, 0) + 1);
                }

                // Direct play path. The station starts first, and its URL, name and image are then
                // saved for later use of RADIO_URL.
                YTApplication.getRadioManager().playOrPause(data.get(pos).getUrl());

                SharedPreferenceHelper.setSharedPreferenceString(this, AppConstants.RADIO_URL, data.get(pos).getUrl());
                SharedPreferenceHelper.setSharedPreferenceString(this, AppConstants.RADIO_NAME, data.get(pos).getName());
                SharedPreferenceHelper.setSharedPreferenceString(this, AppConstants.RADIO_IMG, data.get(pos).getImage());
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    public void loadPlayer(List<YouTubeVideoParceble> nextdata, int position) {

        Log.e("loadP", "load");
        try {
            YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.RECENTLY_WATCHED).create(nextdata.get(position));


            // The duration field serves as a source tag: "dailymotion" picks the Dailymotion
            // player, and any other value picks PlayerActivity. A null value throws and is caught,
            // so nothing opens.
            if (nextdata.get(position).getDuration().equalsIgnoreCase("dailymotion")) {
                intent = new Intent(this, DailymotionPlayer.class);
            } else {
                intent = new Intent(this, PlayerActivity.class);
            }

            // The whole list and the index are passed so the player can move through the queue.
            // The cast needs an ArrayList; any other List type throws and is caught.
            intent.putParcelableArrayListExtra("LIST", (ArrayList<? extends Parcelable>) nextdata);
            intent.putExtra("POS", position);
            // REQUEST_CODE makes onActivityResult restore the page's scroll position on return.
            startActivityForResult(intent, REQUEST_CODE);
            overridePendingTransition(R.anim.enter, R.anim.exit);

        } catch (Exception e) {
            e.getMessage();
        }


    }

    @Subscribe
    public void onEvent(SendData data) {
        loadPlayer(data.getNextVideos(), data.getPosition());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Register and unregister are paired with the visible lifecycle, so the subscribers get no
        // events while the screen is stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinds the radio manager whenever it exists but is unbound, for example on the first
        // resume.
        if (YTApplication.getRadioManager() != null && !YTApplication.getRadioManager().isBind()) {
            YTApplication.getRadioManager().bind();
        }


        try {
            if (mRewardedVideoAd != null) {
                mRewardedVideoAd.resume(this);
            }

        } catch (Exception e) {
            e.getMessage();
        }


        try {
            // Radio events posted while the screen was stopped were missed, so if the radio is
            // already playing, the PLAYING handler is called directly to redraw the control.
            if (YTApplication.getRadioManager().isBind() && YTApplication.getRadioManager().isPlaying()) {
                onEvent(RadioService.PLAYING);
            }
        } catch (Exception e) {
            e.getMessage();
        }

        // Reloads the recent row on every resume, picking up the item loadPlayer just recorded.
        resumeRecent();
    }

    public void resumeRecent() {

        try {
            // Cancels any earlier task still running, so only the newest read updates the row.
            if (asyncTaskExample != null) {
                asyncTaskExample.cancel(true);
            }
            asyncTaskExample = new AsyncTaskExample();
            asyncTaskExample.execute();
        } catch (Exception e) {
            e.getMessage();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Returning from a player puts the page back at its saved scroll position. Returning
            // from search collapses the search view if it is still expanded.
            if (requestCode == REQUEST_CODE) {
                setFirstScrollPosition();
            } else if (requestCode == REQUEST_CODE_SEARCH) {

                if (!searchView.isIconified()) {
                    searchView.clearFocus();
                    searchView.onActionViewCollapsed();
                    searchView.setIconified(true);

                }
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Restores only when the saved Y offset is above 0.
     */
    private void setFirstScrollPosition() {
        if (recyclerView != null) {
            if (verticalOffSet > 0) {
                // Restores both axes together, using the offsets from the last scroll event.
                nestedScrollView.scrollTo(horizontalOffSet, verticalOffSet);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();


        if (mRewardedVideoAd != null) {
            // Pauses the rewarded ad with the activity, matching the resume call in onResume.
            mRewardedVideoAd.pause(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the task before teardown, asking its background read to stop.
        if (asyncTaskExample != null) {
            asyncTaskExample.cancel(true);
        }
        super.onDestroy();
    }


    private void acquirePlaylistInterViewVideos(Context context) {
        // Loader id 2 with the interview feed and an empty token. Every finish with data builds a
        // fresh adapter and horizontal layout manager, replacing the old ones.
        getLoaderManager().restartLoader(2, null, new LoaderManager.LoaderCallbacks<ArrayList<YouTubeVideoParceble>>() {
            @Override
            public Loader<ArrayList<YouTubeVideoParceble>> onCreateLoader(int id, Bundle args) {

                return new YouTubePlaylistVideosLoader(context, getString(R.string.interview_feed), "", AppConstants.INTER_VIEW_VIDEO);
            }

            @Override
            public void onLoadFinished(Loader<ArrayList<YouTubeVideoParceble>> loader, ArrayList<YouTubeVideoParceble> data) {
                // If loading failed, show an error alert
                if (data == null || data.isEmpty()) {
                    utility.sweetAlert(HomeActivity.this, "");
                    return;
                }

                // Kept for the "all interviews" button.
                interViewList = data;

                if (interviewRecycleView != null) {
                    // Drops the old row views before the new adapter is attached.
                    interviewRecycleView.removeAllViews();
                }
                HorizontalAdapter horizontalAdapter = new HorizontalAdapter(data, getApplication(), HomeActivity.this);
                LinearLayoutManager linearLayoutManager
                        = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);

                interviewRecycleView.setLayoutManager(linearLayoutManager);
                interviewRecycleView.setAdapter(horizontalAdapter);


            }

            @Override
            public void onLoaderReset(Loader<ArrayList<YouTubeVideoParceble>> loader) {

            }
        }).forceLoad();
    }

    private void acquirePlaylistStageVideos(Context context) {
        // Loader id 4, the stage feed. It follows the same pattern as the interview row, including
        // the alert on an empty or null result.
        getLoaderManager().restartLoader(4, null, new LoaderManager.LoaderCallbacks<ArrayList<YouTubeVideoParceble>>() {
            @Override
            public Loader<ArrayList<YouTubeVideoParceble>> onCreateLoader(int id, Bundle args) {

                return new YouTubePlaylistVideosLoader(context, getString(R.string.stage_feed), "", AppConstants.STAGE_VIDEOS);
            }

            @Override
            public void onLoadFinished(Loader<ArrayList<YouTubeVideoParceble>> loader, ArrayList<YouTubeVideoParceble> data) {

                if (data == null || data.isEmpty()) {
                    utility.sweetAlert(HomeActivity.this, "");
                    return;
                }

                // Kept for the "all stage shows" button.
                stageViewList = data;

                if (stageShowRecycleView != null) {
                    stageShowRecycleView.removeAllViews();
                }
                HorizontalAdapter horizontalAdapter = new HorizontalAdapter(data, getApplication(), HomeActivity.this);
                LinearLayoutManager linearLayoutManager
                        = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);

                stageShowRecycleView.setLayoutManager(linearLayoutManager);
                stageShowRecycleView.setAdapter(horizontalAdapter);
            }

            @Override
            public void onLoaderReset(Loader<ArrayList<YouTubeVideoParceble>> loader) {

            }
        }).forceLoad();
    }

    private void acquireRadioPlayList(Context context) {
        // Loader id 6. Each finish builds a RadioAdapter on a fresh horizontal layout manager, and
        // its taps arrive in clickRadioItem.
        getLoaderManager().restartLoader(6, null, new LoaderManager.LoaderCallbacks<List<RadioModel>>() {
            @Override
            public Loader<List<RadioModel>> onCreateLoader(int id, Bundle args) {

                return new RadioLoader(context);
            }

            @Override
            public void onLoadFinished(Loader<List<RadioModel>> loader, List<RadioModel> data) {
                if (radioShowRecycleView != null) {
                    radioShowRecycleView.removeAllViews();
                }
                RadioAdapter radioAdapter = new RadioAdapter(data, getApplication(), HomeActivity.this);
                LinearLayoutManager linearLayoutManager
                        = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);

                radioShowRecycleView.setLayoutManager(linearLayoutManager);
                radioShowRecycleView.setAdapter(radioAdapter);

            }

            @Override
            public void onLoaderReset(Loader<List<RadioModel>> loader) {

            }
        }).forceLoad();
    }

    private void setPop_up(String image, String title, final String id) {

        // Only one push popup at a time, using the static dialog field.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_popup);
        // Applies the animationdialog style to the popup window's open and close.
        dialog.getWindow().getAttributes().windowAnimations = R.style.animationdialog;
        RelativeLayout relativeLayout = dialog.findViewById(R.id.cancle_rl);
        ImageView imageView = dialog.findViewById(R.id.image_);

        // The box drawable is shown while loading and on failure. The image skips the memory cache
        // and uses automatic disk caching.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.box)
                .error(R.drawable.box)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true);
        Glide.with(getApplication())
                .load(image)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(requestOptions)
                .into(imageView);

        TextView textView = dialog.findViewById(R.id.title);
        // The popup heading is the app name, a line break, then the pushed title.
        textView.setText(getString(R.string.app_name) + "\n" + title);
        Button buttonOK = dialog.findViewById(R.id.ok);

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // OK builds a one-item entry from the pushed id, image and title and inserts it at index 0
        // of nextdata. The player then starts there, with the loaded feed after it.
        buttonOK.setOnClickListener(view -> {
            dialog.dismiss();

            try {
                YouTubeVideoParceble parceble = new YouTubeVideoParceble();
                parceble.setId(id);
                parceble.setThumbnailURL(image);
                parceble.setTitle(title);
                // A pushed id is a YouTube video; loadPlayer reads the duration tag to pick the player.
                parceble.setDuration("ytplayer");
                // Inserting at 0 moves every feed item down one place in the shared list the grid
                // adapter also holds.
                nextdata.add(0, parceble);
                loadPlayer(nextdata, 0);
            } catch (Exception e) {
                e.getMessage();
            }

        });

        dialog.show();
    }

    /**
     * Shows a promotion when a non-empty image URL is stored under SP_IMG. SP_MSG gives the text
     * and SP_link the target opened by OK. Cancel only dismisses.
     */
    public void showSponcerd() {
        try {
            if (SharedPreferenceHelper.getSharedPreferenceString(this, "SP_IMG", "").isEmpty()) {
                return;
            }
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cannot be cancelled, so one of its two buttons has to close it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.sponcerd_dialog);


            TextView textView = dialog.findViewById(R.id.textView);
            textView.setText(SharedPreferenceHelper.getSharedPreferenceString(this, "SP_MSG", ""));
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.box)
                    .error(R.drawable.box)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(true);
            Glide.with(this)
                    .load(SharedPreferenceHelper.getSharedPreferenceString(this, "SP_IMG", ""))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(requestOptions)
                    .into((ImageView) dialog.findViewById(R.id.webview));

            Button buttonOK = dialog.findViewById(R.id.ok);
            Button cancle = dialog.findViewById(R.id.cancel);
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buttonOK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    Intent browse = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(SharedPreferenceHelper.getSharedPreferenceString(HomeActivity.this, "SP_link", "")));
                    startActivity(browse);
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.getMessage();
        }
        // Runs after the try block even when it failed, so a stored promotion gets a single
        // attempt and does not show again until SP_IMG is written anew.
        SharedPreferenceHelper.setSharedPreferenceString(this, "SP_IMG", "");
    }

    @Subscribe
    public void onEvent(String status) {

        switch (status) {
            case RadioService.ERROR:
                // An error shows the station alert before the control is hidden.
                utility.stationErrorAlert();
                setImaageTrigger(status);
                // INVISIBLE keeps the control's layout space, so nothing around it moves.
                playPause.setVisibility(View.INVISIBLE);
                break;
            case RadioService.PAUSED:
                setImaageTrigger(status);
                progress_bar.setVisibility(View.GONE);

                playPasueImage.setVisibility(View.VISIBLE);
                playPause.setVisibility(View.VISIBLE);
                break;
            case RadioService.PLAYING:
                progress_bar.setVisibility(View.GONE);
                playPasueImage.setVisibility(View.VISIBLE);
                playPause.setVisibility(View.VISIBLE);
                setImaageTrigger(status);
                break;
            case RadioService.LOADING:
                progress_bar.setVisibility(View.VISIBLE);
                playPause.setVisibility(View.VISIBLE);
                playPasueImage.setVisibility(View.GONE);
                break;
            case RadioService.STOPPED:
                setImaageTrigger(status);
                playPause.setVisibility(View.INVISIBLE);
                break;
        }
    }


    public void setImaageTrigger(String data) {

        if (data.equals(RadioService.PLAYING)) {
            playPasueImage.setImageResource(R.drawable.exo_controls_pause);
        } else {
            playPasueImage.setImageResource(R.drawable.exo_controls_play);
        }

        if (data.equals(RadioService.STOPPED) || data.equals(RadioService.ERROR)) {
            playPasueImage.setImageResource(R.drawable.exo_controls_play);
        }

    }


    /**
     * Reads recently watched videos off the main thread. The row is shown only with more than
     * three entries: 3 hides it and 4 shows it.
     */
    private class AsyncTaskExample extends AsyncTask<String, String, ArrayList<YouTubeVideoParceble>> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (firstRecyclerView != null) {
                // Clears the row's views before the background read starts.
                firstRecyclerView.removeAllViews();
            }

        }

        @Override
        protected ArrayList<YouTubeVideoParceble> doInBackground(String... strings) {

            // The result is also stored in recentList.
            recentList = YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.RECENTLY_WATCHED).readAll();
            return recentList;

        }

        @Override
        protected void onPostExecute(ArrayList<YouTubeVideoParceble> data) {
            super.onPostExecute(data);

            // The threshold is more than three entries; at three or fewer both the row and its
            // parent layout are hidden.
            if (data.size() > 3) {
                firstAdapter = new HorizontalAdapter(data, getApplication(), HomeActivity.this);
                LinearLayoutManager linearLayoutManager
                        = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);

                firstRecyclerView.setLayoutManager(linearLayoutManager);
                firstRecyclerView.setAdapter(firstAdapter);
                linearLayoutParent.setVisibility(View.VISIBLE);
                firstRecyclerView.setVisibility(View.VISIBLE);
            } else {
                linearLayoutParent.setVisibility(View.GONE);
                firstRecyclerView.setVisibility(View.GONE);

            }


        }

    }

    private void callUpdate() {
    }

}
