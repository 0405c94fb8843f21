/*
 * Wraps one Volley GET for a fixed URL. On success the body text goes to the CallbackVolley, and
 * on failure the error's toString does, each with a failure flag and the same TAG. That TAG also
 * tags the request in the shared YTApplication queue, which is how it gets cancelled.
 */
package com.app.yt_player_universal.AppController;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.app.yt_player_universal.ListenerClass.CallbackVolley;

public class RequestData {
    private String TAG;
    private String URL;
    private CallbackVolley callback;

    public RequestData(CallbackVolley callback, String TAG, String URL) {
        this.callback = callback;
        this.TAG = TAG;
        this.URL = URL;
    }

    public void getNetworkData() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                response -> callback.getResponce(response, false, TAG)
                , error -> {
            callback.getResponce(error.toString(), true, TAG);
        });

        YTApplication.getInstance().addToRequestQueue(stringRequest, TAG);
    }

    public void cancelRequest(Object ref) {
        YTApplication.getInstance().cancelRequest(ref);
    }
}
