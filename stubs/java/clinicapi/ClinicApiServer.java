/*
 * Stand-in for the clinic HTTP API that the app talks to (written for this project; see README).
 * A small HTTP server on 127.0.0.1 built on the JDK's com.sun.net.httpserver. Its records live in
 * memory, seeded from stubs/data/clinic-seed.json, and every answer is computed from them and from
 * the request. Paths are matched without their host, case-insensitively, a double slash counting
 * as one. Start it alone with the README's command; tests start it in-process.
 */
package clinicapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClinicApiServer {

    /** One request as the handlers see it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;

        Request(String method, String path, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String param(String name) {
            for (Map.Entry<String, String> e : query.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return "";
        }

        public JSONObject json() {
            try {
                return body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
            } catch (Exception e) {
                return new JSONObject();
            }
        }
    }

    /** An answer: a status, a content type and a body. */
    public static class Reply {
        final int status;
        final String type;
        final String body;
        byte[] bytes;

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(Object value) {
            return new Reply(200, "application/json; charset=utf-8", String.valueOf(value));
        }

        public static Reply html(String page) {
            return new Reply(200, "text/html; charset=utf-8", page);
        }

        /** A stored file (an image, a PDF) sent as it is. */
        public static Reply file(String type, byte[] bytes) {
            Reply reply = new Reply(200, type, "");
            reply.bytes = bytes;
            return reply;
        }

        /** The {"Message": ...} object the app reads for a result. */
        public static Reply message(String text) throws JSONException {
            return json(new JSONObject().put("Message", text));
        }

        public static Reply redirect(String location) {
            return new Reply(302, "text/html; charset=utf-8", location);
        }

        public static Reply notFound() {
            return new Reply(404, "application/json; charset=utf-8", "{\"Message\":\"Not found\"}");
        }
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
    private final List<String> log = new ArrayList<String>();
    private HttpServer server;
    public final Store store;

    public ClinicApiServer(Store store) throws Exception {
        this.store = store;
        Accounts.register(this, store);
        Dashboard.register(this, store);
        Patients.register(this, store);
        Appointments.register(this, store);
        Video.register(this, store);
        Visits.register(this, store);
        Discharge.register(this, store);
        Health.register(this, store);
        Reports.register(this, store);
        Trackers.register(this, store);
        Authorizations.register(this, store);
    }

    /** Registers a handler for a method and a path such as "api/DoctorLogin/DoctorLogin". */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + normalize(path), handler);
    }

    static String normalize(String path) {
        String p = path.replaceAll("/+", "/").toLowerCase();
        if (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    /** Starts on 127.0.0.1 at the given port (0 picks a free one). */
    public static ClinicApiServer start(int port) throws Exception {
        ClinicApiServer api = new ClinicApiServer(Store.seeded());
        api.listen(port);
        return api;
    }

    void listen(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** How many requests came for a method and a path, e.g. count("POST", "api/Register/UserAgreement"). */
    public synchronized int count(String method, String path) {
        int n = 0;
        for (String line : log) {
            if (line.equals(method + " " + normalize(path))) {
                n++;
            }
        }
        return n;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            java.net.URI uri = exchange.getRequestURI();
            // A path that starts with a double slash is parsed as if it named a host.
            String path = normalize(uri.getRawAuthority() == null ? uri.getRawPath() : uri.getRawAuthority() + uri.getRawPath());
            String method = exchange.getRequestMethod();
            synchronized (this) {
                log.add(method + " " + path);
            }
            Handler handler = routes.get(method + " " + path);
            if (handler == null) {
                reply = Reply.notFound();
            } else {
                Request request = new Request(method, path, parseQuery(exchange.getRequestURI().getRawQuery()),
                        readAll(exchange.getRequestBody()));
                synchronized (store) {
                    reply = handler.handle(request);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "application/json; charset=utf-8", JSONObject.quote(String.valueOf(e)));
        }
        byte[] bytes = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.getResponseHeaders().set("Cache-Control", "no-cache");
        if (reply.status == 302) {
            exchange.getResponseHeaders().set("Location", reply.body);
        }
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return query;
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        ClinicApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Clinic API stand-in listening on " + api.baseUrl());
    }

    static JSONArray array(List<JSONObject> items) {
        JSONArray array = new JSONArray();
        for (JSONObject item : items) {
            array.put(item);
        }
        return array;
    }
}
