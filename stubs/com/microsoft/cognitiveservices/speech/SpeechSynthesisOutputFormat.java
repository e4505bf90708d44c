// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech), whose native code can't run here.
package com.microsoft.cognitiveservices.speech;

/** Raw PCM output formats: 16-bit mono at the given sample rate. */
public enum SpeechSynthesisOutputFormat {
    Raw8Khz16BitMonoPcm(8000),
    Raw16Khz16BitMonoPcm(16000),
    Raw24Khz16BitMonoPcm(24000);

    private final int sampleRate;

    SpeechSynthesisOutputFormat(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
