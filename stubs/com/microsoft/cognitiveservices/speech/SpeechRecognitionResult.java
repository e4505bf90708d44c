// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech), whose native code can't run here.
package com.microsoft.cognitiveservices.speech;

/** One recognized (or partly recognized) utterance; offset and duration in 100-nanosecond ticks. */
public final class SpeechRecognitionResult {
    private final String text;
    private final ResultReason reason;
    private final long offset;
    private final long duration;
    final String language;

    SpeechRecognitionResult(String text, ResultReason reason, long offset, long duration, String language) {
        this.text = text;
        this.reason = reason;
        this.offset = offset;
        this.duration = duration;
        this.language = language;
    }

    public String getText() {
        return text;
    }

    public ResultReason getReason() {
        return reason;
    }

    public long getOffset() {
        return offset;
    }

    public long getDuration() {
        return duration;
    }
}
