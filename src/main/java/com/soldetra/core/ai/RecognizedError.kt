package com.soldetra.core.ai

/**
 * 语音识别结果为错误
 */
data class RecognizedError(val data: Any?) : RecognizerMarker
