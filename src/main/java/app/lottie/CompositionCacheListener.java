/*
 * On a successful Lottie load, stores the composition under the asset name given at construction.
 * A null result leaves the cache unchanged.
 */
package app.lottie;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public final class CompositionCacheListener implements LottieListener {
    public final String key;

    public CompositionCacheListener(String str) {
        this.key = str;
    }

    @Override
    public final void onResult(Object obj) {
        LottieComposition lottieComposition = (LottieComposition) obj;
        if (lottieComposition != null) {
            LottieCache.compositionCache.put(this.key, lottieComposition);
        }
    }
}
