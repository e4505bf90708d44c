package com.soldetra.core.ai

import android.os.Looper
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.soldetra.feature.home.impl.domain.model.ChatState
import com.soldetra.feature.home.impl.ui.voice.VoiceInteractionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** T4: a voice turn through the recognizer: RecognitionController.start over MicrosoftRecognizer, what the microphone hears sent as text. */
@RunWith(RobolectricTestRunner::class)
class RecognitionTurnTest {

    private fun await(ms: Long, done: () -> Boolean) {
        var t = 0L
        while (t < ms && !done()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            t += 20
        }
    }

    @Test
    fun spokenSentencesOfATurnAreSentTogether() {
        // The manifest's startup initializers (the speech configs) run as on a device.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.soldetra.everyday.androidx-startup")
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        val sent = mutableListOf<String>()
        val manager = VoiceInteractionManager(scope) { text, _ -> sent.add(text) }

        manager.startRecording()
        AudioConfig.feedDefaultMicrophone("Hello teacher.")
        AudioConfig.feedDefaultMicrophone("I like apples.")
        // the learner holds the button for more than the three seconds a turn needs
        await(3500) { false }
        manager.stopRecording()
        await(4000) { sent.isNotEmpty() }

        assertEquals(listOf("Hello teacher. I like apples."), sent)
        assertEquals(ChatState.Sending, manager.state.value)
        scope.cancel()
    }
}
