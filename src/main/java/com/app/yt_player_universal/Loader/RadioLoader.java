/*
 * Runs on a loader background thread, fetching the URL held in the fm string resource with an HTTP
 * GET and reading the whole response into one string. It parses that string as a JSON array and
 * builds one RadioModel per element from its "name", "url" and "image" strings. deliverResult
 * hands the list on unless the loader has been reset.
 */
package com.app.yt_player_universal.Loader;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.app.yt_player_universal.Model.RadioModel;
import com.app.yt_player_universal.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RadioLoader extends AsyncTaskLoader<List<RadioModel>> {
    private Context context;
    private static final String TAG = "SMEDIC JsonAsyncTask";
    private static final int JSON_ERROR = 0;
    private static final int JSON_ARRAY = 1;
    private static final int JSON_OBJECT = 2;


    public RadioLoader(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public List<RadioModel> loadInBackground() {
        // Created before any network work, so every failure path returns this list, empty or
        // partly filled, and never null.
        List<RadioModel> modelList = new ArrayList<>();

        StringBuilder response = new StringBuilder();
        try {
            URL url = new URL(context.getString(R.string.fm));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            // readLine strips line terminators, so lines are joined directly; JSON is unaffected
            // because raw newlines can only sit between tokens.
            while ((line = in.readLine()) != null) {
                response.append(line);
            }
            in.close();
            connection.disconnect();
            try {
                JSONArray originalArray = new JSONArray(response.toString());

                // A missing key makes getString throw, which ends the loop but keeps the earlier
                // models; for example, five elements with the third lacking "image" yield two
                // models.
                for (int i = 0; i < originalArray.length(); i++) {
                    JSONObject element = originalArray.getJSONObject(i);
                    RadioModel model = new RadioModel(
                            element.getString("name"),
                            element.getString("url"),
                            element.getString("image")
                    );
                    modelList.add(model);
                }
            } catch (Exception e) {
                e.getMessage();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return modelList;
    }

    @Override
    public void deliverResult(List<RadioModel> data) {
        // Once reset, a load that finishes later is dropped here rather than passed to the base
        // delivery.
        if (isReset()) {
            return;
        }
        super.deliverResult(data);
    }
}
