package tasks;

/** Hears a task's cancellation. */
public interface CancelListener extends com.google.android.gms.tasks.OnCanceledListener {
}
