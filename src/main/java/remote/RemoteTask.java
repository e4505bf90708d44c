package remote;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

/** A call run against a connected Play services client; it completes the given source. */
public interface RemoteTask extends RemoteCall<Object, TaskCompletionSource<Object>> {
}
