/*
 * Mutable container for the Retrofit instance that ApiClient fills at class load.
 */
package app.network2;

import retrofit2.Retrofit;

public final class RetrofitHolder {
    public Retrofit retrofit;
}
