// Stand-in for AppsFlyer's optional licence-verification module (not served), which the AppsFlyer SDK links against:
// the SDK hands it a listener and a nonce. As a licence-server stand-in it always refuses.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    private AppsFlyerLVL() {
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("No licence server is reachable"));
    }
}
