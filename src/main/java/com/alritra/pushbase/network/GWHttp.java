/*
 * Wraps one HttpURLConnection for a single request: connect opens it for a URL, the setters store
 * headers, charset, body data, method, timeouts and the input flag in fields, execute applies them
 * all and sends the request, and getBody reads and logs the response. The setters only change
 * fields, so they must come before execute, and getBody must come after it. Each instance serves
 * one request on one connection.
 */
package com.alritra.pushbase.network;

import com.alritra.pushbase.util.LogUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class GWHttp {
    /**
     * Static, so it holds the URL from the most recent connect call on any instance; getBody logs
     * this value, which is not always the URL of its own connection.
     */
    private static String connectUrl;

    // 默认为UTF-8，如果是返回为GBK等类型，需要setCharset("GBK");
    private Charset charset = Charset.forName("UTF-8");

    // 读取超时

    private int readTimeout = 10000;
    // 连接超时
    private int connectTimeout = 10000;
    // HTTP请求方式 (GET, POST, PUT, DELETE, OPTIONS, HEAD, TRACE)
    private String method = "GET";
    // URL连接读入 = true
    private boolean doInput = true;
    // header
    private Map<String, String> headers = null;
    // 请求体携带的数据(规定只能String或者Map<String,String>)
    private String data = null;

    private HttpURLConnection connection;

    private GWHttp(HttpURLConnection connection) {
        this.connection = connection;
    }

    /**
     * Opens the connection at once but sends nothing until execute, and overwrites the shared
     * connectUrl.
     */
    public static GWHttp connect(String url) throws IOException {
        connectUrl = url;
        return new GWHttp((HttpURLConnection) new URL(url).openConnection());
    }

    private GWHttp() {
    }

    public GWHttp setHeaders(Map<String, String> headers) {
        // Only the Cookie entry is kept, in a fresh map that replaces any earlier headers; if the
        // map has no Cookie key, earlier headers stay as they were. Example: {Cookie=a, Accept=b}
        // sends only Cookie: a.
        if (headers.containsKey("Cookie")) {
            this.headers = new HashMap<>();
            this.headers.put("Cookie", headers.get("Cookie"));
        }
        return this;
    }

    public GWHttp setCharset(String charset) {
        this.charset = Charset.forName(charset);
        return this;
    }

    public GWHttp setData(Object object) {
        if (object == null) {
            return this;
        }
        // A String is used as is; a Map becomes key=value pairs joined by & in the map's iteration
        // order, with the trailing & cut off, so {a=1, b=2} can give a=1&b=2 and an empty map
        // gives an empty string. Null or any other type leaves data unchanged.
        if (object instanceof String) {
            data = (String) object;
        } else if (object instanceof Map) {
            Map<String, String> args = (Map<String, String>) object;
            StringBuilder sb = new StringBuilder();
            for (Object key : args.keySet()) {
                sb.append(key + "=" + args.get(key) + "&");
            }
            String argStr = sb.toString();
            data = argStr.substring(0, sb.length() > 0 ? sb.length() - 1 : sb.length());
        }
        return this;
    }

    public GWHttp execute() throws IOException {
        if (headers != null) {
            for (String key : headers.keySet()) {
                connection.setRequestProperty(key, headers.get(key));
            }
        }

        connection.setReadTimeout(readTimeout);
        connection.setConnectTimeout(connectTimeout);
        // Upper-cased so that setMethod("post") works, since HttpURLConnection throws
        // ProtocolException for method names outside its fixed set.
        connection.setRequestMethod(method.toUpperCase());
        connection.setDoInput(doInput);

        // A body is written only for non-GET methods with data set; setDoOutput must come before
        // getOutputStream, and getOutputStream itself connects, so the later connect call has no
        // further effect.
        if (data != null && !method.equalsIgnoreCase("GET")) {
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, charset));
            bufferedWriter.write(data);
            bufferedWriter.flush();
            bufferedWriter.close();
        }
        connection.connect();
        return this;
    }

    public String getBody(String... charset) {
        // The decoding charset comes from the argument and defaults to UTF-8; the charset field
        // plays no part here.
        String charsets = charset.length > 0 ? charset[0] : "UTF-8";
        String value;
        try {
            InputStream inputStream = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charsets);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = bufferedReader.readLine();
            StringBuilder sb = new StringBuilder();
            // readLine drops line terminators, so a multi-line response comes back joined with no
            // separators.
            while (line != null) {
                sb.append(line);
                line = bufferedReader.readLine();
            }
            // Closing the reader closes the response stream, which releases the connection.
            bufferedReader.close();
            value = sb.toString();
            LogUtils.i("GWHttp URl : " + connectUrl);
            LogUtils.i("GWHttp request params : " + data);
            LogUtils.i("GWHttp response : " + value);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.i("GWHttp response : ERROR");
            value = null;
        }
        return value;
    }

    /**
     * Gives access to the raw connection, for example to read the status code or response headers
     * after execute.
     */
    public HttpURLConnection getConnection() {
        return connection;
    }

    public GWHttp setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public GWHttp setDoInput(boolean doInput) {
        this.doInput = doInput;
        return this;
    }

    public GWHttp setMethod(String method) {
        this.method = method;
        return this;
    }

    public GWHttp setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }


}
