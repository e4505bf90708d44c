/*
 * Holds the input for one evaluation request: the text and its type, a business tag, and duration
 * limits.
 */
package com.soldetra.feature.bravenia.business.tencent.bean;

import androidx.annotation.Keep;

@Keep
public class TXSOEBean {
    public String text;
    public String business;
    public int textType;
    public int maxDuration;
    public int initVadDuration;
    public int successVadDuration;
}
