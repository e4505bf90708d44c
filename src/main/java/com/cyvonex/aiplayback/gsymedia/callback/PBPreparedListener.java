package com.cyvonex.aiplayback.gsymedia.callback;

/**
 * Told when a player's media is prepared.
 */
public interface PBPreparedListener {
    void onPrepared();
}
