/*
 * Declares an empty final class with no members or behavior.
 */
package com.facebook.appevents.cloudbridge;

public final class o {
}
