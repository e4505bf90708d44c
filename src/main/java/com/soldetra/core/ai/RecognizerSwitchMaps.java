/*
 * Builds two lookup tables once, when the class is initialised, that turn an enum constant's
 * ordinal into a small case number starting at 1, so a switch can index by ordinal: one table for
 * the speech SDK's ResultReason and one for MicrosoftRecognizer.RecognitionPhase.
 */
package com.soldetra.core.ai;

import com.microsoft.cognitiveservices.speech.ResultReason;

public abstract class RecognizerSwitchMaps {
    public static final int[] $SwitchMap$com$microsoft$cognitiveservices$speech$ResultReason;
    public static final int[] $SwitchMap$com$soldetra$core$ai$MicrosoftRecognizer$RecognitionPhase;

    static {
        int[] reasons = new int[ResultReason.values().length];
        // Only RecognizedSpeech gets a number, so every other reason reads as 0; a constant
        // missing at run time is caught and left at 0.
        try {
            reasons[ResultReason.RecognizedSpeech.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$microsoft$cognitiveservices$speech$ResultReason = reasons;
        int[] phases = new int[MicrosoftRecognizer.RecognitionPhase.values().length];
        try {
            phases[MicrosoftRecognizer.RecognitionPhase.FIRST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            phases[MicrosoftRecognizer.RecognitionPhase.SECOND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$soldetra$core$ai$MicrosoftRecognizer$RecognitionPhase = phases;
    }
}
