/*
 * When a SoundPool load completes, plays the stored sound id at the stored volume on both
 * channels, once, at normal rate. It does not consult the callback's sample id or status.
 */
package app.lottie;

import android.media.SoundPool;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final int soundId;
    public final float volume;

    public SoundLoadListener(int i, float f) {
        this.soundId = i;
        this.volume = f;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int i, int i2) {
        int i3 = this.soundId;
        float f = this.volume;
        soundPool.play(i3, f, f, 1, 0, 1.0f);
    }
}
