// Stand-in for an obfuscated internal of the Play Billing library (R8 name in the app's build), not in the served billing 8.0.0.
package com.google.android.gms.internal.play_billing;

import android.os.IInterface;

/** The billing override service. */
public interface g extends IInterface {
}
