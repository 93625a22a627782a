/*
 * Builds the Retrofit implementation of ApiInterface. Each getInstance call reads the access token
 * from the app's private SharedPreferences and builds a new OkHttp client, adding a bearer-token
 * header only when a token is stored. It then wraps that client in a new Retrofit bound to
 * Constants.BASE_URL with a Gson converter and returns a fresh proxy. All state sits in static
 * fields that each call overwrites, so getInstance must be called again after the token changes to
 * get a client of the right kind.
 */
package com.quaravik.android.webservices;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaravik.android.util.Constants;

import java.io.IOException;
import java.util.concurrent.TimeUnit;


import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Static and overwritten on every getInstance call; nothing is reused between calls, so each
     * call costs a new client and Retrofit instance.
     */
    private static Retrofit mRetrofit=null;
    public static OkHttpClient mOkHttpClient;
    private static ApiInterface mApiInterface;
    private static Context mContext;
    private static SharedPreferences mSharedPreferences;
    private static String mToken;
    private static Boolean isProfileCompleted;


    /**
     * A null context throws a NullPointerException at getSharedPreferences; proxies returned by
     * earlier calls keep their own client.
     */
    public static ApiInterface getInstance(Context context){

        mContext=context;
        mSharedPreferences = mContext.getSharedPreferences(Constants.PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Null when no token is stored, which selects the client built without the Authorization
        // interceptor.
        mToken=mSharedPreferences.getString(Constants.ACCESS_TOKEN,null);
        isProfileCompleted=mSharedPreferences.getBoolean(Constants.PROFILE_COMPLETED,false);

        if(mToken==null){
            // Three-minute connect, read and write timeouts, the same in both branches.
            mOkHttpClient=new OkHttpClient.Builder()
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3,TimeUnit.MINUTES)
                    .writeTimeout(3,TimeUnit.MINUTES)
                    .build();
        }else{

            mOkHttpClient=new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // mToken is read from the static field as each request is sent, not
                            // when the client is built, so a later getInstance call changes the
                            // header on earlier clients too; token abc gives Authorization: Bearer
                            // abc.
                            Request request=chain.request().newBuilder().addHeader("Authorization","Bearer "+mToken).build();
                            return chain.proceed(request);
                        }
                    })
                    .connectTimeout(3, TimeUnit.MINUTES)
                    .readTimeout(3,TimeUnit.MINUTES)
                    .writeTimeout(3,TimeUnit.MINUTES)
                    .build();

        }
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL) // Set the Service URL
                .client(mOkHttpClient)// Set the Service Object
                .addConverterFactory(GsonConverterFactory.create()) // to used to convert the JSON response to POJO Class
                .build();

        mApiInterface = mRetrofit.create(ApiInterface.class); // Interface is Created

        return mApiInterface;
    }

}
