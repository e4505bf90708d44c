// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

/** A group of measurement flags, read through R3.b. */
public interface U3_2 {
}
