/*
 * Runs on the loader's background thread. It builds a GET request from the suggestions URL setting
 * with the URL-encoded query appended, reads the whole reply as UTF-8 text, and takes element 1 of
 * the top-level JSON array as the list of suggestion strings. deliverResult then hands that list
 * on unless the loader was reset.
 */
package com.app.yt_player_universal.Loader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.app.yt_player_universal.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Fetches search suggestions for a query from the URL in R.string.suggestions_url. The answer is
 * the JSON array ["query", ["suggestion 1", "suggestion 2", ...]].
 */
public class SuggestionsLoader extends AsyncTaskLoader<List<String>> {
    private Context context;
    private String query;

    public SuggestionsLoader(Context context, String query) {
        super(context);
        this.context = context;
        this.query = query;
    }

    @Override
    public List<String> loadInBackground() {
        List<String> suggestions = new ArrayList<>();
        try {
            // The encoded query is appended directly, so the setting must end where the query
            // value begins; a space in the query is sent as "+" and "&" as "%26".
            URL url = new URL(context.getString(R.string.suggestions_url) + URLEncoder.encode(query, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            StringBuilder response = new StringBuilder();
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            // readLine drops the line breaks, which does not change the JSON because breaks
            // between tokens carry no meaning.
            while ((line = in.readLine()) != null) {
                response.append(line);
            }
            in.close();
            // Index 0 holds the echoed query and is skipped; a reply without an array at index 1
            // throws and ends in the empty list.
            JSONArray list = new JSONArray(response.toString()).getJSONArray(1);
            for (int i = 0; i < list.length(); i++) {
                suggestions.add(list.getString(i));
            }
        } catch (Exception e) {
            // No suggestions on any failure.
            return new ArrayList<>();
        }
        return suggestions;
    }

    @Override
    public void deliverResult(List<String> data) {
        // A reset loader drops a late result instead of passing it to its callbacks.
        if (isReset()) {
            return;
        }
        super.deliverResult(data);
    }
}
