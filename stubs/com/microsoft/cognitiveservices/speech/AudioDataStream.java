// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech), whose native code can't run here.
package com.microsoft.cognitiveservices.speech;

/** Reads a result's audio from the start, a buffer at a time. */
public final class AudioDataStream implements AutoCloseable {
    private final byte[] data;
    private int position;

    private AudioDataStream(byte[] data) {
        this.data = data;
    }

    public static AudioDataStream fromResult(SpeechSynthesisResult result) {
        return new AudioDataStream(result.getAudioData());
    }

    /** Copies up to buffer.length bytes; 0 once all audio has been read. */
    public long readData(byte[] buffer) {
        int count = Math.min(buffer.length, data.length - position);
        if (count <= 0) {
            return 0;
        }
        System.arraycopy(data, position, buffer, 0, count);
        position += count;
        return count;
    }

    @Override
    public void close() {
    }
}
