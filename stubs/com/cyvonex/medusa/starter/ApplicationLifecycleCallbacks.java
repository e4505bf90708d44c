// Stand-in for the medusa starter's ApplicationLifecycleCallbacks: the Application events the
// starter hands to each module proxy marked @Start (no registry serves the medusa starter).
package com.cyvonex.medusa.starter;

import android.app.Application;
import android.content.res.Configuration;

public interface ApplicationLifecycleCallbacks {
    void onCreate(Application application);

    void onConfigurationChanged(Configuration newConfig);

    void onLowMemory();

    void onTrimMemory(int level);
}
