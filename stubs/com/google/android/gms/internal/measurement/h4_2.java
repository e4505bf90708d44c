// Stand-in for an obfuscated Google Analytics for Firebase (measurement) internal, not in the served library.
package com.google.android.gms.internal.measurement;

/** A group of measurement flags, read through i4_2.b. */
public interface h4_2 {
}
