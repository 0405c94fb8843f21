/*
 * Reports a clicked position with its list, for video or radio items; MoviePosterFragment forwards
 * video clicks upward.
 */
package com.app.yt_player_universal.ListenerClass;

import com.app.yt_player_universal.Model.RadioModel;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;

import java.util.List;

public interface ItemClickListener {
    void clickItem(List<YouTubeVideoParceble> latest, int position);
    void clickRadioItem(List<RadioModel> latest, int position);
}
