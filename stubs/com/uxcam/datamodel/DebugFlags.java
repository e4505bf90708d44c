// Stand-in for UXCam's DebugFlags (com.uxcam:uxcam is not served): the debug switch the vendored
// upload service reads.
package com.uxcam.datamodel;

public final class DebugFlags {
    /** When true, the upload service skips its upload when it is destroyed. */
    public static boolean skipUploadOnDestroy = false;

    private DebugFlags() {
    }
}
