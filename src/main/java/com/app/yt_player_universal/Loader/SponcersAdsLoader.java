/*
 * Downloads a JSON array on a loader background thread and turns each element into a
 * SponcerdModel, returning the list from loadInBackground. deliverResult passes the list on unless
 * the loader has been reset. It is built on the androidx loader and resolves the feed URL from
 * resources through getContext(), keeping no context field of its own.
 */
package com.app.yt_player_universal.Loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.app.yt_player_universal.Model.SponcerdModel;
import com.app.yt_player_universal.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads sponsor entries from the sponsor_feed JSON array URL. The keys go to the SponcerdModel
 * constructor in the order "imgLogo", "playStoreUrl", "directLink", "info".
 */
public class SponcersAdsLoader extends AsyncTaskLoader<ArrayList<SponcerdModel>> {

    private static final String TAG = "SMEDIC JsonAsyncTask";
    private static final int JSON_ERROR = 0;
    private static final int JSON_ARRAY = 1;
    private static final int JSON_OBJECT = 2;

    public SponcersAdsLoader(Context context) {
        super(context);
    }

    @Override
    public ArrayList<SponcerdModel> loadInBackground() {
        // The list exists before any request, so network or parse failures return it empty or
        // partly filled instead of null.
        ArrayList<SponcerdModel> modelList = new ArrayList<>();
        StringBuilder response = new StringBuilder();
        try {
            // The androidx Loader keeps the application context, so getContext() is enough to read
            // the resource string.
            URL url = new URL(getContext().getString(R.string.sponsor_feed));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                response.append(line);
            }
            in.close();
            connection.disconnect();
            try {
                // A body that is not a JSON array throws here and is caught by the inner handler,
                // which returns the empty list; connection and read errors reach the outer
                // IOException handler instead.
                JSONArray originalArray = new JSONArray(response.toString());

                // Elements are added in feed order; a missing key stops the loop with earlier
                // entries kept, so an array of four whose third lacks "info" yields two models.
                for (int i = 0; i < originalArray.length(); i++) {
                    JSONObject element = originalArray.getJSONObject(i);
                    SponcerdModel model = new SponcerdModel(
                            element.getString("imgLogo"),
                            element.getString("playStoreUrl"),
                            element.getString("directLink"),
                            element.getString("info")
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
    public void deliverResult(ArrayList<SponcerdModel> data) {
        // A reset loader drops late results instead of delivering them.
        if (isReset()) {
            return;
        }
        super.deliverResult(data);
    }
}
