/*
 * A Retrofit interface to the app server covering config, pay status, order creation, the pay list
 * and user registration. Each call returns a Call that the caller enqueues or executes, and Gson
 * turns the JSON reply into the matching Resp class. getInstance hands out one shared proxy, which
 * is built in Holder.
 */
package net.taldano.express.api;

import android.os.Handler;
import android.os.Looper;

import net.taldano.express.AppConfig;
import net.taldano.express.model.BaseResp;
import net.taldano.express.model.ConfigResp;
import net.taldano.express.model.PayListResp;
import net.taldano.express.model.PayStatusResp;
import net.taldano.express.model.WXCodeResp;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app server's calls, against AppConfig.API_HOST as it stands at the first call.
 */
public interface ApiService {

    static ApiService getInstance() {
        return Holder.INSTANCE;
    }

    @GET("config")
    Call<ConfigResp> getConfig(@Query("uid") String uid, @Query("version") String version, @Query("channel") String channel);

    @GET("payStatus")
    Call<PayStatusResp> getPayStatus(@Query("uid") String uid);

    /** The price is in fen. */
    @FormUrlEncoded
    @POST("createOrder")
    Call<WXCodeResp> createOrder(@Field("uid") String uid, @Field("price") int price);

    @GET("payList")
    Call<PayListResp> getPayList(@Query("uid") String uid);

    @FormUrlEncoded
    @POST("addUser")
    Call<BaseResp> addUser(@Field("uid") String uid, @Field("name") String name, @Field("phone") String phone);

    /**
     * The JVM creates INSTANCE once, under its class-initialisation lock, on first access to
     * Holder, so concurrent first calls share one proxy. Retrofit's baseUrl needs API_HOST to end
     * in a slash, or build throws.
     */
    final class Holder {
        // Replies are handed to the main thread, as Retrofit does by itself only on Android's VM.
        static final ApiService INSTANCE = new Retrofit.Builder()
                .baseUrl(AppConfig.API_HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
    }
}
