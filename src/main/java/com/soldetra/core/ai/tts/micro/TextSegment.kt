/*
 * Holds one text run and its script; SsmlBuilder mutates both while merging.
 */
package com.soldetra.core.ai.tts.micro

class TextSegment(val text: StringBuilder, var script: SsmlBuilder.ScriptType)
