/*
 * Builds a Retrofit client for the SMS gateway's single GET call and shares it. getmInstance
 * rebuilds it when the static BaseUrl no longer matches the URL it was built with.
 */
package com.lannomex.dreamgmapp.Api;

import com.lannomex.dreamgmapp.Model.SmsResponse;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The Retrofit client of the SMS gateway at BaseUrl (made anew when that setting changes).
 */
public class sendSMS {
    /**
     * This field is public and mutable: assigning it changes the gateway used from the next
     * getmInstance call on.
     */
    public static String BaseUrl = "http://localhost:8080/sms/";
    private static sendSMS mInstance;
    private final String baseUrl;
    private final SmsInterface api;

    public interface SmsInterface {
        /**
         * All five values go as URL query parameters, which Retrofit URL-encodes, so a message may
         * contain spaces.
         */
        @GET("sendGetSms")
        Call<SmsResponse> sendGetSms(@Query("authkey") String authkey, @Query("mobiles") String mobiles, @Query("message") String message,
                                     @Query("sender") String sender, @Query("otp") String otp);
    }

    private sendSMS() {
        baseUrl = BaseUrl;
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SmsInterface.class);
    }

    public static synchronized sendSMS getmInstance() {
        if (mInstance == null || !mInstance.baseUrl.equals(BaseUrl)) {
            mInstance = new sendSMS();
        }
        return mInstance;
    }

    public SmsInterface getApi() {
        return api;
    }
}
