// Stand-in for an obfuscated internal of Play services auth (identity sign-in client), not in the served libraries.
package com.google.android.gms.internal.auth_api;

/** An auth API client that status callbacks report to. */
public interface b {
}
