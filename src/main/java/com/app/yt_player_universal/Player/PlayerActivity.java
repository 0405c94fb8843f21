package com.app.yt_player_universal.Player;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.yt_player_universal.Fragment.MoviePosterFragment;
import com.app.yt_player_universal.ListenerClass.ItemClickListener;
import com.app.yt_player_universal.Model.RadioModel;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.Utility.SharedPreferenceHelper;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.List;

/**
 * Plays LIST[POS] in the YouTube player on top and shows MoviePosterFragment below it. Taps on the
 * episode list come back through clickItem and play in the same player.
 */
public class PlayerActivity extends AppCompatActivity implements ItemClickListener {

    private List<YouTubeVideoParceble> LIST;
    private int POS;
    private YouTubePlayer youTubePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        LIST = getIntent().getParcelableArrayListExtra("LIST");
        POS = getIntent().getIntExtra("POS", 0);

        YouTubePlayerSupportFragment youtubeFragment = YouTubePlayerSupportFragment.newInstance();
        MoviePosterFragment moviePosterFragment = new MoviePosterFragment();
        moviePosterFragment.setModel(LIST, POS, false);
        // replace drops fragments restored after a recreation, which would lack their model.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.youtube_fragment, youtubeFragment)
                .replace(R.id.poster_fragment, moviePosterFragment)
                .commit();

        // The player key is the "YT" value stored by SplashActivity from the update feed.
        youtubeFragment.initialize(SharedPreferenceHelper.getSharedPreferenceString(this, "YT", ""), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                youTubePlayer = player;
                youTubePlayer.loadVideo(LIST.get(POS).getId());
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                Toast.makeText(PlayerActivity.this, "Player failed to start: " + result, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Plays the tapped episode. It is remembered, so a player that is not ready yet starts with it.
     */
    @Override
    public void clickItem(List<YouTubeVideoParceble> latest, int position) {
        LIST = latest;
        POS = position;
        if (youTubePlayer != null) {
            youTubePlayer.loadVideo(latest.get(position).getId());
        }
    }

    @Override
    public void clickRadioItem(List<RadioModel> latest, int position) {

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
