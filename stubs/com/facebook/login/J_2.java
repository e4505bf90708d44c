// Stand-in for the Facebook login SDK's start-activity delegate (internal in the served
// facebook-login), under its R8 name in the app's build.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

/** Starts the login activity for a result from whatever hosts the login. */
public interface J_2 {
    void startActivityForResult(Intent intent, int requestCode);

    /** The hosting activity, or null. */
    Activity d();
}
