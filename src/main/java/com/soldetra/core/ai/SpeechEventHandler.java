/*
 * Logs Azure Speech SDK events to Timber, with one instance per event kind and the kind fixed by
 * the int given to the constructor. Recognizer events (session stop, end of speech) are logged
 * under the MicrosoftRecognizer tag, while connection and synthesis events are logged under
 * MicTTSAudioUtils. The same class can serve as the handler for several SDK event sources, because
 * onEvent only switches on the stored kind and casts the event args to match it.
 */
package com.soldetra.core.ai;

import com.microsoft.cognitiveservices.speech.ConnectionEventArgs;
import com.microsoft.cognitiveservices.speech.RecognitionEventArgs;
import com.microsoft.cognitiveservices.speech.SessionEventArgs;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisEventArgs;
import com.microsoft.cognitiveservices.speech.SpeechSynthesisWordBoundaryEventArgs;
import com.microsoft.cognitiveservices.speech.util.EventHandler;

import app.bridge.MessageFormatter;
import timber.log.Timber;

public final class SpeechEventHandler implements EventHandler {
    /**
     * Selects the branch in onEvent: 0 session stopped, 1 speech end, 2 connected, 3 disconnected,
     * 4 synthesis started, 5 synthesizing; any other value is treated as a word-boundary event.
     */
    public final int eventType;

    public SpeechEventHandler(int i) {
        this.eventType = i;
    }

    @Override // com.microsoft.cognitiveservices.speech.util.EventHandler
    public final void onEvent(Object obj, Object obj2) {
        // Each branch casts obj2 to the args type for its kind, so an instance registered on the
        // wrong event fails with ClassCastException. The sender in obj is never read.
        switch (this.eventType) {
            case 0:
                SessionEventArgs sessionEventArgs = (SessionEventArgs) obj2;
                Timber.Forest.tag("MicrosoftRecognizer").d(MessageFormatter.format("会话停止: 会话ID=", sessionEventArgs.getSessionId()));
                return;
            case 1:
                RecognitionEventArgs recognitionEventArgs = (RecognitionEventArgs) obj2;
                // The offset is read straight from the args' public field and logged together with
                // the session ID.
                Timber.Forest.tag("MicrosoftRecognizer").d("检测到语音结束: 偏移=" + recognitionEventArgs.offset + ", 会话ID=" + recognitionEventArgs.getSessionId());
                return;
            case 2:
                ConnectionEventArgs connectionEventArgs = (ConnectionEventArgs) obj2;
                Timber.Forest.tag("MicTTSAudioUtils").d("连接已建立");
                return;
            case 3:
                ConnectionEventArgs connectionEventArgs2 = (ConnectionEventArgs) obj2;
                Timber.Forest.tag("MicTTSAudioUtils").d("连接已断开");
                return;
            case 4:
                SpeechSynthesisEventArgs speechSynthesisEventArgs = (SpeechSynthesisEventArgs) obj2;
                // The result ID is read before close() on the next line, so the log line is built
                // while the args are still open.
                Timber.Forest.tag("MicTTSAudioUtils").d(MessageFormatter.format("合成开始，结果ID: ", speechSynthesisEventArgs.getResult().getResultId()));
                speechSynthesisEventArgs.close();
                return;
            case 5:
                SpeechSynthesisEventArgs speechSynthesisEventArgs2 = (SpeechSynthesisEventArgs) obj2;
                // The received audio length is cast to int and passed to formatCount along with
                // the label text.
                Timber.Forest.tag("MicTTSAudioUtils").d(MessageFormatter.formatCount((int) speechSynthesisEventArgs2.getResult().getAudioLength(), "合成中，已接收字节数: "));
                speechSynthesisEventArgs2.close();
                return;
            default:
                // Word-boundary args are cast but nothing is logged, and unlike the synthesis
                // branches they are not closed here.
                SpeechSynthesisWordBoundaryEventArgs speechSynthesisWordBoundaryEventArgs = (SpeechSynthesisWordBoundaryEventArgs) obj2;
                return;
        }
    }
}
