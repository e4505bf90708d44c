// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech), whose native code can't run here.
package com.microsoft.cognitiveservices.speech;

import com.microsoft.cognitiveservices.speech.util.EventHandlerImpl;

/** The synthesizer's service connection: connected fires before its first synthesis. */
public final class Connection implements AutoCloseable {
    public final EventHandlerImpl<ConnectionEventArgs> connected = new EventHandlerImpl<>();
    public final EventHandlerImpl<ConnectionEventArgs> disconnected = new EventHandlerImpl<>();
    private boolean open;

    private Connection() {
    }

    public static Connection fromSpeechSynthesizer(SpeechSynthesizer synthesizer) {
        Connection connection = new Connection();
        synthesizer.attach(connection);
        return connection;
    }

    /** A recognizer's connection: it opens when asked to and closes when asked to. */
    public static Connection fromRecognizer(SpeechRecognizer recognizer) {
        if (recognizer == null) {
            throw new NullPointerException("recognizer");
        }
        return new Connection();
    }

    public void openConnection(boolean forContinuousRecognition) {
        ensureOpen("");
    }

    public void closeConnection() {
        close();
    }

    void ensureOpen(String sessionId) {
        if (!open) {
            open = true;
            connected.fireEvent(this, new ConnectionEventArgs(sessionId));
        }
    }

    @Override
    public void close() {
        if (open) {
            open = false;
            disconnected.fireEvent(this, new ConnectionEventArgs(""));
        }
    }
}
