/*
 * Immutable record that ties an ApiCallRunner to a request code and to the GoogleApi client it
 * targets.
 */
package apicall;

public final class RunnerRequest {
	public final int requestCode;
	public final ApiCallRunner runner;
	public final com.google.android.gms.common.api.GoogleApi client;

	public RunnerRequest(ApiCallRunner runner, int requestCode, com.google.android.gms.common.api.GoogleApi client){
	    this.runner = runner;
	    this.requestCode = requestCode;
	    this.client = client;
	}
}
