// Stand-in for an obfuscated internal of Play services auth (identity sign-in client), not in the served libraries.
package com.google.android.gms.internal.auth_api;

import android.app.PendingIntent;
import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Status callback of a sign-in call: the service answers with a status and, on success, the
 * pending intent that completes the task.
 */
public class a_2 extends Binder {
    public final Object client;
    public final TaskCompletionSource completion;
    public final int kind;

    public a_2(Object client, TaskCompletionSource completion, int kind) {
        this.client = client;
        this.completion = completion;
        this.kind = kind;
    }

    public a_2(b client, TaskCompletionSource completion) {
        this(client, completion, 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }
        Status status = data.readInt() != 0 ? Status.CREATOR.createFromParcel(data) : null;
        PendingIntent intent = data.readInt() != 0 ? PendingIntent.CREATOR.createFromParcel(data) : null;
        if (status != null && status.isSuccess()) {
            completion.trySetResult(intent);
        } else {
            completion.trySetException(new ApiException(status != null ? status : Status.RESULT_INTERNAL_ERROR));
        }
        return true;
    }
}
