package tasks;

import com.google.android.gms.tasks.Task;

/** Continues from a finished task: gets the task and returns what comes next (often a new task). */
public interface CompletionCallback {
    Object onFetchComplete(Task<?> task);
}
