/*
 * Shows radio stations in the same card layout the horizontal video rows use, filled with the
 * station name and image. The layout's favorite button is hidden on every bind, so station rows
 * have no favorite control. Taps on the card or its inner panel pass the station list and the
 * position to the listener's clickRadioItem. That listener is the HomeActivity given to the
 * constructor.
 */
package com.app.yt_player_universal.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.Activity.HomeActivity;
import com.app.yt_player_universal.ListenerClass.ItemClickListener;
import com.app.yt_player_universal.Model.RadioModel;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.Utility.OnSingleClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.ViewHolder> {

    private Context context;
    private List<RadioModel> radioList;
    private ItemClickListener itemClickListener;

    public RadioAdapter(List<RadioModel> radioList, Context context, HomeActivity clickItem) {
        this.radioList = radioList;
        this.context = context;
        this.itemClickListener= clickItem;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses horizantal_item, so the holder finds the same ids as HorizontalAdapter's holder,
        // favorite included.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizantal_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.textViewCategory.setText(radioList.get(position).getName());

        // Hidden on each bind, and nothing here makes it visible again, so every row in this
        // adapter keeps it gone.
        holder.favorite.setVisibility(View.GONE);

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.box)
                .error(R.drawable.box)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Station images load with the same box placeholder, box error drawable and full disk
        // caching as the video cards.
        Glide.with(context).load(radioList.get(position).getImage())
                .apply(requestOptions)
                .into(holder.imageViewCategory);


        // Both click targets call clickRadioItem rather than clickItem, so the listener can tell
        // station taps from video taps.
        holder.cardParent.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                itemClickListener.clickRadioItem(radioList,position);
            }
        });

        holder.parentPanel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                itemClickListener.clickRadioItem(radioList,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return radioList.size();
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
