package tasks;

/** Hears a task's failure. */
public interface FailureListener extends com.google.android.gms.tasks.OnFailureListener {
}
