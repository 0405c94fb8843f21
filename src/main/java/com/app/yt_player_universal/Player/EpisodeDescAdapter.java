/*
 * Binds a list of YouTubeVideoParceble items into a RecyclerView of episode rows, each with a
 * thumbnail, a title, a highlight for the playing row and an options menu. Row taps and the menu's
 * play item go to an ItemClickListener chosen by the constructor, and row taps also record the
 * video as recently watched. The menu can add a favorite or fire a background HTTP request with
 * the title and id, showing a progress dialog during it. getItemViewType decides each row's type,
 * and onCreateViewHolder must handle the same values.
 */
package com.app.yt_player_universal.Player;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.ApplicationClass.AppConstants;
import com.app.yt_player_universal.Fragment.MoviePosterFragment;
import com.app.yt_player_universal.ListenerClass.ItemClickListener;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.Utility.SharedPreferenceHelper;
import com.app.yt_player_universal.dailymotion.DailymotionPlayer;
import com.app.yt_player_universal.database.YouTubeSqlDb;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Lists episodes for a player. Entries whose id is "Ads" get an empty placeholder row instead of
 * an episode row. playingPosition is the row drawn as currently playing.
 */
public class EpisodeDescAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller: setData appends into this same list, so the caller's list grows too.
     */
    private List<YouTubeVideoParceble> myDataset;
    private Context mCtx;

    private ItemClickListener itemClickListener;
    /**
     * Index of the highlighted row. Row taps move it, while the menu's play item does not.
     */
    private int playingPosition;
    /**
     * Shown before and dismissed after the push request. It may be null, and every use checks for
     * that.
     */
    private Dialog progressBar;
    /**
     * Only the Dailymotion constructor sets this. The others leave it false, so their menu button
     * stays visible.
     */
    private boolean menuStatus;

    /**
     * Appends items one at a time and reports each new last index. With 3 existing and 2 new items
     * it notifies insertions at 3 and then 4. A null argument throws.
     */
    public void setData(List<YouTubeVideoParceble> newItems) {
        for (int i = 0; i < newItems.size(); i++) {
            this.myDataset.add(newItems.get(i));
            notifyItemInserted(myDataset.size() - 1);
        }

    }

    /**
     * Holds the views of one episode row, found once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtDescripton;
        public TextView txtHeader;
        public ImageView iconImage;
        public View layout;
        public ImageView imageButton;
        private LinearLayout parentClick;

        public ViewHolder(View v) {
            super(v);
            layout = v;
            txtDescripton = layout.findViewById(R.id.txtDescripton);
            txtHeader = layout.findViewById(R.id.txtOffer);
            imageButton = layout.findViewById(R.id.menu_option);
            iconImage = layout.findViewById(R.id.iconImage);
            parentClick = layout.findViewById(R.id.parentClick);

        }
    }

    /**
     * The three constructors differ only in which object becomes the click listener and in whether
     * menuStatus is set. Each passed object is assigned to an ItemClickListener field, so it must
     * implement that interface.
     */
    public EpisodeDescAdapter(List<YouTubeVideoParceble> myDataset, Context context, PlayerActivity playerActivity, int position, Dialog progressBar) {
        this.myDataset = myDataset;
        mCtx = context;
        itemClickListener = playerActivity;
        playingPosition = position;
        this.progressBar = progressBar;
    }

    public EpisodeDescAdapter(List<YouTubeVideoParceble> myDataset, Context context, MoviePosterFragment moviePosterFragment, int position, Dialog progressBar) {
        this.myDataset = myDataset;
        mCtx = context;
        itemClickListener = moviePosterFragment;
        playingPosition = position;
        this.progressBar = progressBar;
    }

    public EpisodeDescAdapter(List<YouTubeVideoParceble> myDataset, Application context, DailymotionPlayer dailymotionPlayer, int position, Dialog progressBar, boolean menuStatus) {
        this.myDataset = myDataset;
        mCtx = context;
        itemClickListener = dailymotionPlayer;
        playingPosition = position;
        this.progressBar = progressBar;
        this.menuStatus = menuStatus;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Type 1 is an episode row and type 0 a blank placeholder, matching getItemViewType. Any
        // other value would return null.
        if (viewType == 1) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_episode, parent, false);
            viewHolder = new ViewHolder(v);
        } else if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.blank, parent, false);
            viewHolder = new AdViewMediumrAds(v);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Logs every position on each call, at error level.
        Log.e("error_adapter", position + "");
        // Matching "Ads" ignores case. An item with a null id throws here. With a null dataset
        // every row would be type 1, but getItemCount would already have thrown.
        if (myDataset != null && myDataset.get(position).getId().equalsIgnoreCase("Ads")) {
            return 0;
        }
        return 1;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        if (!(holder instanceof AdViewMediumrAds)) {
            final EpisodeDescAdapter.ViewHolder episodeHolder = (EpisodeDescAdapter.ViewHolder) holder;


            episodeHolder.txtDescripton.setText(myDataset.get(position).getTitle());
            // The description shows the full title, while the header drops two fixed phrases from
            // it.
            episodeHolder.txtHeader.setText(myDataset.get(position).getTitle().replace("Ramanand Sagars", "").replace("With English Subtitles", ""));
            Glide.with(mCtx).load(myDataset.get(position).getThumbnailURL()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA)).into(episodeHolder.iconImage);
            // Both branches set a background, so a recycled view never keeps the highlight of the
            // row it last showed.
            if (playingPosition == position)
                episodeHolder.iconImage.setBackgroundResource(R.drawable.image_corner);
            else episodeHolder.iconImage.setBackgroundResource(R.drawable.image_corner_transparent);
            episodeHolder.imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, which can be stale if items are
                    // inserted before this row without rebinding.
                    pop_up(v, position);
                }
            });
            // Order matters here. The old highlighted row is redrawn before playingPosition moves,
            // so notifyItemChanged targets the previous selection. The tapped row is highlighted
            // directly, then recorded as recently watched.
            episodeHolder.parentClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        itemClickListener.clickItem(myDataset, position);
                        notifyItemChanged(playingPosition);
                        episodeHolder.iconImage.setBackgroundResource(R.drawable.image_corner);
                        playingPosition = position;
                        YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.RECENTLY_WATCHED).create(myDataset.get(position));


                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
            });
            // Hides the options button when the Dailymotion constructor asked for it. The view is
            // never set back to visible, so with the flag set a recycled row stays hidden.
            if (menuStatus)
                episodeHolder.imageButton.setVisibility(View.GONE);


        }


    }

    public class AdViewMediumrAds extends RecyclerView.ViewHolder {

        public AdViewMediumrAds(View itemView) {
            super(itemView);

        }

    }

    @Override
    public int getItemCount() {
        return myDataset.size();
    }

    public void pop_up(View v, final int position) {
        Context wrapper = new ContextThemeWrapper(mCtx, R.style.MyPopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, v);
        // The PUSH_SEND preference picks the menu: home when it is false or missing, home_three
        // when it is true. Only the push item triggers a network request.
        if (!SharedPreferenceHelper.getSharedPreferenceBoolean(mCtx, AppConstants.PUSH_SEND, false))
            popup.getMenuInflater().inflate(R.menu.home,
                    popup.getMenu());
        else
            popup.inflate(R.menu.home_three);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                try {
                    boolean status = false;
                    // Returning true marks the click as handled. Unknown items return false.
                    if (item.getItemId() == R.id.play) {
                        itemClickListener.clickItem(myDataset, position);
                        status = true;
                    } else if (item.getItemId() == R.id.add_to_favorite) {
                        // Checks by video id first, so a second add only shows a toast instead of
                        // inserting a duplicate.
                        if (!YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE).checkIfExists(myDataset.get(position).getId())) {
                            YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE).create(myDataset.get(position));
                            Toast.makeText(mCtx, "Added to Favorite.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mCtx, "Already added in Favorite.", Toast.LENGTH_SHORT).show();
                        }
                        status = true;
                    } else if (item.getItemId() == R.id.push) {
                        // Starts the request off the main thread. onPreExecute shows the progress
                        // dialog first.
                        new LongOperation(myDataset.get(position).getTitle(), myDataset.get(position).getId()).execute();

                        status = true;
                    }
                    return status;
                } catch (Exception e) {
                    e.getMessage();
                }
                // Reached only when an exception was thrown inside the handler.
                return false;

            }
        });
        popup.show();

    }

    /**
     * Sends one GET request to the URL in the key string resource, with title and vid as query
     * parameters. The result string is "Executed" on success or the exception message otherwise,
     * and onPostExecute turns it into a toast.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        private String videoId, title;

        public LongOperation(String title, String videoId) {
            this.title = title;
            this.videoId = videoId;
        }

        @Override
        protected String doInBackground(String... params) {
            String status = "";
            try {
                // the title is free text, so it is encoded before going into the query string
                String url = mCtx.getString(R.string.key) + "?title=" + (title == null ? null : URLEncoder.encode(title, "UTF-8")) + "&vid=" + videoId;
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
                // Opening the input stream is what sends the request. The response body is not
                // read, only the connection is closed.
                urlConnection.getInputStream().close();
                urlConnection.disconnect();
                status = "Executed";
            } catch (MalformedURLException e) {
                e.printStackTrace();
                status = e.getMessage();
            } catch (IOException e) {
                e.printStackTrace();
                status = e.getMessage();
            }
            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            // Any result other than "Executed", including a null exception message, shows the raw
            // result instead of the success text.
            if (!"Executed".equalsIgnoreCase(result))
                Toast.makeText(mCtx, result, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(mCtx, "send push successfully!", Toast.LENGTH_SHORT).show();


            // Closes the dialog opened in onPreExecute, whether the request worked or not.
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }

        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the dialog is visible for the
            // whole request.
            if (progressBar != null && !progressBar.isShowing())
                progressBar.show();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

}
