/*
 * Bridges an InstallReferrerClient connection to a suspended coroutine. Once setup finishes or the
 * service disconnects, it resumes the stored continuation with the referrer string or with null.
 * Each path checks isActive first, so a continuation that was cancelled or already resumed is left
 * alone.
 */
package com.soldetra.everyday.deeplink;

import app.bridge.MessageFormatter;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import kotlinx.coroutines.CancellableContinuation;

import timber.log.Timber;

public final class InstallReferrerCallback implements InstallReferrerStateListener {
    public final InstallReferrerClient client;
    public final CancellableContinuation continuation;

    public InstallReferrerCallback(InstallReferrerClient client, CancellableContinuation continuation) {
        this.client = client;
        this.continuation = continuation;
    }

    // A successful kotlin.Result reaches resumeWith as the plain value (Result is an inline class).
    @Override // com.android.installreferrer.api.InstallReferrerStateListener
    public void onInstallReferrerSetupFinished(int responseCode) {
        Object str = null;
        // Any code other than 0, the library's OK code, counts as no referrer: the connection is
        // closed and null is delivered.
        if (responseCode != 0) {
            Timber.Forest.w(MessageFormatter.concat(responseCode, "InstallReferrer: Install Referrer response code: "));
            this.client.endConnection();
            if (this.continuation.isActive()) {
                this.continuation.resumeWith(null);
                return;
            }
            return;
        }
        try {
            ReferrerDetails installReferrer = this.client.getInstallReferrer();
            str = installReferrer != null ? installReferrer.getInstallReferrer() : null;
        } catch (Throwable th) {
            str = null;
        }
        // The connection is ended before resuming, so it is released even when the coroutine is no
        // longer waiting.
        this.client.endConnection();
        if (this.continuation.isActive()) {
            this.continuation.resumeWith(str);
        }
    }

    @Override // com.android.installreferrer.api.InstallReferrerStateListener
    public void onInstallReferrerServiceDisconnected() {
        // Unlike the setup path, this path does not end the connection; it only resumes the
        // continuation with null.
        Timber.Forest.w("InstallReferrer: Install Referrer service disconnected");
        if (this.continuation.isActive()) {
            this.continuation.resumeWith(null);
        }
    }
}
