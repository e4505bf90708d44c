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
        // throwable to LottieAnimationView.b.
        switch (this.type) {
            case 0:
                HashMap cache = LottieCache.compositionCache;
                return;
            default:
                Throwable th = (Throwable) obj;
                LottieAnimationView.b(th);
                return;
        }
    }
}
