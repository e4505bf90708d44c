package com.cyvonex.vipenglish.gsyvideoplayer.listener;

/**
 * An app's watcher of a player's playback: prepared, finished, failed. objects[0] is the title,
 * objects[1] the player.
 */
public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
