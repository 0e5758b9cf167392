package com.evrerel.universalapp.base.http2;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's http2 engine: interceptors run in order before the request goes out, and the body and
 * the answer travel whole.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpEngineTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("X-Step") + " " + body.toString("UTF-8"))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void interceptorsRewriteTheRequestInOrder() throws Exception {
        HttpConfig config = new HttpConfig.Builder()
                .intercept(chain -> chain.process(chain.request().newBuilder().addHeader("X-Step", "first").build()))
                .intercept(chain -> chain.process(chain.request().newBuilder().addHeader("X-Step",
                        chain.request().headers().get("X-Step") + "+second").build()))
                .build();
        String url = new URLBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort())
                .path("/espapi/cloud/json/devices").urlParam("id", 3).build();
        Request request = new Request.Builder().url(url).methord("POST")
                .requestBody(new RawBody.Builder().add("{\"name\":\"门铃\"}").build()).build();

        Response response = new HttpEngine(config, request).execute();

        assertEquals(200, response.status());
        assertEquals("POST /espapi/cloud/json/devices?id=3 first+second {\"name\":\"门铃\"}",
                response.responseBody().string());
    }

    @Test
    public void anErrorAnswerKeepsItsStatusAndItsWholeBody() throws Exception {
        byte[] error = "{\"code\":\"404\",\n\"message\":\"no device\"}".getBytes(StandardCharsets.UTF_8);
        server.createContext("/espapi/cloud/json/device", exchange -> {
            exchange.sendResponseHeaders(404, error.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(error);
            }
        });
        String url = new URLBuilder().scheme("http").host("127.0.0.1").port(server.getAddress().getPort())
                .path("/espapi/cloud/json/device").urlParam("id", 9).build();

        Response response = new HttpEngine(new HttpConfig.Builder().build(),
                new Request.Builder().url(url).build()).execute();

        assertEquals(404, response.status());
        assertEquals("{\"code\":\"404\",\n\"message\":\"no device\"}", response.responseBody().string());
    }
}
