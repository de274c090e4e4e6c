/*
 * Keeps three identifiers in a lazily created singleton and adds them to outgoing OkHttp requests
 * through an interceptor that callers install with injectOkhttpClientBuilder. On each request the
 * interceptor reads the current values, packs them into one JSON object and attaches it under the
 * BIParams name. It goes inside the body for form POSTs and into the query string for other POSTs
 * and for GETs. The fields are volatile, so a value set on any thread is what later requests
 * carry. A de-duplicated list of IGASDK instances is kept alongside.
 */
package com.alritra.gamesdk.data;

import android.text.TextUtils;

import com.calrivik.log.logapi.IGASDK;
import com.alritra.gamesdk.util.SDKLog;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责SDK各个maping关系的管理,以及BI参数的组装,
 * 同时持有三方GA实例的列表
 */
public class IDMappingManager {

    /**
     * 用于BI组合成的入参
     */
    private volatile String originalDeviceId = "default_device_id";
    /**
     * Requests carry these placeholder defaults until a setter runs.
     */
    private volatile String oaid = "default_oaid";
    private volatile String googleId = "default_gaid";
    private static final String KEY_ORIGINAL_DEVICE_ID = "original_deviceid";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_GOOGLE_ID = "google_id";
    private static final String KEY_ID_MAPPING_PARAMETER = "BIParams";

    /**
     * 网络框架和日志的管理
     */
    private static final String HTTP_METHOD_GET = "GET";
    private static final String HTTP_METHOD_POST = "POST";
    /**
     * Built once on first use and reused, so every builder passed to injectOkhttpClientBuilder
     * gets the same interceptor.
     */
    private Interceptor okhttpInterceptor;

    /**
     * 三方ga的链表
     */
    private final List<IGASDK> GASdkList = new LinkedList<IGASDK>();

    /**
     * 单例结构
     */
    private static volatile IDMappingManager sIns;

    private IDMappingManager() {
    }

    public static IDMappingManager instance() {
        if (null == sIns) {
            synchronized (IDMappingManager.class) {
                if (null == sIns) {
                    sIns = new IDMappingManager();
                }
            }
        }
        return sIns;
    }

    public OkHttpClient.Builder injectOkhttpClientBuilder(OkHttpClient.Builder builder) {
        // Adds the interceptor to the given builder and returns that same builder for chaining.
        return builder.addInterceptor(getHttpInterceptor());
    }


    private Interceptor getHttpInterceptor() {
        if (null == okhttpInterceptor) {
            okhttpInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    //构造服务器侧需要的原始设备id以及其他的id mapping参数,构造成json,以"BIParams":{k:v}这样的格式附加到http请求参数上面
                    JSONObject biParams = new JSONObject();
                    try {
                        biParams.put(KEY_ORIGINAL_DEVICE_ID, originalDeviceId);
                        biParams.put(KEY_OAID, oaid);
                        biParams.put(KEY_GOOGLE_ID, googleId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (HTTP_METHOD_POST.equals(request.method())) {
                        //post表单请求的处理
                        if (request.body() instanceof FormBody) {
                            // A FormBody can't be changed, so the form is rebuilt field by field;
                            // fields with an empty name are logged and dropped, and null values
                            // become empty strings.
                            FormBody.Builder newFormBodyBuilder = new FormBody.Builder();
                            FormBody formBody = (FormBody) (request.body());
                            for (int i = 0; i < formBody.size(); i++) {
                                if (!TextUtils.isEmpty(formBody.encodedName(i))) {
                                    newFormBodyBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i) == null ? "" : formBody.encodedValue(i));
                                } else {
                                    SDKLog.i("[REQUEST].[PARAMS].[POST KEY NULL]", formBody.encodedName(i) + " = " + formBody.encodedValue(i) + "\n");
                                }
                            }
                            // The existing fields were copied with addEncoded to keep their
                            // encoding as it was, while the BIParams JSON goes through add, which
                            // encodes it.
                            newFormBodyBuilder.add(KEY_ID_MAPPING_PARAMETER, biParams.toString());
                            request = request.newBuilder().post(newFormBodyBuilder.build()).build();
                        } else {
                            //非表单的post请求,参数附加到url上
                            HttpUrl.Builder urlBuilder = request.url().newBuilder();
                            // setQueryParameter replaces any BIParams already in the url, so a
                            // request that passes through again still carries one copy; the
                            // non-form body is sent again as it is.
                            urlBuilder.setQueryParameter(KEY_ID_MAPPING_PARAMETER, biParams.toString());
                            request = request.newBuilder()
                                    .url(urlBuilder.build())
                                    .post(request.body())
                                    .build();
                        }
                    } else if (HTTP_METHOD_GET.equals(request.method())) {
                        //get请求,参数附加到url上
                        HttpUrl.Builder urlBuilder = request.url().newBuilder();
                        urlBuilder.setQueryParameter(KEY_ID_MAPPING_PARAMETER, biParams.toString());
                        request = request.newBuilder()
                                .url(urlBuilder.build())
                                .build();
                    }
                    // Requests with other methods, such as PUT, pass through unchanged.
                    return chain.proceed(request);
                }
            };
        }
        return okhttpInterceptor;
    }

    public void injectGAInstance(IGASDK ins) {
        synchronized (GASdkList) {
            // Duplicates are judged by equals, so adding the same instance twice keeps one entry.
            if (!GASdkList.contains(ins)) {
                GASdkList.add(ins);
            }
        }
    }

    public String getGoogleId() {
        return googleId;
    }

    public String getOaid() {
        return oaid;
    }

    public String getOriginalDeviceId() {
        return originalDeviceId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setOriginalDeviceId(String originalDeviceId) {
        this.originalDeviceId = originalDeviceId;
    }

}
