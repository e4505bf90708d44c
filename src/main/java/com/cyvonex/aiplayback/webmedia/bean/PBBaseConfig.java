/*
 * Carries layout and playback settings for one media item as public mutable fields, with nested
 * Animation and Rect holders. Most numeric fields start at -1 and zIndex at -20000 instead of
 * Java's 0, so a config that was never filled in can be told apart from one given zero values;
 * fillMode alone keeps 0. Animation and rect start null and must be assigned before their fields
 * are read.
 */
package com.cyvonex.aiplayback.webmedia.bean;

import androidx.annotation.NonNull;

public class PBBaseConfig {

    public Animation animation;

    public String    bgColor;

    public String    bgImage;

    public double    corner                        = -1;

    public int       fillMode;

    public int       zIndex                        = -20000;

    public Rect      rect;

    public int       playMode                      = -1;

    public int       mute                          = -1;

    public int       hidden                        = -1;

    public int       imageVisible                  = -1;

    public int       mid                           = -1;

    public int       volumeUpdatePeriod            = -1;
    //标识流ID
    public String    streamId                      = "DEFAULT_STREAM_ID";

    @Override
    public String toString() {
        return "BaseConfig{" + "corner=" + corner + ", bgColor=" + bgColor + ", bgImage="
               + bgImage + ", zIndex=" + zIndex + ", rect="
               + rect + ", animation=" + animation + ", fillMode=" + fillMode
               + ", playMode=" + playMode + ", mute=" + mute + ", hidden=" + hidden
               + ", imageVisible=" + imageVisible + ", mid=" + mid
               + ", volumeUpdatePeriod=" + volumeUpdatePeriod
               + ", streamId=" + streamId + '}';
    }

    /**
     * Enable and duration start at -1, the same not-yet-set default the outer numeric fields use.
     */
    public static class Animation {

        public int    enable   = -1;

        public double duration = -1;

        @NonNull
        @Override
        public String toString() {
            return "Animation{" + "enable=" + enable + ", duration=" + duration + '}';
        }

    }

    /**
     * All four values start at -1, so an unfilled Rect has a negative position and size rather
     * than a zero box at the origin.
     */
    public static class Rect {

        public int x = -1;

        public int y = -1;

        public int w = -1;

        public int h = -1;

        @NonNull
        @Override
        public String toString() {
            return "Rect{" + "x=" + x + ", y=" + y + ", w=" + w + ", h=" + h + '}';
        }
    }
}
