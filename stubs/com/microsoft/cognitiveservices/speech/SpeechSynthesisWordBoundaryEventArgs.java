// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech), whose native code can't run here.
package com.microsoft.cognitiveservices.speech;

/** A word of the synthesized text reached in the audio: its text offset and length. */
public final class SpeechSynthesisWordBoundaryEventArgs {
    private final long textOffset;
    private final long wordLength;

    SpeechSynthesisWordBoundaryEventArgs(long textOffset, long wordLength) {
        this.textOffset = textOffset;
        this.wordLength = wordLength;
    }

    public long getTextOffset() {
        return textOffset;
    }

    public long getWordLength() {
        return wordLength;
    }
}
