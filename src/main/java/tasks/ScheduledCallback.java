package tasks;

/** Called when a scheduled alarm goes off. */
public interface ScheduledCallback {
    void onTriggered();
}
