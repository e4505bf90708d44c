/*
 * Immutable pair of a connection result and the request code that came with it; construction
 * rejects a null result through the Preconditions check.
 */
package apicall;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionInfo {
	public final ConnectionResult connectionResult;
	public final int requestCode;

    public ConnectionInfo(ConnectionResult connectionResult, int requestCode) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(connectionResult);
        this.connectionResult = connectionResult;
        this.requestCode = requestCode;
    }
}
