package com.solderex.ftrfx.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.services.PushNotiicationService;
import com.solderex.ftrfx.home.utils.Utils;

import org.androidannotations.annotations.EApplication;

import java.io.IOException;

import io.fabric.sdk.android.Fabric;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds what the whole app shares: the REST client, the application context and the activity in
 * front. Fields are static because fragments reach them from field initialisers, before their @App
 * field is set.
 */
@EApplication
public class SolderexApplication extends Application {

    public static Retrofit retrofit;

    /**
     * Crash reporting is not set up, so this stays null and the Answers events are skipped.
     */
    public static Fabric fabric;

    /**
     * Set by the home screen while it is in front; fragments cast it to reach the host.
     */
    public static Activity currentActivity;

    private static SolderexApplication instance;

    public static Context context() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        retrofit = createRetrofit(this);
        startService(new Intent(this, PushNotiicationService.class));
    }

    /**
     * The server's address is the base_url setting. The token saved at sign-in goes with every
     * request; none is sent before sign-in.
     */
    static Retrofit createRetrofit(final Context context) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String token = Utils.readPreferenceData(context, "USER_TOKEN", "");
                if (!token.isEmpty()) {
                    request = request.newBuilder().header("Authorization", "Bearer " + token).build();
                }
                return chain.proceed(request);
            }
        }).build();
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }
}
