/*
 * Declares one no-argument callback, onListEmptied, for implementers to supply.
 */
package com.app.yt_player_universal.ListenerClass;

public interface FavoriteListener {

    void onListEmptied();
}
