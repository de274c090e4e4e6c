/*
 * Runs GWHttp against a local JDK HttpServer. The server records each request's method, Cookie
 * header, X-Other header and body, then answers a two-line JSON body with 200 on /token and 500
 * elsewhere. The tests show that POST sends the data as a form body and GET sends none. Of the
 * given headers, Cookie arrives but X-Other does not. The reply is read without its newline, and a
 * 500 answer reads as a null body.
 */
package com.alritra.pushbase.network;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GWHttpTest {
    private HttpServer server;
    /**
     * Synchronized because the handler adds from the server's thread while the test reads from its
     * own.
     */
    private final List<String> got = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and url reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            got.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Cookie") + " "
                    + exchange.getRequestHeaders().getFirst("X-Other") + " " + body);
            // The newline in this reply is missing from the body GWHttp returns.
            byte[] answer = "{\"code\":0,\n\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/token") ? 200 : 500, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void postSendsTheFormAndTheCookieAndReadsTheReply() throws Exception {
        // A LinkedHashMap keeps token before userId, which fixes the encoded form as
        // "token=t1&userId=100001".
        Map<String, String> data = new LinkedHashMap<>(Map.of("token", "t1"));
        data.put("userId", "100001");
        Map<String, String> headers = Map.of("Cookie", "s=1", "X-Other", "no");
        // The lowercase "post" still goes out as POST.
        String reply = GWHttp.connect(url("/token")).setMethod("post").setHeaders(headers).setData(data).execute().getBody();
        assertEquals("{\"code\":0,\"msg\":\"ok\"}", reply);
        assertEquals("POST s=1 null token=t1&userId=100001", got.get(0));
    }

    @Test
    public void getSendsNoBodyAndAFailedAnswerReadsAsNull() throws Exception {
        // No method set, so GET is used and "a=1" is not sent as a body.
        GWHttp.connect(url("/token")).setData("a=1").execute().getBody();
        assertEquals("GET null null ", got.get(0));
        // The 500 from /missing makes getBody null.
        assertNull(GWHttp.connect(url("/missing")).setMethod("POST").setData("a=1").execute().getBody());
        assertEquals("POST null null a=1", got.get(1));
    }
}
