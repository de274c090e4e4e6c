/*
 * Turns a server's captcha request into an Rx error, so a chain built with compose can handle it
 * apart from ordinary answers.
 */
package com.alritra.gamesdk.android;

import com.alritra.gamesdk.exception.YiDunCaptchaError;

import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class TyTransformer {
    /**
     * Result code with which the server asks for a captcha before it answers the request.
     */
    public static final int CODE_NEED_CAPTCHA = 100301;

    /**
     * Passes every response on, except one whose result code is {@link #CODE_NEED_CAPTCHA}: that
     * one becomes a {@link YiDunCaptchaError} carrying the server's result object.
     *
     * @param params the request's parameters (not needed to detect the captcha request)
     */
    public static Observable.Transformer<JSONObject, JSONObject> ydVerifyTransformer(final Map<String, String> params) {
        return new Observable.Transformer<JSONObject, JSONObject>() {
            @Override
            public Observable<JSONObject> call(Observable<JSONObject> source) {
                // flatMap lets each response become either a one-item Observable or an error;
                // after the error the stream ends, so later responses are not seen.
                return source.flatMap(new Func1<JSONObject, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> call(JSONObject json) {
                        JSONObject result = json.optJSONObject("result");
                        // A response without a result object, or with any other code, passes on
                        // unchanged, e.g. code 0 passes and code 100301 fails; optInt gives 0 when
                        // the code is missing.
                        if (result != null && result.optInt("code") == CODE_NEED_CAPTCHA) {
                            return Observable.error(new YiDunCaptchaError(CODE_NEED_CAPTCHA, result.optString("info"), result));
                        }
                        return Observable.just(json);
                    }
                });
            }
        };
    }
}
