package com.soldetra.core.ai

/**
 * 语音识别结果为成功
 */
data class RecognizedSuccess(val data: String?) : RecognizerMarker
