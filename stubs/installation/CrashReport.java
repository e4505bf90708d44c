// Stand-in for Firebase Crashlytics' report-with-session-id (Crashlytics is not served here): one
// crash report to send, named by its session id, with the report data it carries.
package installation;

public final class CrashReport {
    /** The session id the report belongs to. */
    public final String name;
    /** The report sent through DataTransport. */
    public final Object payload;

    public CrashReport(String name, Object payload) {
        this.name = name;
        this.payload = payload;
    }
}
