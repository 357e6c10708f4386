/*
 * Stand-in for the billing server behind Retrofit/ApiInterface: a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers every path the app calls under /api/Billing/ and serves the
 * item import template, keeping its data in memory (Store) for as long as it runs.
 */
package com.dorronix.posbilling.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BillingServer {

    /** Answers one call; what it returns goes back as JSON. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final AtomicInteger open = new AtomicInteger();
    private final AtomicInteger answered = new AtomicInteger();
    public final Store store = new Store();

    private BillingServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/Billing/", this::serve);
        http.createContext("/Voicecall/ipos_mob_item_template.xlsx", StockApi::template);
        StartApi.register(this);
        MasterApi.register(this);
        AccountApi.register(this);
        SalesApi.register(this);
        PurchaseApi.register(this);
        PaymentApi.register(this);
        StockApi.register(this);
        DashboardApi.register(this);
    }

    /** Starts the server on 127.0.0.1 at the given port (0 picks a free one). */
    public static BillingServer start(int port) throws IOException {
        BillingServer server = new BillingServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        BillingServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Billing server stand-in at http://127.0.0.1:" + server.port() + "/api/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Requests under way, and how many were answered so far. */
    public int openRequests() {
        return open.get();
    }

    public int answeredRequests() {
        return answered.get();
    }

    void on(String name, Handler handler) {
        handlers.put(name.toLowerCase(), handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        open.incrementAndGet();
        try {
            String name = exchange.getRequestURI().getPath().substring("/api/Billing/".length());
            Handler handler = handlers.get(name.toLowerCase());
            byte[] body;
            int status = 200;
            if (handler == null) {
                status = 404;
                body = ("no such call: " + name).getBytes(StandardCharsets.UTF_8);
            } else {
                Request request = new Request(name, exchange.getRequestURI().getRawQuery(), read(exchange.getRequestBody()));
                Object answer;
                synchronized (store) {
                    try {
                        answer = handler.handle(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                        answer = null;
                        status = 500;
                    }
                }
                body = (status == 200 ? GSON.toJson(answer) : "failed").getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            answered.incrementAndGet();
            open.decrementAndGet();
        }
    }

    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The query parameters and body of one call. */
    public static class Request {
        private final Map<String, String> query = new HashMap<>();
        private final String path, body;

        Request(String path, String rawQuery, String body) {
            this.path = path;
            this.body = body;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(decode(pair.substring(0, eq)).toLowerCase(), decode(pair.substring(eq + 1)));
                    }
                }
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        /** The name of the call, as Billing/ is followed in the address. */
        public String path() {
            return path;
        }

        /** A query parameter, "" when absent. */
        public String s(String name) {
            String value = query.get(name.toLowerCase());
            return value == null ? "" : value;
        }

        public int i(String name) {
            String value = s(name).trim();
            return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
        }

        public double d(String name) {
            String value = s(name).trim();
            return value.isEmpty() ? 0 : Double.parseDouble(value);
        }

        /** The JSON body as the string map the app sends. */
        public Map<String, String> map() {
            Map<String, String> map = GSON.fromJson(body, new TypeToken<Map<String, String>>() {
            }.getType());
            return map == null ? new HashMap<>() : map;
        }

        public <T> List<T> list(Class<T> type) {
            Type listType = TypeToken.getParameterized(List.class, type).getType();
            return GSON.fromJson(body, listType);
        }
    }
}
