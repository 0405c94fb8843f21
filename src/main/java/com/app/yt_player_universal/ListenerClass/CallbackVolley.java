/*
 * Receives a request's body or error text, a failure flag and its tag.
 */
package com.app.yt_player_universal.ListenerClass;

public interface CallbackVolley {
    void getResponce(String responce, boolean isFailed, String TAG);
}
