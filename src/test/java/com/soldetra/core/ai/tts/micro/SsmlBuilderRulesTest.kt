package com.soldetra.core.ai.tts.micro

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** T3's rules: SSML for mixed scripts on multilingual voices, plain text for the others. */
@RunWith(RobolectricTestRunner::class)
class SsmlBuilderRulesTest {

    @Test
    fun mixedScriptsGetTheirOwnLanguages() {
        val ssml = SsmlBuilder.build("Say hello 你好 to Dino & me", "zh-CN-XiaoshuangMultilingualNeural")
        // the voice's own language needs no lang element; Latin text in a Chinese voice is English; "Dino" is spoken
        // by its phonemes; the text is escaped
        assertEquals(
            "<speak version=\"1.0\" xmlns=\"http://www.w3.org/2001/10/synthesis\" xmlns:mstts=\"http://www.w3.org/2001/mstts\" " +
                "xml:lang=\"zh-CN\"><voice name=\"zh-CN-XiaoshuangMultilingualNeural\"><lang xml:lang=\"en-US\">Say hello </lang>你好 " +
                "<lang xml:lang=\"en-US\">to <lang xml:lang=\"en-US\"><phoneme alphabet=\"ipa\" ph=\"ˈdaɪ.noʊ\">Dino</phoneme></lang> " +
                "&amp; me</lang></voice></speak>",
            ssml,
        )
        // a voice that is not multilingual takes the plain text
        assertNull(SsmlBuilder.build("Say hello", "en-US-JennyNeural"))
    }
}
