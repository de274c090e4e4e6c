/*
 * Keeps the SDK's process-wide state in one eagerly created instance: the activity and application
 * context, app and client ids, server address, logged-in uid and token. Callers set these values
 * and read them back without checks. Resource lookups and the package name go through getContext,
 * so setAct or setContext must run first or they yield "". It also builds Retrofit clients that
 * share one interceptor chain, IDMappingManager's additions and then the server fallback
 * interceptor, with 15-second timeouts. getRetrofit caches one client per flag, while
 * getPostRetrofit builds a new one on every call.
 */
package com.alritra.gamesdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alritra.gamesdk.data.IDMappingManager;
import com.alritra.gamesdk.data.ServerFallbackManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The SDK's shared state (activity, ids, server, logged-in user) and its HTTP clients.
 */
public class SDKWrapper {
    /**
     * String resource naming the login SDK GameCenterApi.login uses; "hwLogin" when absent.
     */
    private static final String RES_FORCE_LOGIN_SDK = "alritra_force_login_sdk";
    private static final String DEFAULT_LOGIN_SDK = "hwLogin";
    /**
     * timeouts() applies this to the connect, read and write phases separately, so any single
     * stalled phase fails after 15 s.
     */
    private static final int TIMEOUT_SECONDS = 15;

    private static final SDKWrapper sIns = new SDKWrapper();

    private Activity act;
    private Context context;
    private String appId;
    private String clientId;
    private String server;
    private String uid;
    private String token;
    private final PhoneInfo phoneInfo = new PhoneInfo();
    /**
     * Built lazily under the getRetrofit lock and null until first requested.
     */
    private Retrofit encryptRetrofit, plainRetrofit;

    public static SDKWrapper getInstance() {
        return sIns;
    }

    private SDKWrapper() {
    }

    public Activity getAct() {
        return act;
    }

    public void setAct(Activity act) {
        this.act = act;
    }

    /**
     * The application context; the activity before the application is known.
     */
    public Context getContext() {
        return context != null ? context : act;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getPackageName() {
        Context ctx = getContext();
        // Yields "" rather than null when neither context nor activity is set.
        return ctx == null ? "" : ctx.getPackageName();
    }

    public PhoneInfo getPhoneInfo() {
        return phoneInfo;
    }

    /**
     * The game server's base address, ending in "/".
     */
    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        // Normalises to a trailing slash: "x" becomes "x/", "x/" is kept and null stays null, so
        // callers can append paths directly.
        this.server = server == null || server.endsWith("/") ? server : server + "/";
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The string resource of that name, "" when there is none.
     */
    public String getStringData(String resName) {
        Context ctx = getContext();
        if (ctx == null || TextUtils.isEmpty(resName)) {
            return "";
        }
        int id = ctx.getResources().getIdentifier(resName, "string", ctx.getPackageName());
        // getIdentifier gives 0 for a name that does not exist in the context's package, and
        // getString(0) would throw Resources.NotFoundException, hence the check.
        return id == 0 ? "" : ctx.getString(id);
    }

    public String getForceLoginSDKName() {
        String name = getStringData(RES_FORCE_LOGIN_SDK);
        // An empty resource value counts as absent too, so "" also falls back to hwLogin.
        return TextUtils.isEmpty(name) ? DEFAULT_LOGIN_SDK : name;
    }

    /**
     * True when the failure (or its cause) is an I/O failure: no connection, timeout, reset...
     */
    public boolean isNetWorkError(Throwable e) {
        // Only the exception and its direct cause are checked. An IOException wrapped two levels
        // deep gives false, and null gives false.
        return e instanceof IOException || (e != null && e.getCause() instanceof IOException);
    }

    /**
     * One cached instance per flag (no encryption is known, so both behave alike). Requests use
     * absolute urls, so the base address only has to be a valid one.
     */
    public synchronized Retrofit getRetrofit(boolean encrypted, String url) {
        // Only the first call for each flag uses url; later calls get the cached instance,
        // whatever url they pass.
        if (encrypted) {
            if (encryptRetrofit == null) {
                encryptRetrofit = buildRetrofit(url, newClientBuilder());
            }
            return encryptRetrofit;
        }
        if (plainRetrofit == null) {
            plainRetrofit = buildRetrofit(url, newClientBuilder());
        }
        return plainRetrofit;
    }

    /**
     * A Retrofit whose POST requests carry the string entries of data as their form body.
     */
    public Retrofit getPostRetrofit(String url, final Bundle data) {
        // A fresh client and Retrofit on every call, because each carries its own data bundle;
        // nothing is cached.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Added before IDMappingManager's interceptor, so BIParams is appended to this form.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Other methods pass through untouched. For POST, any original body is replaced by
                // the form.
                if ("POST".equals(request.method()) && data != null) {
                    FormBody.Builder form = new FormBody.Builder();
                    for (String key : data.keySet()) {
                        Object value = data.get(key);
                        // Values that are not strings, such as ints or nested bundles, are skipped
                        // silently.
                        if (value instanceof String) {
                            form.add(key, (String) value);
                        }
                    }
                    request = request.newBuilder().post(form.build()).build();
                }
                return chain.proceed(request);
            }
        });
        IDMappingManager.instance().injectOkhttpClientBuilder(builder);
        // Same chain and timeouts as newClientBuilder, with the form interceptor ahead of them.
        builder.addInterceptor(ServerFallbackManager.getInstance().getFallbackInterceptor());
        return buildRetrofit(url, timeouts(builder));
    }

    private OkHttpClient.Builder newClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order added, so IDMappingManager's run before the
        // fallback interceptor.
        IDMappingManager.instance().injectOkhttpClientBuilder(builder);
        builder.addInterceptor(ServerFallbackManager.getInstance().getFallbackInterceptor());
        return timeouts(builder);
    }

    private OkHttpClient.Builder timeouts(OkHttpClient.Builder builder) {
        return builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    private Retrofit buildRetrofit(String url, OkHttpClient.Builder builder) {
        // HttpUrl.get throws IllegalArgumentException for a malformed url, so url must be a full
        // http or https address.
        HttpUrl httpUrl = HttpUrl.get(url);
        HttpUrl base = new HttpUrl.Builder()
                .scheme(httpUrl.scheme())
                .host(httpUrl.host())
                .port(httpUrl.port())
                .build();
        return new Retrofit.Builder()
                .baseUrl(base)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * The device model and name sent with SDK requests.
     */
    public static class PhoneInfo {
        public String getPhoneType() {
            return Build.MODEL;
        }

        public String getDeviceName() {
            // An empty Build.DEVICE falls back to the manufacturer name.
            return TextUtils.isEmpty(Build.DEVICE) ? Build.MANUFACTURER : Build.DEVICE;
        }
    }
}
