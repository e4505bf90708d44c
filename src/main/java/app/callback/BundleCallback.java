package app.callback;

import android.os.Bundle;

/**
 * Callback that receives a Bundle.
 */
public interface BundleCallback {

   /**
    * Call this method to pass a Bundle.
    *
    * @param bundle The bundle
    */
   void onBundle(Bundle bundle);
}
