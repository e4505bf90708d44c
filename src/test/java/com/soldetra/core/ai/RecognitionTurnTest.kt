package com.soldetra.core.ai

import android.os.Looper
import com.microsoft.cognitiveservices.speech.audio.AudioConfig
import com.soldetra.feature.home.impl.domain.model.ChatState
import com.soldetra.feature.home.impl.ui.voice.VoiceInteractionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executor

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

    // The manifest's startup initializers (the speech configs) run as on a device.
    private fun startApp() = Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.soldetra.everyday.androidx-startup")

    @Test
    fun spokenSentencesOfATurnAreSentTogether() {
        startApp()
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

    @Test
    fun aTurnReleasedBeforeItsSessionRunsFreesTheRecognizer() {
        startApp()
        val recognizer = RecognitionController.recognizer
        runBlocking { RecognitionController.resetRecognition() }
        // The session job is held back, as a busy IO pool would, until the turn has been released.
        val held = mutableListOf<Runnable>()
        recognizer.recognitionScope = CoroutineScope(SupervisorJob() + Executor { held.add(it) }.asCoroutineDispatcher())
        val turn = CoroutineScope(Dispatchers.Unconfined).launch { RecognitionController.start() }
        assertEquals(1, held.size)
        turn.cancel()
        while (held.isNotEmpty()) held.removeAt(0).run()
        assertFalse("a later turn would be refused", recognizer.sessionActive.get())
    }

    @Test
    fun aDeviceTagKeepsItsRegionAndABareUnlistedLanguageHasNone() {
        assertEquals("ar-AE", LanguageTags.normalizeLanguageTag("ar-AE"))
        assertEquals(null, LanguageTags.normalizeLanguageTag("ca"))
        assertEquals("ca-ES", LanguageTags.normalizeLanguageTag("ca_ES"))
    }
}
