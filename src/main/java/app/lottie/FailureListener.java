package app.lottie;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;

import java.util.HashMap;

public final class FailureListener implements LottieListener {
    public final int type;

    public FailureListener(int i) {
        this.type = i;
    }

    @Override
    public final void onResult(Object obj) {
        // Type 0 ignores the failure and leaves the key uncached. Any other type passes the
        // throwable to the view's default failure handling.
        switch (this.type) {
            case 0:
                HashMap cache = LottieCache.compositionCache;
                return;
            default:
                Throwable th = (Throwable) obj;
                // The view's default failure handling: a network failure is only logged, anything
                // else means the composition can't be parsed.
                if (!com.airbnb.lottie.utils.Utils.isNetworkException(th)) {
                    throw new IllegalStateException("Unable to parse composition", th);
                }
                com.airbnb.lottie.utils.Logger.warning("Unable to load composition.", th);
                return;
        }
    }
}
