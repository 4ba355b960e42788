/*
 * Replacement of the company's HTTP API server, run on loopback by the tests and by the program's
 * start command in the same JVM. Area modules add their routes in modules(); each answer is the
 * JSON envelope the app's JsonResponse reads, computed from the handler's data and the Store.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Routes are keyed by path; a path may hold {name} segments, read with Call.pathParam. Handlers run
 * one at a time (under the Store's lock), so modules need no locking of their own. Each request
 * logs one line: method, path, parameters and the answer's code.
 */
public class Backend {

    /** The single place that lists the area modules; each adds its routes and Store tables. */
    private static void modules(Backend b) {
        SysApi.register(b);
        ProfileApi.register(b);
        UserApi.register(b);
        WalletApi.register(b);
        InvoiceApi.register(b);
        NewsApi.register(b);
        JobApi.register(b);
        HomeApi.register(b);
        ServiceApi.register(b);
        WorkApi.register(b);
        AgentApi.register(b);
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private volatile Store store = new Store();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    /** access token -> user id */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** JSESSIONID -> user id */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** path -> requests answered, for a caller that waits on a request it cannot see. */
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    /** Requests being answered right now. */
    private final AtomicInteger inFlight = new AtomicInteger();

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
    }

    /** Starts on 127.0.0.1 at the port of the system property backend.port (0, the default, picks a free one). */
    public static Backend start() {
        try {
            Backend backend = new Backend(Integer.getInteger("backend.port", 0));
            modules(backend);
            backend.server.start();
            System.out.println("[backend] listening on " + backend.baseUrl());
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend could not start", e);
        }
    }

    /** http://127.0.0.1:port, the base that UrlNet.BASE_TEST_URL takes. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public Store store() {
        return store;
    }

    /** How many requests are being answered right now. */
    public int inFlight() {
        return inFlight.get();
    }

    /** How many requests of the path were answered since the last reset. */
    public int requests(String path) {
        Integer count = counts.get(path);
        return count == null ? 0 : count;
    }

    /** Forgets every account, session and record: the state of a freshly started server. */
    public void reset() {
        synchronized (store) {
            store = new Store();
            tokens.clear();
            sessions.clear();
            counts.clear();
        }
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            Call call = new Call(this, exchange);
            Handler handler = match(call);
            if (handler == null) {
                log(call, "404 no route");
                answer(exchange, call, 404, "application/json;charset=UTF-8",
                        json(envelope("FAIL", "no route: " + call.path, null)));
                return;
            }
            String contentType = "application/json;charset=UTF-8";
            byte[] bytes;
            String outcome;
            synchronized (store) {
                Object result;
                try {
                    result = handler.handle(call);
                } catch (ApiError e) {
                    result = new Result("FAIL", e.getMessage(), null);
                }
                if (result instanceof Raw) {
                    contentType = ((Raw) result).contentType;
                    bytes = ((Raw) result).bytes;
                    outcome = contentType + " " + bytes.length + " bytes";
                } else if (result instanceof Result) {
                    Result r = (Result) result;
                    bytes = json(envelope(r.code, r.msg, r.data));
                    outcome = r.code + ("SUCCESS".equals(r.code) ? "" : " " + r.msg);
                } else {
                    bytes = json(envelope("SUCCESS", "成功", result));
                    outcome = "SUCCESS";
                }
            }
            log(call, outcome);
            counts.merge(call.path, 1, Integer::sum);
            answer(exchange, call, 200, contentType, bytes);
        } catch (Exception e) {
            // A fault in a handler answers 500 so it shows in the test log instead of a hang.
            System.out.println("[backend] " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> 500 " + e);
            e.printStackTrace(System.out);
            byte[] bytes = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
            inFlight.decrementAndGet();
        }
    }

    /** The exact route first, else the first pattern whose {name} segments fill the call's pathParams. */
    private Handler match(Call call) {
        Handler handler = routes.get(call.path);
        if (handler != null) {
            return handler;
        }
        String[] segments = call.path.split("/", -1);
        for (Map.Entry<String, Handler> entry : routes.entrySet()) {
            String[] pattern = entry.getKey().split("/", -1);
            if (pattern.length != segments.length || !entry.getKey().contains("{")) {
                continue;
            }
            Map<String, String> found = new LinkedHashMap<>();
            boolean matches = true;
            for (int i = 0; i < pattern.length && matches; i++) {
                if (pattern[i].startsWith("{") && pattern[i].endsWith("}")) {
                    found.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                } else {
                    matches = pattern[i].equals(segments[i]);
                }
            }
            if (matches) {
                call.pathParams.putAll(found);
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * {"status":200,"code":c,"msg":m,"data":d,"body":{"code":c,"msg":m,"data":d}}; a null data is
     * left out of both places.
     */
    static Map<String, Object> envelope(String code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        if (data != null) {
            body.put("data", data);
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", 200);
        envelope.put("code", code);
        envelope.put("msg", msg);
        if (data != null) {
            envelope.put("data", data);
        }
        envelope.put("body", body);
        return envelope;
    }

    /** The same data object sits twice in the envelope, so fastjson must not write it as a $ref. */
    private static byte[] json(Object value) {
        return JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, Call call, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        for (String cookie : call.setCookies) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void log(Call call, String outcome) {
        // Long values (pictures in Base64) are cut short.
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, String> param : call.params.entrySet()) {
            String value = param.getValue();
            params.put(param.getKey(), value.length() > 200 ? value.substring(0, 40) + "...(" + value.length() + " chars)" : value);
        }
        StringBuilder line = new StringBuilder("[backend] ").append(call.method).append(' ').append(call.path)
                .append(' ').append(params);
        for (Map.Entry<String, Call.FilePart> file : call.files.entrySet()) {
            line.append(" file ").append(file.getKey()).append('=').append(file.getValue().filename)
                    .append('(').append(file.getValue().bytes.length).append(" bytes)");
        }
        System.out.println(line.append(" -> ").append(outcome));
    }

    /** A new access token and session id for the user: {token, session id}. */
    public String[] openSession(String userId) {
        String token = randomHex();
        String sessionId = randomHex();
        tokens.put(token, userId);
        sessions.put(sessionId, userId);
        return new String[]{token, sessionId};
    }

    void closeSession(String token, String sessionId) {
        if (token != null) {
            tokens.remove(token);
        }
        if (sessionId != null) {
            sessions.remove(sessionId);
        }
    }

    /** Closes every token and session of the user. */
    void closeSessionsOf(String userId) {
        tokens.values().removeIf(userId::equals);
        sessions.values().removeIf(userId::equals);
    }

    String sessionUser(String token, String sessionId) {
        String userId = token == null ? null : tokens.get(token);
        if (userId == null && sessionId != null) {
            userId = sessions.get(sessionId);
        }
        return userId;
    }

    private String randomHex() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
