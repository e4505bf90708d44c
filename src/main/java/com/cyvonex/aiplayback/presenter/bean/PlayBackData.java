package com.cyvonex.aiplayback.presenter.bean;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.cyvonex.aiplayback.webmedia.bean.PBBackground;
import com.cyvonex.aiplayback.webmedia.bean.PBMedia;

import java.util.List;

/**
 * One media command of the classroom page, posted on the event bus to the playback screen: the
 * command, the medias it concerns (parsed from the page's JSON), the page background (config) and
 * the buffered length, in seconds, that counts as playable (setCanPlayBufferLength).
 */
public class PlayBackData {
    /** The page's JSON holds data only: the views a PBMedia keeps are never read from it. */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return View.class.isAssignableFrom(f.getDeclaredClass());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    public PlayBackJsType type;
    public List<PBMedia> media;
    public PBBackground background;
    public long canPlayBufferLength;

    @Override
    public String toString() {
        return "PlayBackData{type=" + type + ", media=" + media + ", background=" + background
                + ", canPlayBufferLength=" + canPlayBufferLength + '}';
    }

    public static class Builder {
        private final PlayBackData data = new PlayBackData();

        public static Builder obtain() {
            return new Builder();
        }

        public Builder withType(PlayBackJsType type) {
            data.type = type;
            return this;
        }

        /** medias: the page's JSON array of medias. */
        public Builder withMedia(String medias) {
            if (!TextUtils.isEmpty(medias)) {
                data.media = GSON.fromJson(medias, new TypeToken<List<PBMedia>>() {
                }.getType());
            }
            return this;
        }

        public Builder withBackground(String background) {
            if (!TextUtils.isEmpty(background)) {
                data.background = GSON.fromJson(background, PBBackground.class);
            }
            return this;
        }

        public Builder withCanPlayBufferLength(String length) {
            if (!TextUtils.isEmpty(length)) {
                data.canPlayBufferLength = (long) Double.parseDouble(length.trim());
            }
            return this;
        }

        public PlayBackData build() {
            return data;
        }
    }
}
