// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

/** A group of measurement flags, read through g3_2.b. */
public interface f3_2 {
}
