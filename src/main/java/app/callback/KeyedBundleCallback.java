package app.callback;

import android.os.Bundle;

/**
 * Callback that takes a Bundle and a key.
 */
public interface KeyedBundleCallback {

   /**
    * Call this method to pass a Bundle and a key.
    *
    * @param bundle  The bundle
    * @param key_id  The key
    */
   void onKeyedBundle(Bundle bundle, String key_id);
}
