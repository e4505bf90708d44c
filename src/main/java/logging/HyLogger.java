package logging;

import android.text.TextUtils;
import android.util.Log;

import cn.com.cyvonex.libs.hybooster.HyBooster;

/**
 * Debug log of the offline web packages (HyBooster): written only while HyBooster's debug mode is
 * on.
 */
public final class HyLogger {
    private HyLogger() {
    }

    public static void logDebug(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (HyBooster.getInstance().getDebugModel()) {
            Log.e("HyboosterLog", msg);
        }
    }
}
