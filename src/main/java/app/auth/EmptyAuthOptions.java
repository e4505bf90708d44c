/*
 * Option object with no state of its own, shared through the single INSTANCE.
 */
package app.auth;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class EmptyAuthOptions implements com.google.android.gms.common.api.Api.ApiOptions.Optional {
    public static final EmptyAuthOptions INSTANCE = new EmptyAuthOptions();

    public final boolean equals(Object obj) {
        if (obj != this) {
            if (!(obj instanceof EmptyAuthOptions)) {
                return false;
            }
            // Each comparison is of null with null and so returns true, which makes any two
            // EmptyAuthOptions instances equal.
            return Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null) && Objects.equal(null, null);
        }
        return true;
    }

    public final int hashCode() {
        // The hash is built from constants only, so every instance gives the same hash, consistent
        // with equals.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
