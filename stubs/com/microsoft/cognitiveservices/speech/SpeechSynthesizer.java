// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech), whose native code can't run here.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * Synthesizes locally: the audio is 16-bit mono PCM in the config's output format, 60 ms per
 * character of the spoken text (SSML tags are not spoken), a quiet tone rather than a voice.
 */
public final class SpeechSynthesizer implements AutoCloseable {
    static final int MILLIS_PER_CHAR = 60;

    public final EventHandlerImpl<SpeechSynthesisEventArgs> SynthesisStarted = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechSynthesisEventArgs> Synthesizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechSynthesisEventArgs> SynthesisCompleted = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechSynthesisEventArgs> SynthesisCanceled = new EventHandlerImpl<>();
    /**
     * Never fired in this stub, while the SDK raises it for each word reached in the audio.
     */
    public final EventHandlerImpl<SpeechSynthesisWordBoundaryEventArgs> WordBoundary = new EventHandlerImpl<>();

    private final SpeechConfig config;
    private Connection connection;
    private boolean closed;

    /**
     * The audio config is ignored here, while in the SDK it picks where the audio goes.
     */
    public SpeechSynthesizer(SpeechConfig config, AudioConfig audioConfig) {
        if (config == null) {
            throw new NullPointerException("speechConfig");
        }
        this.config = config;
    }

    void attach(Connection connection) {
        this.connection = connection;
    }

    public Future<SpeechSynthesisResult> StartSpeakingTextAsync(String text) {
        return CompletableFuture.completedFuture(synthesize(text == null ? "" : text));
    }

    public Future<SpeechSynthesisResult> StartSpeakingSsmlAsync(String ssml) {
        return CompletableFuture.completedFuture(synthesize(spokenText(ssml)));
    }

    public Future<SpeechSynthesisResult> SpeakTextAsync(String text) {
        return StartSpeakingTextAsync(text);
    }

    /** The text an SSML document speaks: its character content without the markup. */
    static String spokenText(String ssml) {
        if (ssml == null) {
            return "";
        }
        return ssml.replaceAll("<[^>]*>", "")
                .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&")
                .trim();
    }

    private SpeechSynthesisResult synthesize(String text) {
        if (closed) {
            SpeechSynthesisResult canceled = new SpeechSynthesisResult(new byte[0], CancellationErrorCode.RuntimeError, "synthesizer closed");
            SynthesisCanceled.fireEvent(this, new SpeechSynthesisEventArgs(canceled));
            return canceled;
        }
        byte[] audio = pcm(text.length(), config.getSpeechSynthesisOutputFormat().getSampleRate());
        SpeechSynthesisResult result = new SpeechSynthesisResult(audio, CancellationErrorCode.NoError, "");
        // Fixed at zero here, while the SDK reports measured latencies.
        result.getProperties().setProperty(PropertyId.SpeechServiceResponse_SynthesisFirstByteLatencyMs, "0");
        result.getProperties().setProperty(PropertyId.SpeechServiceResponse_SynthesisFinishLatencyMs, "0");
        if (connection != null) {
            connection.ensureOpen(result.getResultId());
        }
        SynthesisStarted.fireEvent(this, new SpeechSynthesisEventArgs(result));
        Synthesizing.fireEvent(this, new SpeechSynthesisEventArgs(result));
        SynthesisCompleted.fireEvent(this, new SpeechSynthesisEventArgs(result));
        return result;
    }

    static byte[] pcm(int characters, int sampleRate) {
        // Gives a 220 Hz tone instead of a voice: 5 characters at 16 kHz give 4800 samples, or
        // 9600 bytes.
        int samples = (int) ((long) characters * MILLIS_PER_CHAR * sampleRate / 1000);
        byte[] out = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            short value = (short) (1200 * Math.sin(2 * Math.PI * 220 * i / sampleRate));
            out[2 * i] = (byte) (value & 0xff);
            out[2 * i + 1] = (byte) ((value >> 8) & 0xff);
        }
        return out;
    }

    @Override
    public void close() {
        closed = true;
    }
}
