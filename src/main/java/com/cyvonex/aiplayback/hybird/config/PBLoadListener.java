package com.cyvonex.aiplayback.hybird.config;

import android.graphics.Bitmap;

/**
 * Told how the classroom page loads: started, finished, or failed.
 */
public interface PBLoadListener {
    void onPageStarted(String url, Bitmap favicon);

    void onPageFinished();

    void webError(String url);
}
