// Stand-in for the VelvaTro SDK's exception logger that its share listener calls (an obfuscated
// helper of ai.velvatro.sdk, which is not served).
package app.bridge;

import android.util.Log;

public final class LogFormatter {
    private LogFormatter() {
    }

    public static void logException(Throwable error, StringBuilder message) {
        Log.w("VelvaTro", message.toString(), error);
    }
}
