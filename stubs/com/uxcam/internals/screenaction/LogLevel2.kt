// Stand-in for UXCam's log level enum (com.uxcam:uxcam is not served), as the vendored Verbose
// logger switches on it.
package com.uxcam.internals.screenaction

enum class LogLevel2 {
    VERBOSE,
    DEBUG,
    INFO,
    WARNING,
    ERROR,
}
