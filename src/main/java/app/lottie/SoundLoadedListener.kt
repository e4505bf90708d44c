package app.lottie

import android.media.SoundPool

/**
 * Plays a loaded sound once at the given volume, as soon as the pool has finished loading it.
 */
class SoundLoadedListener(val soundId: Int, val volume: Float) : SoundPool.OnLoadCompleteListener {
    override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
        // Only this listener's sample, and only a successful load (status 0), is played.
        if (status == 0 && sampleId == soundId) {
            soundPool.play(sampleId, volume, volume, 1, 0, 1f)
        }
    }
}
