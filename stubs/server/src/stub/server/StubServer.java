/*
 * Stand-in for the app's own backend (the server behind IRequestClient.URLConstants), which can't be
 * had. Written from the client code alone: XRequestClient sends, RequestHandler and the screens read.
 * It keeps its state in memory for the run and listens on 127.0.0.1 only.
 *
 * In-process:  StubServer s = StubServer.start(0);   // 0 = any free port
 *              System.setProperty(StubServer.URL_PROPERTY, s.baseUrl());  // before URLConstants loads
 *              ...  StubServer.markPaid(orderNo);
 * Standalone:  main(new String[]{"8080"})
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** The system property that IRequestClient.URLConstants.SERVER_URL reads. */
    public static final String URL_PROPERTY = "meiyun.server_url";

    static final String API_PATH = "/index.php/api";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static volatile StubServer current;

    private final HttpServer http;
    private final String base;
    final Store store;
    private final Map<String, Api.Handler> routes = new HashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        store = Store.load(base);
        new AccountApi(store).register(routes);
        new KnowledgeApi(store).register(routes);
        new ShopApi(store).register(routes);
        ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static synchronized StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        current = server;
        return server;
    }

    /** Base URL without a trailing slash, e.g. http://127.0.0.1:8080, the value for URL_PROPERTY. */
    public String baseUrl() {
        return base;
    }

    /**
     * The payment notice that no pay channel can send here: only a test calls it. Marks the order of
     * the last started server paid (status 2, paytime, shopping rebate in the point log).
     */
    public static boolean markPaid(String orderNo) {
        StubServer server = current;
        if (server == null) {
            return false;
        }
        synchronized (server.store) {
            return server.store.markPaid(orderNo);
        }
    }

    /** What the app has reported of this kind (hardware_use, account_statistics, ...), oldest first; for tests. */
    public static List<JsonObject> events(String kind) {
        List<JsonObject> found = new ArrayList<>();
        StubServer server = current;
        if (server != null) {
            synchronized (server.store) {
                for (JsonObject event : server.store.events) {
                    if (kind.equals(event.get("kind").getAsString())) {
                        found.add(event.deepCopy());
                    }
                }
            }
        }
        return found;
    }

    /** Marks a paid order shipped (status 3, sendtime, express); for tests, as no endpoint ships. */
    public static boolean markShipped(String orderNo) {
        StubServer server = current;
        if (server == null) {
            return false;
        }
        synchronized (server.store) {
            return server.store.markShipped(orderNo);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080;
        StubServer server = start(port);
        System.out.println("Backend stand-in listening on " + server.baseUrl()
                + " (start the app with -D" + URL_PROPERTY + "=" + server.baseUrl() + ")");
        new CountDownLatch(1).await();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            if (path.startsWith(API_PATH)) {
                path = path.substring(API_PATH.length());
            }
            Api.Reply reply;
            if (path.startsWith("/static/")) {
                reply = store.staticImage(path.substring("/static/".length()));
            } else if (path.startsWith("/uploads/")) {
                reply = store.upload(path.substring("/uploads/".length()));
            } else {
                String key = path;
                String tail = "";
                Api.Handler handler = routes.get(key);
                if (handler == null) {
                    // Paths with an id after the action, e.g. /apiarticle/get_article_detail_v2/3
                    int slash = path.lastIndexOf('/');
                    if (slash > 0) {
                        key = path.substring(0, slash + 1);
                        tail = path.substring(slash + 1);
                        handler = routes.get(key);
                    }
                }
                if (handler == null) {
                    reply = Api.Reply.status(404, "1404", "接口不存在: " + path);
                } else {
                    Api.Req req = Api.Req.parse(ex, readAll(ex.getRequestBody()), tail);
                    synchronized (store) {
                        try {
                            reply = handler.handle(req);
                        } catch (Api.ApiError e) {
                            reply = Api.Reply.fail(e.code, e.getMessage());
                        } catch (NumberFormatException e) {
                            reply = Api.Reply.fail(1002, "参数错误");
                        }
                    }
                }
            }
            send(ex, reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, Api.Reply.fail(1500, "服务器内部错误"));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Api.Reply reply) throws IOException {
        byte[] body;
        String type;
        if (reply.bytes != null) {
            body = reply.bytes;
            type = reply.contentType;
        } else {
            JsonObject json = new JsonObject();
            json.addProperty("code", reply.code);
            json.addProperty("message", reply.message);
            JsonElement data = reply.data;
            if (data != null && !data.isJsonNull()) {
                json.add("data", data);
            }
            body = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(reply.httpStatus, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String urlDecode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
