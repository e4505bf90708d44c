package com.cyvonex.aiplayback.gsymedia.callback;

/**
 * Told how much of a player's media is buffered (percent), or that buffering failed.
 */
public interface PBBufferingUpdateListener {
    void onUpdate(int percent);

    void onError();
}
