package tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/** Continues a finished task (a remote-config fetch and the like) with the value it yields. */
public interface CompletionCallback extends Continuation<Object, Object> {
    Object onFetchComplete(Task<?> task);

    @Override
    default Object then(Task<Object> task) {
        return onFetchComplete(task);
    }
}
