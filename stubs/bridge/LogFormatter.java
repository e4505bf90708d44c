// Stand-in for the VelvaTro SDK's exception logger that its campaign listeners call (an obfuscated
// helper of ai.velvatro.sdk, which is not served).
package bridge;

import android.util.Log;

public final class LogFormatter {
    private LogFormatter() {
    }

    public static void log(Throwable error, StringBuilder message) {
        Log.w("VelvaTro", message.toString(), error);
    }
}
