/*
 * Holds one Api.ClientKey, created once when the class loads and shared through DEFAULT_FLAGS.
 */
package app.auth;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public abstract class AuthScopes {
    public static final Api.ClientKey DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = new Api.ClientKey();
        new Scope("profile");
        new Scope("email");
    }
}
