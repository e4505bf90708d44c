// Stand-in for an obfuscated Google Play services internal (Gservices settings lookup), not in the served libraries.
package com.google.android.gms.internal.measurement;

import android.net.Uri;

public final class v1_2 {
    /** The Gservices settings provider. */
    public static final Uri a = Uri.parse("content://com.google.android.gsf.gservices");
    /** Its prefix query. */
    public static final Uri b = Uri.parse("content://com.google.android.gsf.gservices/prefix");

    private v1_2() {
    }
}
