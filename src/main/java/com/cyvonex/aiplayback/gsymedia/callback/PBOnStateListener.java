package com.cyvonex.aiplayback.gsymedia.callback;

/**
 * Told each state a player enters (0 normal, 1 preparing, 2 playing, 3 buffering, 5 paused,
 * 6 completed, 7 error).
 */
public interface PBOnStateListener {
    void setState(int state);
}
