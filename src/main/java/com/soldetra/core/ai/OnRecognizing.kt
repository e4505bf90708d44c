package com.soldetra.core.ai

/**
 * 语音识别正在进行
 * @property data 识别中的文本
 */
data class OnRecognizing(val data: String?) : RecognizerMarker
