package com.cyvonex.aiplayback;

/**
 * The playback module's settings, set by the app at start: the business it runs for ("dinoai":
 * the AI classroom, which asks only for the microphone and keeps its back button hidden).
 */
public final class PlaybackInit {
    public static String business = "";

    private PlaybackInit() {
    }
}
