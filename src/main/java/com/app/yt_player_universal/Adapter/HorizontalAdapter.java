/*
 * Shows a list of videos as cards, each with a cleaned-up title, a thumbnail and a favorite
 * button. Each bind reads the favorite table of the YouTubeSqlDb singleton to pick the filled or
 * outline heart. A tap on that button adds the video to the table if it is not already there. Taps
 * on the card or its inner panel pass the whole list and the bound position to the listener, which
 * the constructor takes as a HomeActivity.
 */
package com.app.yt_player_universal.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.Activity.HomeActivity;
import com.app.yt_player_universal.ListenerClass.ItemClickListener;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.Utility.OnSingleClickListener;
import com.app.yt_player_universal.database.YouTubeSqlDb;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show once the
     * adapter is notified.
     */
    private ArrayList<YouTubeVideoParceble> videoList;
    private ItemClickListener itemClickListener;

    /**
     * The HomeActivity argument is stored as the item click listener, so the activity must
     * implement ItemClickListener.
     */
    public HorizontalAdapter(ArrayList<YouTubeVideoParceble> videoList, Context context, HomeActivity clickItem) {
        this.videoList = videoList;
        this.context = context;
        this.itemClickListener= clickItem;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizantal_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Removes three fixed phrases from the title without trimming, so "Episode 5 With English
        // Subtitles" shows as "Episode 5 " with the trailing space kept.
        holder.textViewCategory.setText(videoList.get(position).getTitle()
                .replace("Ramanand Sagar's","")
                .replace("With English Subtitles","")
                .replace("Ramanand Sagars",""));

        // The box drawable is shown both while loading and when the URL fails; ALL caches both the
        // source data and the resized result on disk.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.box)
                .error(R.drawable.box)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(videoList.get(position).getThumbnailURL())
                .apply(requestOptions)
                .into(holder.imageViewCategory);

        // The icon is set in both branches on every bind, because holders are recycled and would
        // otherwise keep the previous video's heart.
        if (YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE)
                .checkIfExists(videoList.get(position).getId())) {
            holder.favorite.setImageResource(R.drawable.favorite_fill);
        }else
            holder.favorite.setImageResource(R.drawable.favorites);

        holder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the table again at tap time rather than relying on the icon; the button
                // only adds, so a second tap just shows a toast and removes nothing.
                if (!YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE)
                        .checkIfExists(videoList.get(position).getId())) {
                    YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE)
                            .create(videoList.get(position));
                    holder.favorite.setImageResource(R.drawable.favorite_fill);
                    Toast.makeText(context, "Added to Favorite.", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, "Already added in Favorite.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The card and the panel both forward the same list and position, so a tap on either opens
        // the same item.
        holder.cardParent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                itemClickListener.clickItem(videoList,position);
            }
        });

        holder.parentPanel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                itemClickListener.clickItem(videoList,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageViewCategory,favorite;
        private TextView textViewCategory;
        private LinearLayout parentPanel;
        private CardView cardParent;

        ViewHolder(View view) {
            super(view);
            cardParent=view.findViewById(R.id.cardParent);
            favorite=view.findViewById(R.id.favorite);
            textViewCategory = view.findViewById(R.id.textViewCategory);
            imageViewCategory = view.findViewById(R.id.imageViewCategory);
            parentPanel=view.findViewById(R.id.main);
        }
    }

}
