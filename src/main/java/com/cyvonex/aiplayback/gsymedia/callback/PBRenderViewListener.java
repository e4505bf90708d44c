package com.cyvonex.aiplayback.gsymedia.callback;

/**
 * Told the size of a player's render view once it is laid out.
 */
public interface PBRenderViewListener {
    void onGetSize(int width, int height);
}
