/*
 * Clears the video player's cache in the app cache directory through GSYVideoManager, then stores
 * a true flag in a private SharedPreferences file. clearCache does this on the calling thread,
 * while clearCacheWhenUpdate starts a new thread for it only while the flag is unset. Both
 * preference helpers lazily open one shared static SharedPreferences from the first Context they
 * receive.
 */
package com.cyvonex.aiplayback.widget.utils;

import com.cyvonex.vipenglish.gsyvideoplayer.GSYVideoManager;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * detail 支持播放缓存工具
 */
public class GSYCacheUtils {
    private final static String CONFIG = "ai_playback";
    private final static String KEY = "ai_playback_clear_cache";

    private static SharedPreferences preferences;

    public static void clearCache(@NonNull Context context) {
        clearCacheInternal(context);
    }

    /**
     * 更新完之后清理缓存
     */
    public static void clearCacheWhenUpdate(@NonNull Context context) {
        if (!getBooleanData(context, KEY, false)) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    clearCacheInternal(context);
                }
            });

            thread.start();
        }
    }

    private static boolean getBooleanData(Context context, String key, boolean def) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        return preferences.getBoolean(key, def);
    }

    private static void clearCacheInternal(@NonNull Context context) {
        GSYVideoManager.instance().clearCache(context.getCacheDir(), null);
        // Because clearCache also sets this flag, calling it stops any later clearCacheWhenUpdate
        // call from clearing again.
        saveBooleanDataAsyn(context, KEY, true);
    }

    //保存信息
    private static void saveBooleanDataAsyn(Context context, String name, boolean data) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        }
        preferences.edit().putBoolean(name, data).apply();
    }
}
