/*
 * Builds and caches the Retrofit implementations of Api. The app-server one uses an OkHttp client
 * that adds a bearer token to every request, and the Google cloud one has no such header. Each is
 * created on first use and reused after that, and a helper wraps text as a multipart form part.
 */
package com.app.fluttr.makeyourmove.webservices;

import android.content.Context;

import com.app.fluttr.makeyourmove.util.Prefs;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {
    private static Api apiServiceModel = null, apiServiceString = null, apiCloudServiceModel;
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    public static final String MULTIPART_FORM_DATA = "multipart/form-data";

    /**
     * The interceptor keeps the first caller's context and the base URL is fixed at that point;
     * later calls return the cached service whatever context they pass.
     */
    public static Api getModalApiService(final Context context) {
        if (apiServiceModel == null) {
            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Config.getBaseURL())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(fetchHeaders(context))
                    .build();
            apiServiceModel = retrofit.create(Api.class);
        }

        return apiServiceModel;
    }

    /**
     * No client is set, so Retrofit's default OkHttp client is used, with no authorization header
     * and default timeouts.
     */
    public static Api googleCloudImageUpload(Context context) {
        if (apiCloudServiceModel == null) {
            final Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Config.getCloudURL())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiCloudServiceModel = retrofit.create(Api.class);
        }
        return apiCloudServiceModel;
    }

    public static RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MediaType.parse(MULTIPART_FORM_DATA), descriptionString);
    }

    /**
     * Creates an interceptor for headers
     * To add common header value to each request from here
     */
    private static OkHttpClient fetchHeaders(final Context context) {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();

                //adding Token
                Request newRequest = builder.addHeader("authorization", "bearer " + Prefs.with(context).getString("accessToken", ""))
                        .build();
                return chain.proceed(newRequest);
            }
        };
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.interceptors().add(interceptor);
        builder.retryOnConnectionFailure(true);
        // Two-minute connect and read timeouts, plus retry on connection failure, apply to every
        // app-server call.
        builder.connectTimeout(2, TimeUnit.MINUTES);
        builder.readTimeout(2, TimeUnit.MINUTES);
        return builder.build();
    }
}
