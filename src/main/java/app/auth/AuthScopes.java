package app.auth;

import app.api.ApiAdapter;
import com.google.android.gms.common.api.Scope;

public abstract class AuthScopes {
    public static final ApiAdapter DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = new ApiAdapter(6);
        new Scope("profile");
        new Scope("email");
    }
}
