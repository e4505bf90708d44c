package tasks;

/** Hears a task's result. */
public interface SuccessListener extends com.google.android.gms.tasks.OnSuccessListener<Object> {
}
