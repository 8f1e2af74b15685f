/*
 * Builds one Retrofit lazily on the first getRetrofit call, using HttpClientHolder's client,
 * AppConfig.baseUrl, Gson conversion and RxJava2 call adaptation.
 */
package app.network;

import app.config.AppConfig;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RetrofitClient为Retrofit的单例，首次使用时创建
 */

public class RetrofitClient {

    public static Retrofit retrofit;

    public static CallAdapter.Factory callAdapterFactory;
    public static Converter.Factory converterFactory;

    static {
        callAdapterFactory = RxJava2CallAdapterFactory.create();
        converterFactory = GsonConverterFactory.create();
    }

    public static Retrofit getRetrofit() {
        // Later calls return the cached instance, so changes made to the public factory fields
        // after the first call are never picked up.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(HttpClientHolder.client)
                    .baseUrl(AppConfig.baseUrl)
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(callAdapterFactory)
                    .build();
        }
        return retrofit;
    }
}
