/*
 * Keeps one player manager per key in a static map so that several medias can play at once.
 * getCustomManager creates or reuses a key's manager, releaseAllVideos ends and frees it, and
 * backFromWindowFull removes the activity's full-screen view and gives the manager back its last
 * listener. Every access to the map holds the class lock.
 */
package com.cyvonex.aiplayback.gsymedia.manager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.cyvonex.aiplayback.R;
import com.cyvonex.vipenglish.gsyvideoplayer.GSYVideoBaseManager;
import com.cyvonex.vipenglish.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.util.HashMap;
import java.util.Map;

/**
 * One media player per classroom media: the managers are kept by key (see
 * PBMultiVideoPlayer.getKey), so several medias play at once.
 */
public class PlaybackCustomManager extends GSYVideoBaseManager {
    public static final int FULLSCREEN_ID = R.id.custom_full_id;
    public static final int SMALL_ID = R.id.custom_small_id;

    private static final Map<String, PlaybackCustomManager> MANAGERS = new HashMap<>();

    private PlaybackCustomManager(boolean accurateSeek) {
        this.accurateSeek = accurateSeek;
    }

    public static synchronized PlaybackCustomManager getCustomManager(String key, boolean accurateSeek) {
        PlaybackCustomManager manager = MANAGERS.get(key);
        if (manager == null) {
            manager = new PlaybackCustomManager(accurateSeek);
            MANAGERS.put(key, manager);
        }
        // This is set on reuse as well, so the latest caller's accurateSeek wins over the value
        // given at creation.
        manager.accurateSeek = accurateSeek;
        return manager;
    }

    /** Tells the view playing under key it is done and releases that player. */
    public static synchronized void releaseAllVideos(String key) {
        // The entry is removed before release, so a later getCustomManager call for the key builds
        // a fresh manager.
        PlaybackCustomManager manager = MANAGERS.remove(key);
        if (manager != null) {
            GSYMediaPlayerListener listener = manager.listener();
            if (listener != null) {
                // The view is told of completion before the player goes, while its listener is
                // still set.
                listener.onCompletion();
            }
            manager.releaseMediaPlayer();
        }
    }

    /** Leaves the full-screen view of key's player, if one is shown; true when it was. */
    public static boolean backFromWindowFull(Context context, String key) {
        // Unwraps wrappers such as a themed context until the Activity is found; a context with no
        // Activity underneath returns false.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        View full = content == null ? null : content.findViewById(FULLSCREEN_ID);
        if (full == null) {
            return false;
        }
        content.removeView(full);
        PlaybackCustomManager manager;
        // Only the map read holds the lock, and the view work above does not.
        synchronized (PlaybackCustomManager.class) {
            manager = MANAGERS.get(key);
        }
        // With no saved listener the current one stays in place, and true is returned even when
        // the key has no manager.
        if (manager != null && manager.lastListener() != null) {
            manager.setListener(manager.lastListener());
            manager.setLastListener(null);
        }
        return true;
    }
}
