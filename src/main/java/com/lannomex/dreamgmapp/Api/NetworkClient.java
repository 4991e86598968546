/*
 * getmInstance hands out a shared client and builds a new one whenever Variables.BaseUrl differs
 * from the URL the current one was built with.
 */
package com.lannomex.dreamgmapp.Api;

import com.lannomex.dreamgmapp.SpecialClesses.Variables;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the app's server at Variables.BaseUrl (made anew when that setting changes).
 */
public class NetworkClient {
    private static NetworkClient mInstance;
    private final String baseUrl;
    private final ApiInterface api;

    private NetworkClient() {
        baseUrl = Variables.BaseUrl;
        // Retrofit needs the base URL to end in /, because the relative paths in ApiInterface
        // resolve against it.
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
    }

    public static synchronized NetworkClient getmInstance() {
        // An ApiInterface obtained before a URL change keeps using the old URL. Callers get the
        // new one only by calling getmInstance again.
        if (mInstance == null || !mInstance.baseUrl.equals(Variables.BaseUrl)) {
            mInstance = new NetworkClient();
        }
        return mInstance;
    }

    public ApiInterface getApi() {
        return api;
    }
}
