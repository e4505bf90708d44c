package com.soldetra.feature.lesson.impl;

/** The lesson module's build flags, as the Android build generates them. */
public final class BuildConfig {
    /** Whether the build holds the international vocation module; this build doesn't. */
    public static final boolean HAS_NAT = false;
}
