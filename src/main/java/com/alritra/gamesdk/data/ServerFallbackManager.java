/*
 * Moves a failed HTTP request to another known server host. preDnsHostNames records the given
 * urls, de-duplicated and in priority order. It resolves each host on a worker thread, marks the
 * ones that resolved, and reports the first success or the total failure on the main thread. The
 * interceptor from getFallbackInterceptor catches an IOException and walks that list through
 * findNextHostName, sending the same request to each candidate host until one answers or none are
 * left. Until preDnsHostNames runs with at least two urls, the list is empty and the interceptor
 * just rethrows.
 */
package com.alritra.gamesdk.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamesdk.util.SDKLog;
import com.alritra.gamesdk.util.TySdkThreadPool;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 兜底方案
 * 注：兜底策略仅用于HTTP请求失败时候。
 */
public class ServerFallbackManager {

    /**
     * One entry per distinct url; host is null when the url doesn't parse, and resolved becomes
     * true only after a successful lookup.
     */
    private static class URLData {
        String  host;
        String  originalUrl;
        boolean resolved;
    }

    private final LinkedList<URLData> mServerUrls;

    private ServerFallbackManager() {
        mServerUrls = new LinkedList<>();
    }

    private static final ServerFallbackManager sIns = new ServerFallbackManager();

    /**
     * 降级切换拦截器
     *
     * @return Okhttp的拦截器。请求抛出IOException时依次切换到其他host重试。
     */
    public Interceptor getFallbackInterceptor() {
        // Each call returns a new interceptor, but all of them read the singleton's url list.
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request req = chain.request();
                try {
                    return chain.proceed(req);
                } catch (IOException e) {
                    HttpUrl url = req.url();
                    // The first jump may go straight to a resolved host; later jumps only move
                    // down the list from the host that just failed.
                    String nextHostName = findNextHostName(url.host(), true);
                    SDKLog.d("getFallbackInterceptor, nextHost:" + nextHostName);
                    while (nextHostName != null) {
                        HttpUrl next = url.newBuilder()
                                .host(nextHostName)
                                .build();
                        Request nextReq = req.newBuilder()
                                .url(next)
                                .build();
                        try {
                            return chain.proceed(nextReq);
                        } catch (IOException e1) {
                            nextHostName = findNextHostName(nextHostName, false);
                            SDKLog.d("getFallbackInterceptor, nextHost:" + nextHostName);
                        }
                    }
                    // When every candidate fails, the first exception is rethrown, not the last.
                    throw e;
                }
            }
        };
    }

    /**
     * 预先解析各host的dns,记录解析结果并上报成功或失败
     *
     * @param urls 要解析的url
     */
    public void preDnsHostNames(final List<String> urls) {
        // The list is cleared before the size check, so a call with fewer than two urls leaves no
        // fallback at all.
        mServerUrls.clear();
        if (urls == null || urls.size() <= 1) return;
        // 优先使用的顺序就是List构建的顺序，利用LinkedList的索引寻址特性进行轮询
        GASDKMnanger.getGASDK().track("sdk_c_req_dns_resolve_start", SDKParamsBuilder.newInstance()
                .append("sdk_event_type", "normal"));
        // Messages are handled on the main thread, so counting and reporting happen there: what 1
        // is a success, what 2 a failure, and the first success stops all later handling.
        Handler myHandler = new Handler(Looper.getMainLooper()) {
            boolean receiveMsg = true;

            // Failure is reported only when every lookup fails: with 3 distinct urls, the third
            // failure reports its error once.
            int count = new HashSet<>(urls).size();

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (!receiveMsg) {
                    return;
                }
                switch (msg.what) {
                    case 1:
                        receiveMsg = false;
                        reportSucc((String) msg.obj);
                        break;
                    case 2:
                        count--;
                        if (count == 0) {
                            reportFail((String) msg.obj);
                        }
                        break;
                }
            }
        };
        List<String> preLoadUrl = new LinkedList<>();
        for (int i = 0; i < urls.size(); i++) {
            // Repeated urls are skipped, so each distinct url gets one entry and one lookup, which
            // matches count in the handler.
            if (preLoadUrl.contains(urls.get(i)))
                continue;
            preLoadUrl.add(urls.get(i));
            final URLData urlData = new URLData();
            urlData.originalUrl = urls.get(i);
            try {
                urlData.host = new URL(urlData.originalUrl).getHost();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The entry is added before its lookup finishes, so a fallback that happens early sees
            // it unresolved and follows list order.
            mServerUrls.add(urlData);
            TySdkThreadPool.executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        String host = urlData.host;
                        // An unparsed url has no host, and looking up null would give the loopback
                        // address.
                        InetAddress address = host == null ? null : InetAddress.getByName(host);
                        if (address != null) {
                            urlData.resolved = true;
                            myHandler.sendMessage(Message.obtain(myHandler, 1, host));
                        } else {
                            myHandler.sendMessage(Message.obtain(myHandler, 2, "null address"));
                        }
                        SDKLog.d("URL:" + urlData.originalUrl + ",IP Address: " + address);
                        SDKLog.d("RealHost:" + host + ",IP Address: " + address);
                    } catch (Exception e) {
                        urlData.resolved = false;
                        myHandler.sendMessage(Message.obtain(myHandler, 2, String.valueOf(e)));
                        SDKLog.e("Host:" + urlData.originalUrl + ", e:" + e);
                    }
                }
            });
        }
    }

    private void reportFail(String errorMsg) {
        GASDKMnanger.getGASDK().track("sdk_c_req_dns_resolve_fail", SDKParamsBuilder.newInstance()
                .append("sdk_error_msg", errorMsg)
                .append("sdk_error_code", "defualt_params")
                .append("sdk_event_type", "abnormal"));
    }

    private void reportSucc(String host) {
        GASDKMnanger.getGASDK().track("sdk_c_req_dns_resolve_succ", SDKParamsBuilder.newInstance()
                .append("sdk_url", host)
                .append("sdk_event_type", "normal"));
    }

    /**
     * Returns the next host to try after failHost, or null. With hosts [a, b, c] where only c
     * resolved, a failing first jumps to c, and c failing then has no later entry, so the result
     * is null. With none resolved, a failing leads to b, then c, then null.
     */
    private String findNextHostName(String failHost, boolean accept_resolved) {
        if (mServerUrls.size() < 2)
            return null;
        // retrieve position index
        int index = -1;
        for (int i = 0; i < mServerUrls.size(); i++) {
            if (failHost.equals(mServerUrls.get(i).host)) {
                index = i;
                break;
            }
        }
        // A host that is not in the list, like a list of fewer than two, gives null, and the
        // interceptor then rethrows.
        if (index < 0) return null;
        if (accept_resolved) {
            // Starts at 1 so the first host in priority order is never chosen as the resolved jump
            // target, and skips the host that just failed.
            for (int i = 1; i < mServerUrls.size(); i++) {
                if (i != index && mServerUrls.get(i).resolved)
                    return mServerUrls.get(i).host;
            }
        }
        if (index + 1 < mServerUrls.size()) {
            return mServerUrls.get(index + 1).host;
        }
        return null;
    }

    public static ServerFallbackManager getInstance() {
        return sIns;
    }

}
