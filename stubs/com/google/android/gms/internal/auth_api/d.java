// Stand-in for an obfuscated internal of Play services auth (identity sign-in client), not in the served libraries.
package com.google.android.gms.internal.auth_api;

/** The sign-in API client; k is the session id its requests carry. */
public class d {
    public final String k;

    public d(String sessionId) {
        this.k = sessionId;
    }
}
