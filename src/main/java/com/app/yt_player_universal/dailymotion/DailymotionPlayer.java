/*
 * Plays a Dailymotion video in a WebView and lists the episodes of the same list under it.
 * onCreate reads the LIST and POS intent extras and loads the video at POS through play(). It then
 * gives the list to an EpisodeDescAdapter with this activity as its click listener, so a tapped
 * episode comes back through clickItem and replaces the page in the same WebView. The lifecycle
 * methods pass pause and resume on to the WebView and destroy it with the activity.
 */
package com.app.yt_player_universal.dailymotion;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.yt_player_universal.ListenerClass.ItemClickListener;
import com.app.yt_player_universal.Model.RadioModel;
import com.app.yt_player_universal.Model.YouTubeVideoParceble;
import com.app.yt_player_universal.Player.EpisodeDescAdapter;
import com.app.yt_player_universal.R;
import com.app.yt_player_universal.Utility.Utility;

import java.util.List;

/**
 * Plays LIST[POS] in the Dailymotion web player, with the episode list (menu hidden) below it.
 */
public class DailymotionPlayer extends AppCompatActivity implements ItemClickListener {

    private List<YouTubeVideoParceble> LIST;
    private int POS;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailymotion);

        // getParcelableArrayListExtra returns null when the extra is absent, and then LIST.get
        // below throws; POS falls back to 0, and an index outside LIST throws
        // IndexOutOfBoundsException.
        LIST = getIntent().getParcelableArrayListExtra("LIST");
        POS = getIntent().getIntExtra("POS", 0);

        webView = findViewById(R.id.dailymotion_web);
        // JavaScript and the chrome client are set before the first loadUrl, so the first page
        // already runs with them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        play(LIST.get(POS));

        RecyclerView recyclerView = findViewById(R.id.dailymotion_episodes);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passing this activity as the listener is what routes episode taps to clickItem.
        recyclerView.setAdapter(new EpisodeDescAdapter(LIST, getApplication(), this, POS, new Utility(this).getProgressDialog(), true));
    }

    private void play(YouTubeVideoParceble video) {
        // The video id becomes the last path segment of the embed address, and autoplay=1 asks the
        // embedded player to start without a tap.
        webView.loadUrl("https://www.dailymotion.com/embed/video/" + video.getId() + "?autoplay=1");
    }

    @Override
    public void clickItem(List<YouTubeVideoParceble> latest, int position) {
        // Uses the list the adapter hands back, not LIST, and leaves POS unchanged.
        play(latest.get(position));
    }

    @Override
    public void clickRadioItem(List<RadioModel> latest, int position) {

    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition is called right after finish so that the custom slide
        // animations replace the default exit animation.
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's processing while the activity is hidden; onResume below restarts
        // it.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy and must not be used after this call.
        webView.destroy();
        super.onDestroy();
    }
}
