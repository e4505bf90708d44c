// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech), whose native code can't run here.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/**
 * Continuous recognition of what the audio input hears (utterances fed as text): each one gives
 * speech start, a recognizing event with its first half, a recognized event and speech end, in the
 * first candidate language. Stopping ends the session with sessionStopped.
 */
public final class SpeechRecognizer implements AutoCloseable {
    /**
     * The SDK times results from the audio it hears, but here a duration is text length times
     * this, so 10 characters span 6,000,000 ticks (0.6 s).
     */
    private static final long TICKS_PER_CHAR = 600_000L;

    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognizing = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionEventArgs> recognized = new EventHandlerImpl<>();
    public final EventHandlerImpl<SpeechRecognitionCanceledEventArgs> canceled = new EventHandlerImpl<>();
    public final EventHandlerImpl<SessionEventArgs> sessionStarted = new EventHandlerImpl<>();
    public final EventHandlerImpl<SessionEventArgs> sessionStopped = new EventHandlerImpl<>();
    public final EventHandlerImpl<RecognitionEventArgs> speechStartDetected = new EventHandlerImpl<>();
    public final EventHandlerImpl<RecognitionEventArgs> speechEndDetected = new EventHandlerImpl<>();

    private final AudioConfig audioConfig;
    private final List<String> languages;
    private volatile Thread session;
    private volatile boolean running;
    private boolean closed;

    public SpeechRecognizer(SpeechConfig config, AudioConfig audioConfig) {
        this(config, audioConfig, Collections.singletonList(config.getSpeechRecognitionLanguage()));
    }

    public SpeechRecognizer(SpeechConfig config, AutoDetectSourceLanguageConfig autoDetect, AudioConfig audioConfig) {
        this(config, audioConfig, autoDetect.languages);
    }

    private SpeechRecognizer(SpeechConfig config, AudioConfig audioConfig, List<String> languages) {
        if (config == null) {
            throw new NullPointerException("speechConfig");
        }
        this.audioConfig = audioConfig;
        this.languages = languages;
    }

    /**
     * In this stub sessionStarted fires on the calling thread before the future returns, while the
     * SDK raises its events from its own threads.
     */
    public synchronized Future<Void> startContinuousRecognitionAsync() {
        if (closed) {
            throw new IllegalStateException("recognizer closed");
        }
        if (session == null) {
            String sessionId = UUID.randomUUID().toString().replace("-", "");
            running = true;
            sessionStarted.fireEvent(this, new SessionEventArgs(sessionId));
            Thread thread = new Thread(() -> listen(sessionId), "SpeechRecognizer");
            thread.setDaemon(true);
            session = thread;
            thread.start();
        }
        return CompletableFuture.completedFuture(null);
    }

    public Future<Void> stopContinuousRecognitionAsync() {
        Thread thread;
        synchronized (this) {
            thread = session;
            session = null;
            running = false;
        }
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return CompletableFuture.completedFuture(null);
    }

    private void listen(String sessionId) {
        long offset = 0;
        try {
            while (running) {
                // The SDK sends captured audio to the service, but this takes ready-made text from
                // the audio config.
                String heard = audioConfig == null ? null : audioConfig.listen(50);
                if (heard == null) {
                    continue;
                }
                // This stub always reports the first candidate, while the SDK detects which of the
                // candidate languages is spoken.
                String language = languages.isEmpty() ? "en-US" : languages.get(0);
                long duration = heard.length() * TICKS_PER_CHAR;
                speechStartDetected.fireEvent(this, new RecognitionEventArgs(sessionId, offset));
                SpeechRecognitionResult partial = new SpeechRecognitionResult(
                        heard.substring(0, heard.length() / 2), ResultReason.RecognizingSpeech, offset, duration / 2, language);
                recognizing.fireEvent(this, new SpeechRecognitionEventArgs(sessionId, partial));
                ResultReason reason = heard.trim().isEmpty() ? ResultReason.NoMatch : ResultReason.RecognizedSpeech;
                SpeechRecognitionResult result = new SpeechRecognitionResult(heard, reason, offset, duration, language);
                recognized.fireEvent(this, new SpeechRecognitionEventArgs(sessionId, result));
                offset += duration;
                speechEndDetected.fireEvent(this, new RecognitionEventArgs(sessionId, offset));
            }
        } catch (InterruptedException e) {
            SpeechRecognitionResult none = new SpeechRecognitionResult("", ResultReason.Canceled, offset, 0, null);
            canceled.fireEvent(this, new SpeechRecognitionCanceledEventArgs(sessionId, none,
                    CancellationReason.CancelledByUser, CancellationErrorCode.NoError, "interrupted"));
        }
        sessionStopped.fireEvent(this, new SessionEventArgs(sessionId));
    }

    @Override
    public void close() {
        stopContinuousRecognitionAsync();
        closed = true;
    }
}
