/*
 * Builds the shared Retrofit instance that StoryFetcher reads. It uses an OkHttp client with
 * two-minute read, connect and write timeouts, the JSON-logging interceptor, a basic HTTP logger,
 * Gson conversion and RxJava2 call adapters.
 */
package app.network;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * Class initialization creates this instance, which fills retrofit. retrofit has no
     * initializer of its own, so the value set here is not overwritten.
     */
    public static final RetrofitClient instance = new RetrofitClient();
    public static Retrofit retrofit;

    public RetrofitClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.readTimeout(2, TimeUnit.MINUTES);
        client.connectTimeout(2, TimeUnit.MINUTES);
        client.writeTimeout(2, TimeUnit.MINUTES);
        // Added first, LoggingInterceptor wraps HttpLoggingInterceptor and gets each response
        // after that logger has handled it.
        client.addInterceptor(new LoggingInterceptor(this));
        client.addInterceptor(logging);
        OkHttpClient httpClient = client.build();

        // Later constructions still build an OkHttpClient, but they keep the first Retrofit and
        // its client.
        if (retrofit == null) {
            Gson gson = new Gson();
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://www.instagram.com/")
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
    }
}
