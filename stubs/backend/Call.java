/*
 * Part of the replacement of the company's HTTP API server, run on loopback for tests and for the
 * program's start: one request as a handler sees it, with its parameters gathered from the query
 * string and from a form, multipart or JSON body, and the session helpers.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Call {

    /** A file part of a multipart body. */
    public static class FilePart {
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        FilePart(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    public final String path;
    /** Query, form, multipart text parts and the top-level members of a JSON object body. */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The {name} segments of the route that matched. */
    public final Map<String, String> pathParams = new LinkedHashMap<>();
    public final Map<String, FilePart> files = new LinkedHashMap<>();
    public final Headers headers;
    public final Map<String, String> cookies = new LinkedHashMap<>();

    private final Backend backend;
    /** Set-Cookie values of the answer. */
    final List<String> setCookies = new ArrayList<>();

    Call(Backend backend, HttpExchange exchange) throws IOException {
        this.backend = backend;
        this.method = exchange.getRequestMethod();
        this.path = exchange.getRequestURI().getPath();
        this.headers = exchange.getRequestHeaders();
        parseUrlEncoded(exchange.getRequestURI().getRawQuery());
        String cookieHeader = headers.getFirst("Cookie");
        if (cookieHeader != null) {
            for (String pair : cookieHeader.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = headers.getFirst("Content-Type");
        if (body.length == 0 || contentType == null) {
            return;
        }
        String type = contentType.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType);
        } else if (type.startsWith("application/json")) {
            Object json = JSON.parse(new String(body, StandardCharsets.UTF_8));
            if (json instanceof JSONObject) {
                for (Map.Entry<String, Object> entry : ((JSONObject) json).entrySet()) {
                    Object value = entry.getValue();
                    if (value != null) {
                        params.put(entry.getKey(), value instanceof String ? (String) value : JSON.toJSONString(value));
                    }
                }
            }
        }
    }

    public Store store() {
        return backend.store();
    }

    /** The parameter's value, or null when it was not sent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The parameter's value; a missing or empty one fails the call with the given message. */
    public String require(String name, String messageIfEmpty) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(messageIfEmpty);
        }
        return value;
    }

    /** The parameter as a number, or the default when it is missing or not a whole number. */
    public int intParam(String name, int defaultValue) {
        String value = params.get(name);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public String pathParam(String name) {
        return pathParams.get(name);
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /**
     * Opens a session for the user: the answer sets the JSESSIONID cookie, and the returned access
     * token identifies the user when it comes back as the access_token parameter.
     */
    public String login(String userId) {
        String[] tokenAndSession = backend.openSession(userId);
        setCookies.add("JSESSIONID=" + tokenAndSession[1] + "; Path=/; HttpOnly");
        return tokenAndSession[0];
    }

    /** Ends every session of the user, as a login on another device does. */
    public void closeSessionsOf(String userId) {
        backend.closeSessionsOf(userId);
    }

    /** Closes this call's session and token, and expires the cookie. */
    public void logout() {
        backend.closeSession(params.get("access_token"), cookies.get("JSESSIONID"));
        setCookies.add("JSESSIONID=; Path=/; Max-Age=0");
    }

    /** The user of the access_token parameter, else of the session cookie; null when neither. */
    public String userId() {
        return backend.sessionUser(params.get("access_token"), cookies.get("JSESSIONID"));
    }

    /** The signed-in user; none fails the call with "登录失败", on which the app logs out. */
    public String requireUser() {
        String userId = userId();
        if (userId == null) {
            throw new ApiError("登录失败");
        }
        return userId;
    }

    private void parseUrlEncoded(String text) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private void parseMultipart(byte[] body, String contentType) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length;
            // "--" after the delimiter closes the body.
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                return;
            }
            partStart += 2; // CRLF
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                return;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd < 0 || headerEnd > next) {
                return;
            }
            String partHeaders = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = null;
            String filename = null;
            String partType = null;
            for (String line : partHeaders.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = headerAttribute(line, "name");
                    filename = headerAttribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring("content-type:".length()).trim();
                }
            }
            if (name != null) {
                if (filename != null) {
                    files.put(name, new FilePart(filename, partType, data));
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    /** The quoted value of name="..." in a header line. */
    private static String headerAttribute(String line, String attribute) {
        for (String piece : line.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(attribute + "=")) {
                return piece.substring(attribute.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
