/*
 * A CreationExtras key with no state, compared by object identity.
 */
package app.hilt;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class ViewModelKey implements CreationExtras.Key<Object> {
}
