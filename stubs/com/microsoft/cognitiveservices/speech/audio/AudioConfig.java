// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech), whose native code can't run here.
package com.microsoft.cognitiveservices.speech.audio;

/** Where audio goes or comes from; a synthesizer given none hands its audio back in the result. */
public class AudioConfig implements AutoCloseable {
    protected AudioConfig() {
    }

    @Override
    public void close() {
    }
}
