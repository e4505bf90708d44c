/*
 * Holds settings for one scoring run: text, duration limits, retry and no-voice counts, and the
 * ScoreListener.
 */
package com.soldetra.feature.bravenia.business.record.bean;

import app.clicks.ScoreListener;

public class AiChatScoreBean {
    public String text;
    public int maxDuration;
    public int noVoiceNum;
    public int minDuration;
    public int retryNum;
    public ScoreListener listener;
}
