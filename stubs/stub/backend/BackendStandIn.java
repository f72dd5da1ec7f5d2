/*
 * Stand-in for the app's REST backend (not the real server, which can't be had here).
 * A small HTTP server on 127.0.0.1 that answers each request only from data the run gives it:
 * a seed file or answer(...) calls mapping "METHOD /path" (optionally with "?query") to a status
 * and a JSON body. Several answers for one key are given out in turn, the last one repeating.
 * Every request is recorded (method, path, query, headers, body). A request with no answer gets
 * 404 with the app's error body {code, msg, stack}. It computes nothing of the backend's own.
 */
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BackendStandIn {

    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final String body;

        Request(String method, String path, String query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query);
        }
    }

    private static class Answer {
        final int status;
        final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final Map<String, LinkedList<Answer>> answers = new HashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    /** Starts the server on 127.0.0.1 at the given port (0 = any free port). */
    public BackendStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to put in the app's base-URL setting, in the form the debug screen stores. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds an answer for key "METHOD /path" or "METHOD /path?query". */
    public synchronized BackendStandIn answer(String key, int status, String jsonBody) {
        answers.computeIfAbsent(key, k -> new LinkedList<>()).add(new Answer(status, jsonBody));
        return this;
    }

    /** Loads a seed file: {"METHOD /path": {"status": 200, "body": ...}, or a list of such, ...}. */
    public BackendStandIn load(File seed) throws IOException {
        JsonObject root = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            Iterable<JsonElement> list = e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : Collections.singletonList(e.getValue());
            for (JsonElement one : list) {
                JsonObject o = one.getAsJsonObject();
                answer(e.getKey(), o.has("status") ? o.get("status").getAsInt() : 200, o.get("body").toString());
            }
        }
        return this;
    }

    /** What the app sent, in order. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Forgets every answer and every recorded request. */
    public synchronized void reset() {
        answers.clear();
        requests.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized Answer take(String method, String path, String query) {
        LinkedList<Answer> list = query == null ? null : answers.get(method + " " + path + "?" + query);
        if (list == null) {
            list = answers.get(method + " " + path);
        }
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.size() > 1 ? list.removeFirst() : list.getFirst();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(), String.join(",", h.getValue()));
        }
        requests.add(new Request(method, path, query, headers, read(exchange.getRequestBody())));
        Answer answer = take(method, path, query);
        if (answer == null) {
            answer = new Answer(404, "{\"code\":404,\"msg\":\"no answer for " + method + " " + path + "\",\"stack\":\"\"}");
        }
        byte[] out = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
