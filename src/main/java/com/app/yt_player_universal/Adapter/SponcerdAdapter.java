/*
 * Shows sponsored app entries as a logo plus one button, and sends each button tap either to a
 * store page or to a dialog offering a choice. The button's label and action both depend on
 * whether the entry's store URL contains this app's package name. Each tap first checks
 * connectivity through Utility, and shows an internet error alert when it is offline. The dialog
 * either opens the store URL through an ACTION_VIEW intent or queues the entry's direct link with
 * the system DownloadManager as an APK.
 */
package com.app.yt_player_universal.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.Model.SponcerdModel;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.Utility.Utility;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class SponcerdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context con;
    private Utility utility;
    private ArrayList<SponcerdModel> latestResults;

    public SponcerdAdapter(Context con, ArrayList<SponcerdModel> latestResults, Utility utility) {
        this.con = con;
        this.utility = utility;
        this.latestResults = latestResults;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for any viewType other than 1, but getItemViewType returns 1 for every
        // position, so the row layout is always inflated.
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 1) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sponcer, parent, false);
            viewHolder = new MovieViewHolder(layoutView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MovieViewHolder) {
            MovieViewHolder movieHolder = (MovieViewHolder) holder;

            // The placeholder shows while loading and on failure; RESOURCE keeps the decoded image
            // in Glide's disk cache, and skipping the memory cache makes each bind reload from
            // disk or network.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.guru_images)
                    .error(R.drawable.guru_images)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .skipMemoryCache(true);
            Glide.with(con)
                    .load(latestResults.get(position).getImgURl())
                    .apply(options)
                    .into(movieHolder.logo);


            // Links to this app's own store page are shown as "View" instead of a download
            if (latestResults.get(position).getPlayStoreURl().contains(con.getPackageName())){
                movieHolder.downloadButton.setText("View");
            } else {
                movieHolder.downloadButton.setText("Download");
            }

            movieHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Connectivity is checked at tap time rather than at bind time, so a row
                        // bound while offline still works once the network returns.
                        if(utility.checkInternetConnection()){
                            if (latestResults.get(position).getPlayStoreURl().contains(con.getPackageName())) {
                                rateThis(latestResults.get(position).getPlayStoreURl());
                            } else {
                                showDialog(latestResults.get(position));
                            }
                        }else{
                            // The cast requires the adapter's Context to be an Activity; if it is
                            // not, the ClassCastException lands in the catch below.
                            utility.SweetAlertInternetError((Activity) SponcerdAdapter.this.con,1);
                        }
                    }catch (Exception e) {
                        // Any exception thrown while handling the tap is dropped here without
                        // being reported.
                        e.getMessage();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return latestResults.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    private class MovieViewHolder extends RecyclerView.ViewHolder {
        private ImageView logo;
        private Button downloadButton;

        private MovieViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.images);
            downloadButton = view.findViewById(R.id.angry_btn);
        }
    }

    @SuppressLint("SetTextI18n")
    private void showDialog(final SponcerdModel sponcerdModel) {
        final Dialog dialog = new Dialog(con);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.down_apps);

        ((TextView) dialog.findViewById(R.id.download_link)).setText("Download Link :-" + sponcerdModel.getInfo());
        Button declineButton = dialog.findViewById(R.id.ok);
        final ImageView acceptButton = dialog.findViewById(R.id.googlePlay);
        final ImageView directLink = dialog.findViewById(R.id.directLink);

        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateThis(sponcerdModel.getPlayStoreURl());
                dialog.dismiss();

            }

        });
        directLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadCall(sponcerdModel.getDirectDownload(), sponcerdModel.getInfo());
                dialog.dismiss();
            }
        });

    }

    /**
     * Opens the URL with whatever app handles ACTION_VIEW for it; if no app can, the exception is
     * swallowed and nothing is shown.
     */
    private void rateThis(String url) {
        try {
            this.con.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.getStackTrace();
        }
    }

    private void downloadCall(String urlDownload, String title) {
        // Queues the download as an APK under the given title and returns at once; the transfer
        // itself runs in the system download service.
        DownloadManager downloadManager = (DownloadManager) con.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(urlDownload);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(title);
        request.setDescription("Downloading");
        // The notification stays visible while downloading and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        // Hides this download from the system Downloads app list.
        request.setVisibleInDownloadsUi(false);
        downloadManager.enqueue(request);
    }
}
