/*
 * Wraps one Retrofit call as an RxJava Observable. The request runs on the io scheduler and
 * returns a Gson JsonObject, which is converted to org.json on the main thread; failed conversions
 * are dropped and errors lead to retries. A Builder collects the api, query map, url, backup urls
 * and retry count, and build() or postBuild() copies them into an adapter. Retries first walk the
 * backup urls from last to first, then spend retryTimes against the last url used. Both are
 * mutable fields, so one adapter's budget is shared by every subscription to its Observables.
 */
package com.alritra.gamesdk.data;

import com.google.gson.JsonObject;
import com.alritra.gamesdk.android.TyTransformer;
import com.alritra.gamesdk.exception.YiDunCaptchaError;
import com.alritra.gamesdk.util.Http;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.Util;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ApiAdapter {

    private ApiHelper.Api              api;
    private HashMap<String, String>    map;
    private String                     url;
    //备用服务器urls
    private List<String>               backup;
    //retry的次数
    private int                        retryTimes;

    private ApiAdapter() {
    }

    public static final class Builder {

        private ApiHelper.Api api;
        private HashMap<String, String> map;
        private String url;
        private List<String> backup;
        /**
         * Stays 3 when withRetryTimes is not called, as in the ApiHelper overloads that take
         * backup urls.
         */
        private int retryTimes = 3;

        private Builder() {
        }

        public static Builder anApiAdapter() {
            return new Builder();
        }

        public Builder withApi(ApiHelper.Api api) {
            this.api = api;
            return this;
        }

        public Builder withMap(HashMap<String, String> map) {
            this.map = map;
            return this;
        }

        public Builder withUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * The list is stored by reference, and the retry functions remove entries from it as they
         * use them, so the caller's list shrinks.
         */
        public Builder withBackup(List<String> backup) {
            this.backup = backup;
            return this;
        }

        public Builder withRetryTimes(int retryTimes){
            this.retryTimes = retryTimes;
            return this;
        }



        /**
         * Common parameters are added to the raw map first, so they go through the same
         * Util.getRetrofitAcceptableMap conversion in setMap.
         */
        public ApiAdapter build() {
            //添加通用参数
            Http.addCommonParames(map);
            ApiAdapter apiAdapter = new ApiAdapter();
            apiAdapter.setMap(map);
            apiAdapter.setUrl(url);
            apiAdapter.setBackup(backup);
            apiAdapter.setRetryTimes(retryTimes);
            apiAdapter.setApi(api);
            return apiAdapter;
        }

        /**
         * Skips the map entirely, common parameters included, so post() falls back to an empty
         * query map.
         */
        public ApiAdapter postBuild() {
            ApiAdapter apiAdapter = new ApiAdapter();
            apiAdapter.setUrl(url);
            apiAdapter.setBackup(backup);
            apiAdapter.setRetryTimes(retryTimes);
            apiAdapter.setApi(api);
            return apiAdapter;
        }

    }

    public void setApi(ApiHelper.Api api) {
        this.api = api;
    }

    public void setMap(HashMap<String, String> map) {
        // The stored map is the result of Util.getRetrofitAcceptableMap, not the builder's map
        // itself.
        this.map = Util.getRetrofitAcceptableMap(map);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setBackup(List<String> backup) {
        this.backup = backup;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public Observable<JSONObject> post() {
        // Without an api no request can be built, and the exception is thrown at call time rather
        // than through the Observable.
        if (null == api) {
            throw new NullPointerException("create GameUtilService failed");
        }
        HashMap<String, String> map = this.map;
        if (null == map) {
            map = new HashMap<>();
        }

        // A null map becomes a fresh empty one, and the anonymous classes below need a final
        // reference to it.
        final HashMap<String, String> finalMap = map;
        // Deferred, so each retry requests the url that the retry function has just set.
        return Observable.defer(new Func0<Observable<JsonObject>>() {
                      @Override
                      public Observable<JsonObject> call() {
                          return api.post(url, finalMap);
                      }
                  })
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .map(new Func1<JsonObject, JSONObject>() {
                      @Override
                      public JSONObject call(JsonObject jsonObject) {
                          // Runs on the main thread because of the observeOn above; a parse
                          // failure yields null rather than an error.
                          return jsonConvert(jsonObject);
                      }
                  })
                  .filter(new Func1<JSONObject, Boolean>() {
                      @Override
                      public Boolean call(JSONObject jsonObject) {
                          // Dropping nulls means a response that can't be reparsed completes the
                          // stream with no item and triggers no retry.
                          return jsonObject != null;
                      }
                  })
                  .retry(new Func2<Integer, Throwable, Boolean>() {
                      // RxJava calls this after each error with an attempt count that is not used
                      // here; returning true resubscribes to the deferred call. With backup [A, B]
                      // and retryTimes 3, the first error switches to B and the second to A, and
                      // three more attempts go to A: five requests follow the first before the
                      // error is passed on.
                      @Override
                      public Boolean call(Integer count, Throwable throwable) {
                          //backup不为null, 且List内容大于0
                          if (null != backup && backup.size() > 0) {
                              //从尾部向首部依次使用备用服务器url
                              url = backup.remove(backup.size() - 1);
                              SDKLog.e("retry post backup urls:[" + url + "]");
                              return true;
                          }
                          if (retryTimes > 0) {
                              retryTimes--;
                              return true;
                          }
                          return false;
                      }
                  });
    }

    /**
     * Same pipeline as post(), plus ydVerifyTransformer over the query map. The retry sits after
     * that transformer, so its errors are retried too, except YiDunCaptchaError, which is passed
     * on at once.
     */
    public Observable<JSONObject> get() {
        if (null == api) {
            throw new NullPointerException("create GameUtilService failed");
        }
        HashMap<String, String> map = this.map;
        if (null == map) {
            map = new HashMap<>();
        }
        final HashMap<String, String> finalMap = map;
        return Observable.defer(new Func0<Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call() {
                        return api.get(url, finalMap);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<JsonObject, JSONObject>() {
                    @Override
                    public JSONObject call(JsonObject jsonObject) {
                        return jsonConvert(jsonObject);
                    }
                })
                .filter(new Func1<JSONObject, Boolean>() {
                    @Override
                    public Boolean call(JSONObject jsonObject) {
                        return jsonObject != null;
                    }
                })
                .compose(TyTransformer.ydVerifyTransformer(finalMap))
                .retry(new Func2<Integer, Throwable, Boolean>() {
                    @Override
                    public Boolean call(Integer count, Throwable throwable) {
                        if (throwable instanceof YiDunCaptchaError) {
                            //验证码错误,不进行retry
                            return false;
                        }
                        //backup不为null, 且List内容大于0
                        if (null != backup && backup.size() > 0) {
                            //从尾部向首部依次使用备用服务器url
                            url = backup.remove(backup.size() - 1);
                            SDKLog.e("retry get backup urls:[" + url + "]");
                            return true;
                        }
                        if (retryTimes > 0) {
                            retryTimes--;
                            return true;
                        }
                        return false;
                    }
                });
    }

    /**
     * Converts by turning the Gson tree into text and parsing that again; a JSONException is
     * logged and gives null, as does a null input.
     */
    private synchronized JSONObject jsonConvert(JsonObject jsonObject) {
        if (null != jsonObject) {
            try {
                return new JSONObject(jsonObject.toString());
            } catch (JSONException e) {
                SDKLog.e(e.toString(), e);
            }
        }
        return null;
    }
}
