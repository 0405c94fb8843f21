/*
 * Declares a single no-argument callback, onRetry, for implementers to supply.
 */
package com.app.yt_player_universal.ListenerClass;

public interface AlertInterface {

    void onRetry();
}
