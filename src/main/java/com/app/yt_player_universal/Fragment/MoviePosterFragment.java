/*
 * Shows the details panel for one video from a list: favorite and share buttons for the chosen
 * item, an app-share button, and a list of further videos that grows in pages as the user scrolls.
 * setModel must run before the view is created, since onCreateView reads the list and position it
 * stores. setModel puts up to five items on screen and keeps the full list for paging. Item clicks
 * go to the host activity, which must implement ItemClickListener.
 */
package com.app.yt_player_universal.Fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.ListenerClass.ItemClickListener;
import com.app.yt_player_universal.Model.RadioModel;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.Player.EpisodeDescAdapter;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.Utility.Utility;
import com.app.yt_player_universal.database.YouTubeSqlDb;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.List;

public class MoviePosterFragment extends Fragment implements ItemClickListener {

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView other_seasons;
    private ImageView favorite;
    private ImageView share;
    private ImageView shareApp;
    private EpisodeDescAdapter mAdapter;
    private RecyclerView recyclerView;
    private YouTubePlayerView mPlayerView;
    private List<YouTubeVideoParceble> songMainList;
    /**
     * The full list given to setModel, held by reference; songMainList is its on-screen prefix.
     */
    private List<YouTubeVideoParceble> nextdata;
    private RelativeLayout parentPanel;
    private NestedScrollView seriesScroll;
    /**
     * Index into nextdata of the video that the favorite and share buttons act on.
     */
    private int position;
    private TextView title;
    private String mVideoId = null;
    private YouTubePlayer mPlayer = null;
    private boolean mAutoRotation = false;
    private Utility utility;
    private Dialog progressBar;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.playerbottom, container, false);


        utility = new Utility(getContext());
        progressBar = utility.getProgressDialog();

        parentPanel = view.findViewById(R.id.parentPanel);
        favorite = view.findViewById(R.id.favorite);
        title = view.findViewById(R.id.title);
        share = view.findViewById(R.id.share);
        shareApp = view.findViewById(R.id.share1);


        seriesScroll = view.findViewById(R.id.seriesScroll);
        // True only when the system auto-rotate setting is 1; a missing setting reads as 0, which
        // gives false.
        mAutoRotation = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;

        recyclerView = view.findViewById(R.id.episodes_list_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);     // to enable smooth scrolling
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);


        // If the lookup throws, for example because setModel never ran, the exception is swallowed
        // and the icon stays as the layout set it.
        try {

            if (YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE).checkIfExists(nextdata.get(position).getId())) {
                favorite.setImageResource(R.drawable.favorite_fill);

            } else {
                favorite.setImageResource(R.drawable.favorites);
            }

        } catch (Exception e) {
            e.getMessage();
        }


        favorite.setOnClickListener(v -> {

            // Only adds: a video already stored stays and just gets a toast, so this button never
            // removes a favorite.
            if (!YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE).checkIfExists(nextdata.get(position).getId())) {
                YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE).create(nextdata.get(position));
                favorite.setImageResource(R.drawable.favorite_fill);
                Toast.makeText(getActivity(), "Added to Favorite.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Already added in Favorite.", Toast.LENGTH_SHORT).show();
            }

        });

        // The shared link is a watch URL built from the selected item's id, with its title above
        // it in the message text.
        share.setOnClickListener(view1 -> share("http://youtube.com/watch?v="+nextdata.get(position).getId(), nextdata.get(position).getTitle()));


        shareApp.setOnClickListener(view1 -> {

            shareApp();
        });


        // The adapter starts on songMainList, at most five items, and also gets the selected
        // position and the progress dialog.
        mAdapter = new EpisodeDescAdapter(songMainList, getActivity(), this, position, progressBar);
        recyclerView.setAdapter(mAdapter);

        recyclerView.setVisibility(View.VISIBLE);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView1, int dx, int dy) {
                super.onScrolled(recyclerView1, dx, dy);
                // canScrollVertically(1) is false once the list cannot move further down. This can
                // fire repeatedly at the bottom, and the size check in onScrolledToBottom stops
                // further items being added once everything is shown.
                if (!recyclerView1.canScrollVertically(1)) onScrolledToBottom();

            }
        });

        return view;
    }


    // appends the next page of at most 10 items from nextdata
    private void onScrolledToBottom() {

        if (songMainList.size() < nextdata.size()) {
            int start;
            int end;
            if (nextdata.size() - songMainList.size() >= 10) {
                end = songMainList.size() + 10;
                start = songMainList.size();
            } else {
                // This works out to end = nextdata.size(), so the last page takes exactly the
                // remaining items.
                end = songMainList.size() + (nextdata.size() - songMainList.size());
                start = songMainList.size();
            }
            // Example: with 23 items and 5 shown, the first call adds items 5 to 14 and the next
            // adds 15 to 22.
            // setData appends the new items to songMainList, which is the adapter's list.
            List<YouTubeVideoParceble> newItems = new ArrayList<>();
            for (int i = start; i < end; i++) {
                newItems.add(nextdata.get(i));
            }

            mAdapter.setData(newItems);
        }
    }


    public void setModel(List<YouTubeVideoParceble> songMainList, int position, boolean isDataMovie) {
        this.songMainList = new ArrayList<>();
        // Copies at most the first five items: with three items Math.min gives 3, and with an
        // empty list nothing is shown.
        this.songMainList.addAll(songMainList.subList(0, Math.min(5, songMainList.size())));
        // Not copied: later changes to the caller's list show up when paging.
        this.nextdata = songMainList;
        this.position = position;

    }



    /**
     * Casts the host activity; a host that does not implement ItemClickListener throws
     * ClassCastException here.
     */
    @Override
    public void clickItem(List<YouTubeVideoParceble> latest, int position) {

        ((ItemClickListener) getActivity()).clickItem(latest, position);

    }

    /**
     * Radio clicks are ignored on this screen.
     */
    @Override
    public void clickRadioItem(List<RadioModel> latest, int position) {

    }

    /**
     * Builds a plain-text send intent whose body points at this app's Play Store page, derived
     * from the package name, and opens a chooser. Any failure, such as no app to handle it, is
     * dropped silently.
     */
    public void shareApp() {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");

            final String appPackageName = getActivity().getPackageName();
            String shareSubText = "Let me recommend you this application";
            String shareBodyText = "https://play.google.com/store/apps/details?id=" + appPackageName + " \n\n";
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            i.putExtra(android.content.Intent.EXTRA_TEXT, "\n" + shareSubText + "\n\n" + shareBodyText);
            startActivity(Intent.createChooser(i, "choose one"));
        } catch (Exception e) {

        }
    }

    /**
     * Same chooser flow as shareApp, with the given title and URL as the body; exceptions are
     * swallowed here too.
     */
    public void share(String url, String title) {
        try {

            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");

            String shareSubText = "Let me recommend you this video";
            String shareBodyText = title + "\n\n" + url + " \n\n";
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            i.putExtra(android.content.Intent.EXTRA_TEXT, "\n" + shareSubText + "\n\n" + shareBodyText );
            startActivity(Intent.createChooser(i, "choose one"));
        } catch (Exception e) {

        }
    }
}
