/*
 * Turns a url and a Bundle into a JSONObject Observable by configuring an ApiAdapter, picking GET
 * or POST and either a retry count or backup urls. Bundles are flattened to string maps and sent
 * as query parameters, because both methods of Api use @QueryMap. Two Retrofit instances,
 * encrypted and plain, are cached in static fields until refreshApi clears them. plainPost instead
 * asks the wrapper for a new post Retrofit built from the bundle on every call, and sends no query
 * map.
 */
package com.alritra.gamesdk.data;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.alritra.gamesdk.api.SDKWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 对外主要用于管理retrofit请求的接口
 */
public class ApiHelper {

    private static ApiHelper instance;
    private static Retrofit  encrptRetrofit, retrofit;


    public synchronized static ApiHelper getInstance() {
        if (null == instance) {
            instance = new ApiHelper();
        }
        return instance;
    }

    /**
     * With retryTimes 0 and no backup urls, the first error is passed on with no retry.
     */
    public Observable<JSONObject> plainPost(String url, Bundle params) {
        return plainPost(url, params, 0);
    }

    public Observable<JSONObject> plainPost(String url, Bundle params, int retryTimes){
        // postBuild leaves the adapter's map empty, so params reach the request only through
        // getPostRetrofit.
        return ApiAdapter.Builder
                .anApiAdapter()
                .withApi(getPostRetrofit(url, params).create(Api.class))
                .withRetryTimes(retryTimes)
                .withUrl(url)
                .postBuild()
                .post();
    }

    /**
     * 使用retrofit的post请求
     *
     * @param url    请求地址Url
     * @param params 参数{@link Bundle}
     * @return
     */
    public Observable<JSONObject> post(String url, Bundle params, boolean encripted, ArrayList<String> backup) {
        // This overload leaves retryTimes at the builder's 3, so three more attempts follow once
        // every backup url has been tried.
        return ApiAdapter.Builder
                .anApiAdapter()
                .withApi(getRetrofit(encripted, url).create(Api.class))
                .withBackup(backup)
                .withMap(bundle2Map(params))
                .withUrl(url)
                .build()
                .post();
    }

    public Observable<JSONObject> post(String url, Bundle params, boolean encripted, int retryTimes) {
        return ApiAdapter.Builder
                .anApiAdapter()
                .withApi(getRetrofit(encripted, url).create(Api.class))
                .withRetryTimes(retryTimes)
                .withMap(bundle2Map(params))
                .withUrl(url)
                .build()
                .post();
    }

    public Observable<JSONObject> post(String url, Bundle params, boolean encripted) {
        return post(url, params, encripted, 0);
    }

    /**
     * Uses the encrypted Retrofit with no retries; get(url, params) takes the same defaults.
     */
    public Observable<JSONObject> post(String url, Bundle params) {
        return post(url, params, true, 0);
    }

    /**
     * 使用retrofit的get请求
     *
     * @param url    请求地址Url
     * @param params 参数{@link Bundle}
     * @return
     */
    public Observable<JSONObject> get(String url, Bundle params, boolean encripted, ArrayList<String> backup) {
        return ApiAdapter.Builder
                .anApiAdapter()
                .withApi(getRetrofit(encripted, url).create(Api.class))
                .withBackup(backup)
                .withMap(bundle2Map(params))
                .withUrl(url)
                .build()
                .get();
    }

    public Observable<JSONObject> get(String url, Bundle params, boolean encripted, int retryTimes) {
        return ApiAdapter.Builder
                .anApiAdapter()
                .withApi(getRetrofit(encripted, url).create(Api.class))
                .withRetryTimes(retryTimes)
                .withMap(bundle2Map(params))
                .withUrl(url)
                .build()
                .get();
    }

    public Observable<JSONObject> get(String url, Bundle params, boolean encripted) {
        return get(url, params, encripted, 0);

    }

    public Observable<JSONObject> get(String url, Bundle params) {
        return get(url, params, true, 0);
    }

    //////////////////////////////////////////////////////private//////////////////////////////////////////////////////////////////

    /**
     * Bundle转换为HashMap以便符合retrofit的要求
     *
     * @param params {@Bundle}
     * @return
     */
    private HashMap<String, String> bundle2Map(Bundle params) {
        // A null or empty bundle gives the builder a null map.
        if (null == params || params.size() <= 0) {
            return null;
        }
        Set<String> keySet = params.keySet();
        Iterator<String> keys = keySet.iterator();
        HashMap<String, String> map = new HashMap<>();
        String key = null;
        while (keys.hasNext()) {
            key = keys.next();
            // Bundle.getString returns null both for a missing key and for a value that is not a
            // String, so such entries are sent as empty strings; an int stored under "level" is
            // sent as "" rather than "5".
            map.put(key, params.getString(key) == null ? "" : params.getString(key));
        }
        return map;
    }

    /**
     * Creates one Retrofit per flag lazily, and the url only matters on that first call.
     */
    private static Retrofit getRetrofit(boolean encripted, String url) {
        if (encripted) {
            if (encrptRetrofit == null) {
                encrptRetrofit = SDKWrapper.getInstance().getRetrofit(true, url);
            }
            return encrptRetrofit;
        } else {
            if (retrofit == null) {
                retrofit = SDKWrapper.getInstance().getRetrofit(false, url);
            }
            return retrofit;
        }
    }

    private static Retrofit getPostRetrofit(String url, Bundle data) {
        return SDKWrapper.getInstance().getPostRetrofit(url, data);
    }

    /**
     * Clears both cached instances, so the next get or post builds new ones from the wrapper using
     * that call's url.
     */
    public void refreshApi() {
        encrptRetrofit = null;
        retrofit = null;
    }

    //请求接口类
    interface Api {
        @GET
        Observable<JsonObject> get(@Url String url, @QueryMap HashMap<String, String> map);

        @POST
        Observable<JsonObject> post(@Url String url, @QueryMap HashMap<String, String> map);
    }
}
