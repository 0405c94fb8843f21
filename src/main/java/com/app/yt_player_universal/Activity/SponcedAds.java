/*
 * Shows a list of sponsor entries in a vertical RecyclerView below an AdMob banner. onCreate
 * requests the ad and, when online, runs a SponcersAdsLoader through the support LoaderManager.
 * When offline it shows an internet-error alert instead. The loader overlay appears when the
 * loader is created and is hidden when the load finishes or resets. Both the back key and the
 * action-bar up arrow close the screen with a slide animation.
 */
package com.app.yt_player_universal.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.Adapter.SponcerdAdapter;
import com.app.yt_player_universal.Loader.SponcersAdsLoader;
import com.app.yt_player_universal.Model.SponcerdModel;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.Utility.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class SponcedAds extends AppCompatActivity {

    private Dialog progressBar;
    private RelativeLayout loader;
    private RecyclerView mRecyclerView;
    private ArrayList<SponcerdModel> sponsorList;
    private Utility utility;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sponcerd_ads);

        AdView ads = findViewById(R.id.adView);
        ads.loadAd(new AdRequest.Builder().build());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRecyclerView = findViewById(R.id.secondary_tab_rv);
        loader = findViewById(R.id.loader);

        utility = new Utility(this);
        if ((utility.checkInternetConnection())) {
            fatch();
        } else {
            utility.SweetAlertInternetError(SponcedAds.this, 1);
        }
    }

    /**
     * Uses support loader id 4; restartLoader replaces any earlier loader with that id, and
     * forceLoad starts it. A null or empty result leaves the list blank, and the overlay is hidden
     * either way.
     */
    public void fatch() {
        getSupportLoaderManager().restartLoader(4, null,
                new LoaderManager.LoaderCallbacks<ArrayList<SponcerdModel>>() {

                    @NonNull
                    @Override
                    public Loader<ArrayList<SponcerdModel>> onCreateLoader(int id, @Nullable Bundle args) {
                        loader.setVisibility(View.VISIBLE);
                        return new SponcersAdsLoader(getApplicationContext());
                    }

                    @Override
                    public void onLoadFinished(@NonNull Loader<ArrayList<SponcerdModel>> loader, ArrayList<SponcerdModel> list) {
                        if (list != null) {
                            if (list.size() > 0) {
                                try {
                                    setRecycleView(list);
                                } catch (Exception e) {
                                    e.getMessage();
                                }
                            }
                        }
                        SponcedAds.this.loader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoaderReset(@NonNull Loader<ArrayList<SponcerdModel>> loader) {
                        SponcedAds.this.loader.setVisibility(View.GONE);
                    }
                }).forceLoad();
    }

    /**
     * Builds a new adapter on each call, replacing any earlier one. setHasFixedSize tells the
     * RecyclerView that changes to its items do not change its own size.
     */
    private void setRecycleView(ArrayList<SponcerdModel> list) {
        try {
            SponcerdAdapter adapter = new SponcerdAdapter(this, list, utility);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.getMessage();
        }

    }

    @Override
    public void onBackPressed() {
        // finish() comes first, so the slide animation applies to this activity's exit.
        finish();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and is handled like
            // the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
