/*
 * Binds a list of upcoming videos to image cards, each with a cleaned-up title, a thumbnail and a
 * favorite button. Taps go to the HomeActivity passed in, which serves as both the context and the
 * ItemClickListener. Favorite state is read from the YouTubeSqlDb favorite table on each bind, and
 * a tap adds to it. Entries whose duration field holds "dailymotion" get no favorite button.
 * setdata swaps in a new list, and getItemViewType gives position 0 its own view type.
 */
package com.app.yt_player_universal.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import java.util.List;

public class SelectableItemAdapter extends RecyclerView.Adapter<SelectableItemAdapter.ViewHolder> {

    /**
     * These are the values getItemViewType returns. onCreateViewHolder ignores them and inflates
     * item_image for both, so the split only gives the first position its own pool of recycled
     * holders.
     */
    private static final int VIEW_POSITION_ZERO = 0;
    private static final int VIEW_POSITION_REST = 1;

    private List<YouTubeVideoParceble> nextVideos;
    private Context mContext;
    private ItemClickListener itemClickListener;

    public SelectableItemAdapter(HomeActivity mContext, List<YouTubeVideoParceble> nextVideos) {
        this.mContext = mContext;
        this.nextVideos = nextVideos;
        // The same activity is stored twice: as the context for inflating layouts and loading
        // images, and as the click listener.
        this.itemClickListener= mContext;
    }

    /**
     * Replaces the list reference without notifying the adapter, so the caller must call a notify
     * method for the new items to show; a null list makes getItemCount return zero.
     */
    public void setdata(ArrayList<YouTubeVideoParceble> list){
        nextVideos=list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {

        Log.e("RAM","" + nextVideos.get(position).getTitle());

        // Removes three fixed phrases but keeps the spaces around them, the same way the
        // horizontal cards do.
        viewHolder.textViewCategory.setText(nextVideos.get(position).getTitle()
                .replace("Ramanand Sagar's","")
                .replace("With English Subtitles","")
                .replace("Ramanand Sagars",""));

        // DATA caches only the downloaded source on disk; no placeholder or error drawable is set
        // here.
        Glide.with(mContext).load(nextVideos.get(position).getThumbnailURL())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
                .into(viewHolder.imageViewCategory);
        // Both the card and its image forward the same list and position through
        // OnSingleClickListener.
        viewHolder.cardParent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                itemClickListener.clickItem(nextVideos,position);
            }
        });
        viewHolder.imageViewCategory.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                itemClickListener.clickItem(nextVideos,position);
            }
        });

        if (YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE)
                .checkIfExists(nextVideos.get(position).getId())) {
            viewHolder.favorite.setImageResource(R.drawable.favorite_fill);
        }else
            viewHolder.favorite.setImageResource(R.drawable.favorites);

        // getDuration must not be null here; a duration equal to "dailymotion", in any case, hides
        // the favorite button for that entry.
        if(nextVideos.get(position).getDuration().equalsIgnoreCase("dailymotion")){
            viewHolder.favorite.setVisibility(View.GONE);
        } else {
            // recycled holders may still have the button hidden
            viewHolder.favorite.setVisibility(View.VISIBLE);
        }

        viewHolder.favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add-only: the table is checked again at tap time, and a video already saved only
                // shows a toast.
                if (!YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE)
                        .checkIfExists(nextVideos.get(position).getId())) {
                    YouTubeSqlDb.getInstance().videos(YouTubeSqlDb.VIDEOS_TYPE.FAVORITE)
                            .create(nextVideos.get(position));
                    viewHolder.favorite.setImageResource(R.drawable.favorite_fill);
                    Toast.makeText(mContext, "Added to Favorite.", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(mContext, "Already added in Favorite.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list, which setdata can leave behind, counts as empty.
        if (nextVideos != null) {
            return nextVideos.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_POSITION_ZERO;
        }else
            return VIEW_POSITION_REST;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardParent;
        final TextView textViewCategory;
        final ImageView imageViewCategory;
        final ImageView favorite;

        ViewHolder(View itemView) {
            super(itemView);
            cardParent=itemView.findViewById(R.id.cardParent);
            textViewCategory = itemView.findViewById(R.id.textViewCategory);
            imageViewCategory = itemView.findViewById(R.id.imageViewCategory);
            favorite = itemView.findViewById(R.id.favorite);
        }
    }

    /**
     * Sends the list and position captured at construction to itemClickListener, and does nothing
     * while that listener is null.
     */
    class ItemClickListerInnerClass implements View.OnClickListener {

        private int position;
        private List<YouTubeVideoParceble> nextVideos;

        ItemClickListerInnerClass(List<YouTubeVideoParceble> nextVideos, int position) {
            this.nextVideos = nextVideos;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.clickItem(nextVideos,position);
            }
        }
    }
}
