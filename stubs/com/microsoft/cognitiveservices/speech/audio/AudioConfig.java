// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech), whose native code can't run here.
package com.microsoft.cognitiveservices.speech.audio;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Where audio goes or comes from; a synthesizer given none hands its audio back in the result.
 * There is no microphone here: the default microphone hears the utterances fed to it (as text).
 */
public class AudioConfig implements AutoCloseable {
    private static final LinkedBlockingQueue<String> DEFAULT_MICROPHONE = new LinkedBlockingQueue<>();

    protected AudioConfig() {
    }

    public static AudioConfig fromDefaultMicrophoneInput() {
        return new AudioConfig();
    }

    /** Speaks an utterance into the default microphone; a running recognizer hears it next. */
    public static void feedDefaultMicrophone(String utterance) {
        DEFAULT_MICROPHONE.add(utterance);
    }

    /** The next utterance the microphone hears, or null when none comes within the wait. */
    public String listen(long waitMillis) throws InterruptedException {
        return DEFAULT_MICROPHONE.poll(waitMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void close() {
    }
}
