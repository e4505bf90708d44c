package app.tts

import android.os.Looper
import app.speech.config.SynthesisDefaults
import app.speech.config.TtsConfig
import com.soldetra.core.data.bootstrap.TtsConfigCache
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** T3: the app speaks with the voice config the server gave it (cached, read at start): audio of the text's length, then done. */
@RunWith(RobolectricTestRunner::class)
class TtsEngineJobTest {

    @Test
    fun cachedServerVoiceSpeaksTheTextToTheEnd() {
        val app = RuntimeEnvironment.getApplication()
        // what the home screen caches from the server's bootstrap answer
        TtsConfigCache(app).saveTtsConfig(TtsConfig("AZURE", "local", "dev-key", "en-US-JennyNeural", "Raw24Khz16BitMonoPcm", "en-US"))
        // the next start: the manifest's startup initializers read the cache
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.soldetra.everyday.androidx-startup")
        assertEquals("CACHE", SynthesisDefaults.source)

        val statuses = mutableListOf<Int>()
        TtsEngine.instance = TtsEngine()
        TtsEngine.instance!!.speak("Hello, 你好", object : PlaybackListener {
            override fun onStatus(status: Int) {
                statuses.add(status)
            }
        })
        for (i in 0 until 250) {
            if (statuses.lastOrNull() == 0) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals("en-US-JennyNeural", TtsEngine.instance!!.voiceName)
        // 9 characters at 60 ms each, 24 kHz 16-bit: 25920 bytes, played in 2400-byte (50 ms) chunks
        assertEquals(11, statuses.count { it == 2 })
        assertEquals(listOf(6, 0), statuses.takeLast(2))
    }
}
