// Stand-in for the app's backend (not the real service): the small HTTP layer it runs on
// (request parsing, a path-pattern router and response writing over com.sun.net.httpserver).
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Http {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Http() {
    }

    static final class Request {
        final HttpExchange exchange;
        final String method;
        /** Path with any trailing slash removed ("/" stays "/"); segments percent-decoded. */
        final String path;
        final List<String> segments;
        final Map<String, String> query;
        final byte[] body;
        final Map<String, String> params = new HashMap<>();
        private Map<String, String> form;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().toUpperCase();
            String raw = exchange.getRequestURI().getRawPath();
            this.segments = new ArrayList<>();
            for (String s : raw.split("/")) if (!s.isEmpty()) segments.add(decode(s, false));
            this.path = "/" + String.join("/", segments);
            this.query = parsePairs(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                this.body = in.readAllBytes();
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /**
         * The token of an "Authorization: Bearer <token>" header, or null when the header is
         * missing, not Bearer, or carries an empty token or the literal "null" (what the app sends
         * when it has no token).
         */
        String bearer() {
            String h = header("Authorization");
            if (h == null) return null;
            h = h.trim();
            if (h.length() < 7 || !h.substring(0, 7).equalsIgnoreCase("Bearer ")) return null;
            String t = h.substring(7).trim();
            if (t.isEmpty() || t.equals("null") || t.equals("undefined")) return null;
            return t;
        }

        /** A query parameter, else a form field. */
        String param(String name) {
            String v = query.get(name);
            return v != null ? v : form().get(name);
        }

        Map<String, String> form() {
            if (form == null) {
                String type = header("Content-Type");
                form = type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")
                        ? parsePairs(new String(body, StandardCharsets.UTF_8))
                        : new HashMap<>();
            }
            return form;
        }

        int intParam(String name, int fallback) {
            try {
                String v = param(name);
                return v == null ? fallback : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        long longParam(String name, long fallback) {
            try {
                String v = param(name);
                return v == null ? fallback : (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String remoteAddress() {
            return exchange.getRemoteAddress().getAddress().getHostAddress();
        }
    }

    static final class Response {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    static Response json(int status, Object value) {
        return new Response(status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    static Response json(Object value) {
        return json(200, value);
    }

    static Response text(int status, String value) {
        return new Response(status, "text/plain; charset=utf-8", value.getBytes(StandardCharsets.UTF_8));
    }

    /** {"status":false,"message":"..."} with the given code. */
    static Response fail(int status, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", false);
        m.put("message", message);
        return json(status, m);
    }

    static Response redirect(String location) {
        return new Response(302, "text/plain; charset=utf-8", new byte[0]).header("Location", location);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    interface Handler {
        Response handle(Request req) throws Exception;
    }

    /** Routes by method and a path pattern whose "{name}" segments capture into Request.params. */
    static final class Router {
        private static final class Route {
            final String method;
            final String[] pattern;
            final boolean auth;
            final Handler handler;

            Route(String method, String pattern, boolean auth, Handler handler) {
                this.method = method;
                this.pattern = pattern.substring(1).isEmpty() ? new String[0] : pattern.substring(1).split("/");
                this.auth = auth;
                this.handler = handler;
            }

            boolean matches(Request req) {
                if (req.segments.size() != pattern.length) return false;
                Map<String, String> found = new HashMap<>();
                for (int i = 0; i < pattern.length; i++) {
                    String p = pattern[i];
                    String s = req.segments.get(i);
                    if (p.startsWith("{") && p.endsWith("}")) found.put(p.substring(1, p.length() - 1), s);
                    else if (!p.equals(s)) return false;
                }
                req.params.putAll(found);
                return true;
            }
        }

        private final List<Route> routes = new ArrayList<>();

        /** A route open to anyone. */
        void open(String method, String pattern, Handler h) {
            routes.add(new Route(method, pattern, false, h));
        }

        /** A route that answers 401 without a non-empty bearer token. */
        void auth(String method, String pattern, Handler h) {
            routes.add(new Route(method, pattern, true, h));
        }

        Response dispatch(Request req) throws Exception {
            boolean pathKnown = false;
            for (Route r : routes) {
                req.params.clear();
                if (!r.matches(req)) continue;
                String method = req.method.equals("HEAD") ? "GET" : req.method;
                if (!r.method.equals(method)) {
                    pathKnown = true;
                    continue;
                }
                if (r.auth && req.bearer() == null) return fail(401, "Unauthenticated.");
                return r.handler.handle(req);
            }
            return pathKnown ? fail(405, "Method not allowed") : fail(404, "Not found");
        }
    }

    static void send(HttpExchange ex, Response r) throws IOException {
        for (Map.Entry<String, String> h : r.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", r.contentType);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        boolean empty = head || r.body.length == 0 || r.status == 204 || r.status == 304;
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(r.body.length));
        ex.sendResponseHeaders(r.status, empty ? -1 : r.body.length);
        if (!empty) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(r.body);
            }
        }
        ex.close();
    }

    static Map<String, String> parsePairs(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq), true);
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1), true);
            m.putIfAbsent(k, v);
        }
        return m;
    }

    /** Percent-decodes UTF-8; '+' means a space only in query strings and form bodies. */
    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 3;
            } else if (c == '+' && plusIsSpace) {
                out.write(' ');
                i++;
            } else {
                int cp = s.codePointAt(i);
                out.writeBytes(new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8));
                i += Character.charCount(cp);
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}
