/*
 * Builds one shared Retrofit instance when the class loads and exposes it through the static
 * holder. It creates an OkHttp client with a 5-second connect timeout and 10-second write and read
 * timeouts, plus an interceptor carrying fixed headers. The Retrofit builder then gets that
 * client, an ApiConfig, a JsonConverterFactory and Endpoints.DEFAULT.
 */
package app.network2;

import app.converter.JsonConverterFactory;
import app.endpoint.Endpoints;
import app.interop.ApiConfig;

import com.google.gson.e;

import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.N_2;

public abstract class ApiClient {

    public static final RetrofitHolder holder;

    static {
        RetrofitHolder retrofitHolder = new RetrofitHolder();
        final OkHttpClient.Builder client = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        client.connectTimeout(5L, unit);
        client.writeTimeout(10L, unit);
        client.readTimeout(10L, unit);

        final HeaderInterceptor headerInterceptor = new HeaderInterceptor();
        HashMap headers = new HashMap<>();
        // The interceptor holds this same map, so the entries added next are the headers it
        // applies.
        headerInterceptor.headers = headers;
        // The UUID is generated once per class load, so every request in the process carries the
        // same value.
        headers.put("Authorization", UUID.randomUUID().toString());
        headers.put("Content-Type", "application/json; charset=utf-8");

        client.addInterceptor(headerInterceptor);

        N_2 retrofitBuilder = new N_2();
        OkHttpClient httpClient = client.build();
        Objects.requireNonNull(httpClient, "client == null");
        retrofitBuilder.a = httpClient;
        retrofitBuilder.a(new ApiConfig(null, 0));
        e gson = new e();
        retrofitBuilder.b(new JsonConverterFactory(gson));
        retrofitBuilder.c(Endpoints.DEFAULT);

        retrofitHolder.retrofit = retrofitBuilder.d();
        holder = retrofitHolder;
    }


}
