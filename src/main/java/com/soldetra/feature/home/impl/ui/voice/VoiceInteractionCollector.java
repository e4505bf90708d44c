package com.soldetra.feature.home.impl.ui.voice;

import com.soldetra.core.ai.OnRecognizing;
import com.soldetra.core.ai.OnStartRecognizing;
import com.soldetra.core.ai.RecognizedEmpty;
import com.soldetra.core.ai.RecognizedError;
import com.soldetra.core.ai.RecognizedSuccess;
import com.soldetra.core.ai.RecognizerMarker;
import com.soldetra.feature.home.impl.domain.model.ChatState;

import kotlin.Unit;
import kotlin.coroutines.d;
import kotlin.text.StringsKt;

import kotlinx.coroutines.B_2;
import kotlinx.coroutines.flow.U_2;
import kotlinx.coroutines.l0_2;

import timber.log.Timber;

public  final class VoiceInteractionCollector implements kotlinx.coroutines.flow.g {
    public final VoiceInteractionManager manager;

    public VoiceInteractionCollector(VoiceInteractionManager voiceInteractionManager) {
        this.manager = voiceInteractionManager;
    }

    @Override // kotlinx.coroutines.flow.g
    public final Object emit(Object value0, d dVar) {
        RecognizerMarker recognizerMarker2 = (RecognizerMarker) value0;
        VoiceInteractionManager voiceInteractionManager = this.manager;
        U_2 mutableStateFlow = voiceInteractionManager.stateFlow;
        ChatState value = (ChatState) mutableStateFlow.getValue();
        // Markers are ignored while the chat is idle, showing a result or showing an error. Only
        // an active session reacts.
        if (!(value instanceof ChatState.Idle) && !(value instanceof ChatState.Result) && !(value instanceof ChatState.Error)) {
            if (recognizerMarker2 instanceof RecognizedSuccess) {
                String str = (String) ((RecognizedSuccess) recognizerMarker2).data;
                // Null or blank text is dropped without any state change.
                if (str != null && !StringsKt.G(str)) {
                    // While still recording, recognized text is buffered in pendingTexts instead
                    // of being sent.
                    if (value instanceof ChatState.Recording) {
                        voiceInteractionManager.pendingTexts.add(str);
                        Timber.Forest.d("ASR 识别成功（暂存）：".concat(str), new Object[0]);
                    } else {
                        l0_2 lVar = voiceInteractionManager.stopJob;
                        if (lVar != null) {
                            lVar.a(null);
                        }
                        Timber.Forest.d("ASR 识别成功：".concat(str), new Object[0]);
                        // State moves to Sending before the send coroutine is launched on the
                        // manager's scope.
                        voiceInteractionManager.stateFlow.j(ChatState.Sending.INSTANCE);
                        B_2.t(voiceInteractionManager.scope, null, null, new VoiceInteractionManager$executeSendChat$1(voiceInteractionManager, str, null), 3);
                    }
                }
                return Unit.a;
            } else if (recognizerMarker2 instanceof RecognizedEmpty) {
                // Empty and error results are acted on only after recording has ended. During
                // Recording they are ignored.
                if (!(value instanceof ChatState.Recording)) {
                    l0_2 lVar = voiceInteractionManager.stopJob;
                    if (lVar != null) {
                        lVar.a(null);
                    }
                    Timber.Forest.d("ASR 未检测到语音", new Object[0]);
                    // No speech is reported as RECOGNITION_FAILED, with no message.
                    mutableStateFlow.k(null, new ChatState.Error(ChatState.ErrorType.RECOGNITION_FAILED, null, 2, null));
                }
                return Unit.a;
            } else if (recognizerMarker2 instanceof RecognizedError) {
                if (!(value instanceof ChatState.Recording)) {
                    l0_2 lVar = voiceInteractionManager.stopJob;
                    if (lVar != null) {
                        lVar.a(null);
                    }
                    Timber.Forest.e(androidx.concurrent.futures.a_2.k(((RecognizedError) recognizerMarker2).data, "ASR 错误: "), new Object[0]);
                    // A message is passed only when the error payload is a Throwable. Any other
                    // payload gives a null message.
                    mutableStateFlow.k(null, new ChatState.Error(ChatState.ErrorType.RECOGNITION_FAILED, ((RecognizedError) recognizerMarker2).data instanceof Throwable ? ((Throwable) ((RecognizedError) recognizerMarker2).data).getMessage() : null));
                }
                return Unit.a;
            } else if (recognizerMarker2 instanceof OnRecognizing) {
                // Progress and start markers are only logged and never change the state.
                Timber.Forest.d("ASR 识别中: " + ((OnRecognizing) recognizerMarker2).data, new Object[0]);
                return Unit.a;
            } else if (recognizerMarker2 instanceof OnStartRecognizing) {
                Timber.Forest.d("ASR 检测到语音开始", new Object[0]);
                return Unit.a;
            }
        }
        return Unit.a;
    }
}
