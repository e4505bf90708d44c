package com.soldetra.core.ai

/**
 * 一句识别完成（断句）
 * @property text 该句的文本
 */
data class RecognizedFinal(val text: String) : RecognizerMarker
