/*
 * Receives Speech SDK synthesis events and forwards them to the owning TtsEngine through
 * reportSynthesisEvent, with the branch chosen by the mode fixed at construction. Mode 0 treats
 * the event as a completion and reads the first-byte and finish latencies from the result's
 * properties; any other mode reads the cancellation details instead. Each branch closes the event
 * arguments after reporting.
 */
package app.tts

import com.microsoft.cognitiveservices.speech.PropertyId
import com.microsoft.cognitiveservices.speech.SpeechSynthesisCancellationDetails
import com.microsoft.cognitiveservices.speech.SpeechSynthesisEventArgs
import com.microsoft.cognitiveservices.speech.util.EventHandler

import timber.log.Timber

/**
 * 语音合成事件处理器
 */
class SynthesisEventHandler(
    private val owner: TtsEngine,
    private val mode: Int
) : EventHandler<Any?> {

    /**
     * The cast is unconditional, so this handler must only receive SpeechSynthesisEventArgs; any
     * other argument throws ClassCastException.
     */
    override fun onEvent(sender: Any?, eventArgs: Any?) {
        val ev = eventArgs as SpeechSynthesisEventArgs
        if (mode == 0) {
            val firstByteLatency = ev.getResult().getProperties()
                .getProperty(PropertyId.SpeechServiceResponse_SynthesisFirstByteLatencyMs)
            val finishLatency = ev.getResult().getProperties()
                .getProperty(PropertyId.SpeechServiceResponse_SynthesisFinishLatencyMs)
            Timber.tag("MicTTSAudioUtils")
                .d("合成完成，首字节延迟: " + firstByteLatency + "ms，完成延迟: " + finishLatency + "ms")
            // A latency becomes null when its property text does not parse as a number; the error
            // fields stay null for a completion.
            owner.reportSynthesisEvent(
                ev.getResult().getResultId(),
                "completed",
                firstByteLatency?.toDoubleOrNull(),
                finishLatency?.toDoubleOrNull(),
                null, null
            )
            ev.close()
        } else {
            val cancellation = SpeechSynthesisCancellationDetails.fromResult(ev.getResult())
            Timber.tag("MicTTSAudioUtils").e(
                "合成取消/错误，结果ID: " + ev.getResult().getResultId() + "，错误详情: " + cancellation
            )
            // An error code named NoError is reported as canceled, and any other code as error,
            // together with the code's name and the details' text.
            owner.reportSynthesisEvent(
                ev.getResult().getResultId(),
                if (cancellation.getErrorCode().name == "NoError") "canceled" else "error",
                null, null,
                cancellation.getErrorCode().name,
                cancellation.toString()
            )
            ev.close()
        }
    }
}
