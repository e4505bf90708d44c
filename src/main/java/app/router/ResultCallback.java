/*
 * Callback that receives one untyped List of results through onResult.
 */
package app.router;

import java.util.List;

public interface ResultCallback {
    void onResult(List moduleList);
}
