/*
 * Stand-in for the Melretec SDK server that MelretecHttpUtil talks to: a small JDK
 * com.sun.net.httpserver on this machine, at the config's SERVER_URL. Not the real
 * server; see README.md. Tests and the example start it in-process.
 */
package com.melretec.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * POST /init: answers success for a request with a game id.
 * POST /bind: answers sdk_username made from the channel's mem_id, a new sdk_token, and ext.
 * POST /order: answers a new oid for an order of a known user.
 * A request without what it needs gets 400.
 */
public class MelretecSdkServer implements HttpHandler {

    private final HttpServer server;
    private final AtomicLong orders = new AtomicLong();

    private MelretecSdkServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Listens on the host and port of baseUrl, e.g. "http://127.0.0.1:18523/".
     */
    public static MelretecSdkServer start(String baseUrl) throws IOException {
        URI uri = URI.create(baseUrl);
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        MelretecSdkServer sdkServer = new MelretecSdkServer(httpServer);
        httpServer.createContext(uri.getPath(), sdkServer);
        httpServer.start();
        return sdkServer;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer = new JSONObject();
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/init") && request.has("game_id")) {
                answer.put("code", 0).put("msg", "init success");
            } else if (path.endsWith("/bind") && request.has("mem_id")) {
                answer.put("sdk_username", "melretec_" + request.getString("mem_id"))
                        .put("sdk_token", UUID.randomUUID().toString())
                        .put("sdk_ext", request.optString("ext"));
            } else if (path.endsWith("/order") && request.has("username")) {
                answer.put("oid", "MO" + System.currentTimeMillis() + "_" + orders.incrementAndGet());
            } else {
                status = 400;
                answer.put("msg", "bad request");
            }
        } catch (Exception e) {
            status = 400;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
