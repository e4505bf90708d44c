package sdk;

import com.facebook.FacebookSdk;

/** Facebook SDK settings the dialog URLs are built from. */
public final class SdkSettings {
    private SdkSettings() {
    }

    /** The Graph API version, such as "v16.0". */
    public static String apiVersion() {
        return FacebookSdk.getGraphApiVersion();
    }
}
