package com.soldetra.everyday.deeplink;

import app.bridge.MessageFormatter;

import lazy.g;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import kotlin.Result;

import kotlinx.coroutines.k_2;

import timber.log.Timber;

/**
 * Turns Install Referrer client callbacks into a single resumption of a coroutine continuation,
 * with the referrer string or null.
 */
public final class InstallReferrerCallback implements InstallReferrerStateListener {
    public final InstallReferrerClient client;
    public final k_2 continuation;

    public InstallReferrerCallback(InstallReferrerClient client, k_2 continuation) {
        this.client = client;
        this.continuation = continuation;
    }

    @Override // com.android.installreferrer.api.InstallReferrerStateListener
    public void onInstallReferrerSetupFinished(int responseCode) {
        Object str = null;
        // Any nonzero response code counts as failure. The callback logs it, closes the connection
        // and resumes with null.
        if (responseCode != 0) {
            Timber.Forest.w(MessageFormatter.concat(responseCode, "InstallReferrer: Install Referrer response code: "));
            this.client.endConnection();
            // The isActive checks keep a cancelled or already resumed continuation from being
            // resumed again, since the disconnect callback may also fire.
            if (this.continuation.isActive()) {
                this.continuation.resumeWith(Result.constructor_impl(null));
                return;
            }
            return;
        }
        try {
            g companion2 = Result.Companion;
            ReferrerDetails installReferrer = this.client.getInstallReferrer();
            str = Result.constructor_impl(installReferrer != null ? installReferrer.getInstallReferrer() : null);
        } catch (Throwable th) {
            g companion3 = Result.Companion;
            str = Result.constructor_impl(kotlin.b.a(th));
        }
        // An exception from getInstallReferrer is swallowed here and reported as null, the same as
        // a missing referrer.
        if (Result.isFailure_impl(str)) {
            str = null;
        }
        // The connection is closed before resuming on both the success and the failure path.
        this.client.endConnection();
        if (this.continuation.isActive()) {
            this.continuation.resumeWith(Result.constructor_impl(str));
        }
    }

    @Override // com.android.installreferrer.api.InstallReferrerStateListener
    public void onInstallReferrerServiceDisconnected() {
        // This path resumes with null but does not call endConnection.
        Timber.Forest.w("InstallReferrer: Install Referrer service disconnected");
        if (this.continuation.isActive()) {
            this.continuation.resumeWith(Result.constructor_impl(null));
        }
    }
}
