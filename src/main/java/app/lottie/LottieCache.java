/*
 * Holds parsed Lottie compositions keyed by asset name. Loading the class starts background loads
 * of fixed assets, and CompositionCacheListener fills the map as they finish. play uses a cached
 * composition when one is ready and loads the asset itself when it is not.
 */
package app.lottie;

import android.app.Application;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.RenderMode;

import java.util.HashMap;

import appcontext.AppContextHolder;

public abstract class LottieCache {
    public static final HashMap<String, LottieComposition> compositionCache = new HashMap();

    static {
        // Runs when the class loads, so AppContextHolder.application must already be set by then.
        preload(AppContextHolder.application, "learn_common_finish.json");
        preload(AppContextHolder.application, "learn_word_clean_water.json");
        preload(AppContextHolder.application, "learn_chat_finish.json");
        preload(AppContextHolder.application, "learn_chat_finish.json");
        preload(AppContextHolder.application, "learn_chat_finish.json");
    }

    public static void preload(Application application, String str) {
        // The map holds only finished loads, so this check skips assets that are already parsed.
        if (!compositionCache.containsKey(str)) {
            LottieCompositionFactory.fromAsset(application, str).addListener(new CompositionCacheListener(str)).addFailureListener(new FailureListener(0));
        }
    }

    public static void play(LottieAnimationView lottieAnimationView, String str) {
        if (!TextUtils.isEmpty(str)) {
            lottieAnimationView.setRenderMode(RenderMode.HARDWARE);
            // On a miss, for example before the preload finishes, falls back to setAnimation,
            // which treats the same name as an asset path.
            LottieComposition lottieComposition = (LottieComposition) compositionCache.get(str);
            if (lottieComposition != null) {
                lottieAnimationView.setComposition(lottieComposition);
            } else {
                lottieAnimationView.setAnimation(str);
            }
            // A repeat count of 0 plays the animation once.
            lottieAnimationView.setRepeatCount(0);
            lottieAnimationView.playAnimation();
        }
    }
}
