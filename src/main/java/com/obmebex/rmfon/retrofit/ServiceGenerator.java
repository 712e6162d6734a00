package com.obmebex.rmfon.retrofit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit services against the app's server. The base URL is read on every call from the
 * system property rmfon.baseUrl, with the app's own host as default; it must end in "/".
 */
public class ServiceGenerator {

    public static final String BASE_URL_PROPERTY = "rmfon.baseUrl";
    public static final String DEFAULT_BASE_URL = "http://www.radio.example/";

    private static final OkHttpClient _client = new OkHttpClient();

    public static <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .client(_client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
