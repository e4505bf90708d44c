package com.soldetra.core.ai

/**
 * 语音识别结果为空
 */
data class RecognizedEmpty(val data: Any? = null) : RecognizerMarker
