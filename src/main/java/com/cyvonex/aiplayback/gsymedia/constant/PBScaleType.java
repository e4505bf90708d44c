package com.cyvonex.aiplayback.gsymedia.constant;

/**
 * How a player fits its video in its view: the video's own ratio, stretched to the view, or
 * filling it (cropped).
 */
public enum PBScaleType {
    TYPE_DEFAULT,
    TYPE_MATCH,
    TYPE_FULL
}
