// Stand-in for the report-file naming of Firebase Crashlytics' report persistence (not served
// here), as app/async/SwitchComparator orders event files by it.
package storage

object FileNaming {
    /** Event files are named "event" and a ten-digit zero-padded counter, then optional suffixes. */
    const val PREFIX_LENGTH = "event".length + 10
}
