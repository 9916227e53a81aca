/*
 * Application class that keeps three lazily built Retrofit RestAdapter singletons, one per service
 * endpoint, and sets up MultiDex when the base context is attached. Callers get adapters only
 * through the static getters. On the first call, each getter builds its adapter through a private
 * factory that stores it in the matching static field, so later calls return the same instance.
 * Every adapter sends an App-Name header on each request, uses an OkHttp client and has logging
 * turned off.
 */
package com.v2s.avr4us.activities;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.squareup.okhttp.OkHttpClient;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RetrofitApplication extends MultiDexApplication {

    /**
     * Static holders shared by the whole process; each stays null until its getter first runs.
     */
    private static RestAdapter defaultAdapter;
    private static RestAdapter appStartAdapter;
    private static RestAdapter electricityAdapter;

    /**
     * Returns the cached adapter, or builds and caches one through createDefaultAdapter when none
     * exists yet; the other two getters follow the same pattern.
     */
    public static RestAdapter getDefaultAdapter() {
        if (defaultAdapter == null) {
            return createDefaultAdapter();
        }
        return defaultAdapter;
    }

    public static RestAdapter getAppStartAdapter() {
        if(appStartAdapter == null) {
            return createAppStartAdapter();
        }
        return appStartAdapter;
    }

    public static RestAdapter getElectricityAdapter() {
        if(electricityAdapter == null){
            return createElectricityAdapter();
        }
        return electricityAdapter;
    }

    private static RestAdapter createDefaultAdapter() {

        // The interceptor runs for every request made through this adapter and tags it with the
        // App-Name header.
        RequestInterceptor interceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("App-Name", "V2S_B2B_Recharge");
            }
        };

        defaultAdapter = new RestAdapter.Builder()
                .setEndpoint("http:/")
                .setRequestInterceptor(interceptor)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new OkClient(new OkHttpClient()))
                .build();

        return defaultAdapter;
    }

    private static RestAdapter createAppStartAdapter() {
        RequestInterceptor interceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("App-Name", "V2S_B2B_Recharge");
            }
        };

        // The host comes from the portal.appStartHost system property when it is set, otherwise
        // from the built-in default address, and is wrapped with the http scheme and the
        // App_Start.asmx path.
        appStartAdapter = new RestAdapter.Builder()
                .setEndpoint("http://" + System.getProperty("portal.appStartHost", "203.0.113.41") + "/Service/App_Start.asmx")
                .setRequestInterceptor(interceptor)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new OkClient(new OkHttpClient()))
                .build();

        return appStartAdapter;
    }

    private static RestAdapter createElectricityAdapter() {
        RequestInterceptor interceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade requestFacade) {
                requestFacade.addHeader("App-Name", "V2S_B2B_Recharge");
            }
        };

        electricityAdapter = new RestAdapter.Builder()
                .setEndpoint("http://recharge-api.example/apps-api/Electricity.asmx")
                .setRequestInterceptor(interceptor)
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setClient(new OkClient(new OkHttpClient()))
                .build();
        return electricityAdapter;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files right after the base context is set, before other app
        // code runs.
        MultiDex.install(this);
    }
}
