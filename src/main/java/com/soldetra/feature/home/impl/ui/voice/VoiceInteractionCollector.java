/*
 * Flow collector that turns speech-recognizer markers into chat state changes on a
 * VoiceInteractionManager. Each marker is judged against the current ChatState: in Idle, Result or
 * Error it is ignored; while Recording, recognized text is buffered; otherwise a result ends
 * recognition, either by sending the text or by moving to an error. It never suspends and always
 * returns Unit.
 */
package com.soldetra.feature.home.impl.ui.voice;

import com.soldetra.core.ai.OnRecognizing;
import com.soldetra.core.ai.OnStartRecognizing;
import com.soldetra.core.ai.RecognizedEmpty;
import com.soldetra.core.ai.RecognizedError;
import com.soldetra.core.ai.RecognizedSuccess;
import com.soldetra.core.ai.RecognizerMarker;
import com.soldetra.feature.home.impl.domain.model.ChatState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import timber.log.Timber;

public  final class VoiceInteractionCollector implements FlowCollector {
    public final VoiceInteractionManager manager;

    public VoiceInteractionCollector(VoiceInteractionManager voiceInteractionManager) {
        this.manager = voiceInteractionManager;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value0, Continuation continuation) {
        RecognizerMarker recognizerMarker2 = (RecognizerMarker) value0;
        VoiceInteractionManager voiceInteractionManager = this.manager;
        MutableStateFlow mutableStateFlow = voiceInteractionManager.getStateFlow();
        ChatState value = (ChatState) mutableStateFlow.getValue();
        // Only an active interaction reacts; for example a late RecognizedSuccess arriving in
        // Result leaves both state and pendingTexts unchanged.
        if (!(value instanceof ChatState.Idle) && !(value instanceof ChatState.Result) && !(value instanceof ChatState.Error)) {
            if (recognizerMarker2 instanceof RecognizedSuccess) {
                String str = ((RecognizedSuccess) recognizerMarker2).getData();
                // Null or blank text, such as whitespace only, is dropped without changing state.
                if (str != null && !StringsKt.isBlank(str)) {
                    if (value instanceof ChatState.Recording) {
                        // While still Recording, text is kept in pendingTexts instead of being
                        // sent, and state stays Recording.
                        voiceInteractionManager.pendingTexts.add(str);
                        Timber.Forest.d("ASR 识别成功（暂存）：".concat(str), new Object[0]);
                    } else {
                        // Outside Recording the result is final: the pending stopJob is cancelled
                        // so it no longer runs once this result is handled, then state moves to
                        // Sending before the chat request starts.
                        Job lVar = voiceInteractionManager.stopJob;
                        if (lVar != null) {
                            lVar.cancel((java.util.concurrent.CancellationException) null);
                        }
                        Timber.Forest.d("ASR 识别成功：".concat(str), new Object[0]);
                        voiceInteractionManager.getStateFlow().setValue(ChatState.Sending.INSTANCE);
                        voiceInteractionManager.executeSendChat(str);
                    }
                }
                return Unit.INSTANCE;
            } else if (recognizerMarker2 instanceof RecognizedEmpty) {
                // An empty result during Recording is ignored; in any other active state it
                // becomes a RECOGNITION_FAILED error with no message.
                if (!(value instanceof ChatState.Recording)) {
                    Job lVar = voiceInteractionManager.stopJob;
                    if (lVar != null) {
                        lVar.cancel((java.util.concurrent.CancellationException) null);
                    }
                    Timber.Forest.d("ASR 未检测到语音", new Object[0]);
                    mutableStateFlow.setValue(new ChatState.Error(ChatState.ErrorType.RECOGNITION_FAILED, null));
                }
                return Unit.INSTANCE;
            } else if (recognizerMarker2 instanceof RecognizedError) {
                if (!(value instanceof ChatState.Recording)) {
                    Job lVar = voiceInteractionManager.stopJob;
                    if (lVar != null) {
                        lVar.cancel((java.util.concurrent.CancellationException) null);
                    }
                    Timber.Forest.e("ASR 错误: " + ((RecognizedError) recognizerMarker2).getData(), new Object[0]);
                    // The error message is the Throwable's message when the data is one, otherwise
                    // null; the type is RECOGNITION_FAILED, as for an empty result.
                    mutableStateFlow.setValue(new ChatState.Error(ChatState.ErrorType.RECOGNITION_FAILED, ((RecognizedError) recognizerMarker2).getData() instanceof Throwable ? ((Throwable) ((RecognizedError) recognizerMarker2).getData()).getMessage() : null));
                }
                return Unit.INSTANCE;
            } else if (recognizerMarker2 instanceof OnRecognizing) {
                // Progress and speech-start markers are only logged and never change state.
                Timber.Forest.d("ASR 识别中: " + ((OnRecognizing) recognizerMarker2).getData(), new Object[0]);
                return Unit.INSTANCE;
            } else if (recognizerMarker2 instanceof OnStartRecognizing) {
                Timber.Forest.d("ASR 检测到语音开始", new Object[0]);
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
