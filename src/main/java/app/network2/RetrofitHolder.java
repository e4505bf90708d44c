package app.network2;

import retrofit2.O_2;

public final class RetrofitHolder {
    /**
     * Assigned in ApiClient's static initializer before holder is published.
     */
    public O_2 retrofit;
}
