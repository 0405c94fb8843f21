/*
 * Shows a two-column grid of videos chosen by the "TYPE" intent extra: F, R and N read the
 * favorite, recently watched and notification tables of YouTubeSqlDb, while INTERVIEW and STAGE
 * take a parcelable list from the "LIST" extra. The same type string sets the action bar title and
 * the empty-list message, and it is handed to VideosAdapter. updateList switches between the grid
 * and the empty-message holder by list size, and onListEmptied clears the list before calling it.
 * Tapping a video records it as recently watched, raises the shared adsFlag counter and opens
 * PlayerActivity at that position.
 */
package com.app.yt_player_universal.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.Adapter.VideosAdapter;
import com.app.yt_player_universal.ApplicationClass.AppConstants;
import com.app.yt_player_universal.ListenerClass.FavoriteListener;
import com.app.yt_player_universal.ListenerClass.ItemClickListener;
import com.app.yt_player_universal.Model.RadioModel;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.Player.PlayerActivity;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.Utility.SharedPreferenceHelper;
import com.app.yt_player_universal.database.YouTubeSqlDb;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FavoriteActivity extends AppCompatActivity implements FavoriteListener, ItemClickListener {

    private RecyclerView favoritesListView;
    /**
     * Starts as a fresh ArrayList for the database types, but for INTERVIEW and STAGE the field is
     * replaced by the list read from the intent.
     */
    private List<YouTubeVideoParceble> favoriteVideos;
    private RelativeLayout nothingFoundMessageHolder;
    private VideosAdapter videoListAdapter;
    /**
     * Compared case-insensitively, so "f" and "F" pick the same table and title.
     */
    private String type;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_list);

        // All setup runs in one try, so an exception such as Objects.requireNonNull failing on a
        // missing extras bundle or action bar skips every later step and is discarded in the
        // catch.
        try {
            TextView noContaint = findViewById(R.id.noContaint);

            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

            favoritesListView = findViewById(R.id.fragment_list_items);

            type = Objects.requireNonNull(getIntent().getExtras()).getString("TYPE");

            favoriteVideos = new ArrayList<>();

            // An unrecognised type leaves the list empty, so the empty holder is shown and the
            // title and message stay as the layout sets them.
            if (type.equalsIgnoreCase("F")) {
                favoriteVideos.addAll(YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE).readAll());
            } else if (type.equalsIgnoreCase("R")) {
                favoriteVideos.addAll(YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.RECENTLY_WATCHED).readAll());
            } else if (type.equalsIgnoreCase("N")) {
                favoriteVideos.addAll(YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.NOTIFICATIO_VIDEOS).readAll());
            } else if (type.equalsIgnoreCase("INTERVIEW")) {
                favoriteVideos = getIntent().getParcelableArrayListExtra("LIST");
            } else if (type.equalsIgnoreCase("STAGE")) {
                favoriteVideos = getIntent().getParcelableArrayListExtra("LIST");
            }

            if (type.equalsIgnoreCase("F")) {
                Objects.requireNonNull(getSupportActionBar()).setTitle("Favorite videos");
                noContaint.setText("Favorite list is empty!");
            } else if (type.equalsIgnoreCase("R")) {
                Objects.requireNonNull(getSupportActionBar()).setTitle("Recent Videos");
                noContaint.setText("Recent video list is empty!");
            } else if (type.equalsIgnoreCase("N")) {
                Objects.requireNonNull(getSupportActionBar()).setTitle("Notification Videos");
                noContaint.setText("Notification video list is empty!");
            } else if (type.equalsIgnoreCase("INTERVIEW")) {
                Objects.requireNonNull(getSupportActionBar()).setTitle("InterView Videos");
                noContaint.setText("InterView Videos list is empty!");
            } else if (type.equalsIgnoreCase("STAGE")) {
                Objects.requireNonNull(getSupportActionBar()).setTitle("Stage Videos");
                noContaint.setText("Stage Videos list is empty!");
            }

            videoListAdapter = new VideosAdapter(this, favoriteVideos, this, type);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            favoritesListView.setLayoutManager(gridLayoutManager);
            favoritesListView.setAdapter(videoListAdapter);

            // Looked up after the adapter is attached but before updateList, which reads it.
            nothingFoundMessageHolder = findViewById(R.id.nothing_found_holder);
            updateList();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Only toggles visibility by the list size; it does not notify the adapter, so a caller that
     * changes the list must refresh the adapter itself.
     */
    public void updateList() {
        if (favoriteVideos.size() > 0) {
            nothingFoundMessageHolder.setVisibility(View.GONE);
            favoritesListView.setVisibility(View.VISIBLE);
        } else {
            nothingFoundMessageHolder.setVisibility(View.VISIBLE);
            favoritesListView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home-up arrow, acts as back.
        onBackPressed();
        return true;
    }

    @Override
    public void onListEmptied() {
        // The null check covers a list left null when the LIST extra is absent.
        if (favoriteVideos != null) {
            favoriteVideos.clear();
        }
        updateList();
    }

    @Override
    public void clickItem(List<YouTubeVideoParceble> videosList, int position) {
        // The tapped video is stored in the recently watched table before the player starts.
        YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.RECENTLY_WATCHED).create(videosList.get(position));

        // Each playback adds one to the adsFlag preference; SearchActivity compares the same
        // counter with AppConstants.adsCounter to decide when to show an ad, so plays started here
        // count toward that.
        int totalCount = SharedPreferenceHelper.getSharedPreferenceInt(FavoriteActivity.this, AppConstants.adsFlag, 0);
        totalCount++;
        SharedPreferenceHelper.setSharedPreferenceInt(FavoriteActivity.this, AppConstants.adsFlag, totalCount);

        Intent playerActivityStart = new Intent(FavoriteActivity.this, PlayerActivity.class);
        // The cast succeeds only when the passed list is an ArrayList at runtime; any other List
        // type throws ClassCastException.
        playerActivityStart.putParcelableArrayListExtra("LIST", (ArrayList<? extends Parcelable>) videosList);
        playerActivityStart.putExtra("POS", position);
        // Started in a new task with no result expected, unlike SearchActivity, which asks for
        // result code 1000.
        startActivity(playerActivityStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void clickRadioItem(List<RadioModel> videosList, int position) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so this slide replaces the default exit animation; finish
        // is then called explicitly.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
        finish();
    }
}
