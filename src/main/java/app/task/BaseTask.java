package app.task;

import com.google.android.gms.tasks.Task;

/**
 * Abstract class adding no members to Task.
 */
public abstract class BaseTask extends Task {
}
