package com.soldetra.core.ai

/**
 * 开始语音识别
 */
data class OnStartRecognizing(val data: Any? = null) : RecognizerMarker
