/*
 * Binds video items to rows showing a thumbnail, a trimmed title, a favorite icon and a delete
 * icon, and keeps them in step with the favorite and recently-watched tables of the YouTubeSqlDb
 * singleton. The type string fixed at construction picks the mode. With "F", delete removes the
 * video from favorites; with any other type it removes it from recently watched. With "N", "STAGE"
 * or "INTERVIEW", the delete icon is hidden. Row taps and the list-emptied event go to the
 * FavoriteActivity passed in, which serves as both listener types. Removals change the caller's
 * own list object.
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

import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.Activity.FavoriteActivity;
import com.app.yt_player_universal.ListenerClass.FavoriteListener;
import com.app.yt_player_universal.ListenerClass.ItemClickListener;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.database.YouTubeSqlDb;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * The adapter registers itself as the click listener on every inflated row root, but its onClick
 * does nothing; row taps go through the listener set on the parent layout in onBindViewHolder.
 */
public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder> implements View.OnClickListener {
    private static final String TAG = "SMEDIC";
    private final List<YouTubeVideoParceble> list;
    private Context context;
    private String type;
    private FavoriteListener favoriteListener;
    private ItemClickListener itemClickListener;
    private boolean[] itemChecked;

    /**
     * type must not be null, because every bind calls equalsIgnoreCase on it.
     */
    public VideosAdapter(Context context, List<YouTubeVideoParceble> list, FavoriteActivity favoriteListener, String type) {
        this.list = list;
        this.context = context;
        itemChecked = new boolean[50];
        this.favoriteListener = favoriteListener;
        this.itemClickListener = favoriteListener;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selectable_list_adapter, /* root */null);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final YouTubeVideoParceble video = list.get(position);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.box)
                .error(R.drawable.box)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true);
        Glide.with(context)
                .load(video.getThumbnailURL())
                .apply(options)
                .into(holder.selectable_list_item_iv);

        // replace removes every occurrence of each phrase but leaves the spaces around it, e.g.
        // "Episode 1 With English Subtitles" becomes "Episode 1 ".
        holder.selectable_list_item_tv_title.setText(
                video.getTitle().replace("Ramanand Sagar's","")
                        .replace("With English Subtitles","")
                        .replace("Ramanand Sagars","")
        );

        // type is the same for every row of an adapter, so all rows get the same icon visibility;
        // other types keep the visibility set by the layout.
        if(type.equalsIgnoreCase("N") || type.equalsIgnoreCase("STAGE") || type.equalsIgnoreCase("INTERVIEW")){
            holder.deleted.setVisibility(View.GONE);
            holder.favorite.setVisibility(View.VISIBLE);
        }
        holder.deleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The existence check means a video no longer in its table is left in the list
                // untouched.
                if(type.equalsIgnoreCase("F")){
                    if (YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE).checkIfExists(video.getId())) {
                        removeAt(video.getId(), position);
                    }
                }else{
                    if (YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.RECENTLY_WATCHED).checkIfExists(video.getId())) {
                        removeAtRecent(video.getId(), position);
                    }
                }
            }
        });


        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the whole list and this row's bound position, so the listener can pick
                // the tapped video or its neighbours.
                itemClickListener.clickItem(list,position);
            }
        });


        // The icon reflects the favorite table at bind time.
        if (YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE).checkIfExists(list.get(position).getId())) {
            holder.favorite.setImageResource(R.drawable.favorite_fill);
        } else {
            holder.favorite.setImageResource(R.drawable.favorites);
        }


        holder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Only adds; tapping an already filled icon shows a toast and never removes the
                // favorite.
                if (!YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE).checkIfExists(list.get(position).getId())) {
                    YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE).create(list.get(position));
                    holder.favorite.setImageResource(R.drawable.favorite_fill);
                    Toast.makeText(context, "Added to Favorite.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Already added in Favorite.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    /**
     * Deletes the favorite record, removes the list entry, then rebinds the rows after it so their
     * click handlers get the new positions. Example: removing position 1 from 5 items calls
     * notifyItemRemoved(1), then notifyItemRangeChanged(1, 4).
     */
    private void removeAt(String id, int position) {
        YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE).delete(id);

        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size());

        if (list.size() == 0) {
            favoriteListener.onListEmptied();
        }
    }
    /**
     * Same steps as removeAt, but for the recently-watched table; an empty list is still reported
     * through favoriteListener.
     */
    private void removeAtRecent(String id, int position) {
        YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.RECENTLY_WATCHED).delete(id);
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size());

        if (list.size() == 0) {
            favoriteListener.onListEmptied();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public void onClick(View v) {

    }

    class ViewHolder extends RecyclerView.ViewHolder    {
        private LinearLayout parent;
        ImageView selectable_list_item_iv;
        TextView selectable_list_item_tv_title;
        ImageView favorite,deleted;

        public ViewHolder(View v) {
            super(v);
            parent = itemView.findViewById(R.id.parent);
            favorite = v.findViewById(R.id.favorite);
            deleted = v.findViewById(R.id.deleted);
            selectable_list_item_iv = v.findViewById(R.id.selectable_list_item_iv);
            selectable_list_item_tv_title = v.findViewById(R.id.selectable_list_item_tv_title);
        }

    }

}
