// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech), whose native code can't run here.
package com.microsoft.cognitiveservices.speech;

/** A recognition event at an audio offset (in 100-nanosecond ticks) of its session. */
public class RecognitionEventArgs extends SessionEventArgs {
    public final long offset;

    public RecognitionEventArgs(String sessionId, long offset) {
        super(sessionId);
        this.offset = offset;
    }

    public long getOffset() {
        return offset;
    }
}
