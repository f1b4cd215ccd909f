// Stand-in for the app server (tests and the start command only): one small HTTP server on the loopback
// address that answers the app's requests from the in-memory Store. The app keeps its own host names; the JVM
// proxy setting (pointJvmAt) brings every plain-http request, whatever its host, here, so routes match the path only.
package mintserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mintserver.routes.AccountRoutes;
import mintserver.routes.AnchorRoutes;
import mintserver.routes.HomeRoutes;
import mintserver.routes.LiveRoomRoutes;
import mintserver.routes.MessageRoutes;
import mintserver.routes.QuizRoutes;
import mintserver.routes.ReplayUpdateRoutes;
import mintserver.routes.StartRoutes;
import mintserver.routes.StudioRoutes;
import mintserver.routes.VideoPlayerRoutes;
import mintserver.routes.WalletRoutes;
import mintserver.routes.WebRoutes;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

public class MintServer {

    /** Host put into the URLs of files this server keeps (uploads, generated images); any host reaches it. */
    public static final String FILE_HOST = "http://files.example";

    /** A route's work: read the request, change the store, answer. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private static class Route {
        final String method;   // null: any method
        final String pattern;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.segments = pattern.split("/");
            this.handler = handler;
        }

        boolean hasParams() {
            return pattern.contains("{");
        }

        /** Path parameters when the path fits, else null. */
        Map<String, String> match(String method, String path) {
            if (this.method != null && !this.method.equalsIgnoreCase(method)) {
                return null;
            }
            String[] parts = path.split("/");
            if (parts.length != segments.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String seg = segments[i];
                if (seg.startsWith("{") && seg.endsWith("}")) {
                    params.put(seg.substring(1, seg.length() - 1), parts[i]);
                } else if (!seg.equals(parts[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    /**
     * System-properties key of the running server's stop. The JVM has one set of properties, while each Robolectric
     * sandbox loads its own copy of this class, so this entry is what every copy sees.
     */
    private static final String RUNNING = "mintserver.running";

    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final Runnable stopper = this::stop;
    private HttpServer http;
    private ExecutorService executor;

    private MintServer(Store store) {
        this.store = store;
    }

    /**
     * Stops the server that is still running, whichever class loader started it, so that no connection the app keeps
     * reaches it; then loads the seed, registers the core routes and those of mintserver.routes, and listens.
     */
    public static MintServer start() throws IOException {
        Object earlier = System.getProperties().get(RUNNING);
        if (earlier instanceof Runnable) {
            ((Runnable) earlier).run();
        }
        MintServer s = new MintServer(Store.loadSeed());
        s.registerCoreRoutes();
        StartRoutes.register(s);
        AccountRoutes.register(s);
        HomeRoutes.register(s);
        LiveRoomRoutes.register(s);
        QuizRoutes.register(s);
        AnchorRoutes.register(s);
        StudioRoutes.register(s);
        VideoPlayerRoutes.register(s);
        MessageRoutes.register(s);
        WalletRoutes.register(s);
        WebRoutes.register(s);
        ReplayUpdateRoutes.register(s);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "mintserver");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::serve);
        s.http.start();
        System.getProperties().put(RUNNING, s.stopper);
        return s;
    }

    /** Points the JVM's plain-http proxy at the server, so the app's own host names reach it. */
    public static void pointJvmAt(MintServer s) {
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostName());
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** Stops listening and closes its connections; drops the proxy setting if it points here. */
    public void stop() {
        System.getProperties().remove(RUNNING, stopper);
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        http.stop(0);
        executor.shutdownNow();
    }

    // ---------------- routes ----------------

    public void get(String path, Handler h) {
        route("GET", path, h);
    }

    public void post(String path, Handler h) {
        route("POST", path, h);
    }

    /** Any method. */
    public void route(String path, Handler h) {
        route(null, path, h);
    }

    /** Path: exact segments and {name} segments, e.g. "/api/user/{userId}/info". Two parts may not take the same route. */
    public synchronized void route(String method, String path, Handler h) {
        for (Route r : routes) {
            if (r.pattern.equals(path) && (r.method == null || method == null || r.method.equalsIgnoreCase(method))) {
                throw new IllegalStateException("route registered twice: " + path);
            }
        }
        routes.add(new Route(method, path, h));
    }

    private synchronized Route find(String method, String path, Map<String, String> pathParams) {
        // exact routes win over routes with {param} segments
        for (int pass = 0; pass < 2; pass++) {
            for (Route r : routes) {
                if (r.hasParams() != (pass == 1)) {
                    continue;
                }
                Map<String, String> p = r.match(method, path);
                if (p != null) {
                    pathParams.putAll(p);
                    return r;
                }
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Map<String, String> pathParams = new HashMap<>();
            String path = ex.getRequestURI().getPath();
            Route r = find(ex.getRequestMethod(), path, pathParams);
            if (r == null) {
                System.err.println("mintserver: no route for " + ex.getRequestMethod() + " " + path);
                reply = Reply.status(404, "no route for " + path);
            } else {
                Req req = new Req(this, ex, pathParams);
                synchronized (store) {
                    reply = r.handler.handle(req);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            reply = Reply.status(500, String.valueOf(t));
        }
        try {
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                ex.getResponseHeaders().add(h.getKey(), h.getValue());
            }
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                OutputStream out = ex.getResponseBody();
                out.write(reply.body);
            }
        } finally {
            ex.close();
        }
    }

    // ---------------- files ----------------

    /** URL under which the server serves a path of its own (see FILE_HOST). */
    public static String url(String path) {
        return FILE_HOST + path;
    }

    private void registerCoreRoutes() {
        // upload: every file part of a multipart body (or the raw body, named by ?name=) is kept; answers the first
        post("/files", req -> {
            JsonFile first = null;
            for (Req.Part p : req.files()) {
                JsonFile f = new JsonFile(store.saveFile(p.filename, p.contentType, p.bytes), p);
                if (first == null) {
                    first = f;
                }
            }
            if (first == null && req.body().length > 0) {
                Req.Part p = new Req.Part(req.param("name", "file"), req.header("Content-Type"), req.body());
                first = new JsonFile(store.saveFile(p.filename, p.contentType, p.bytes), p);
            }
            return first == null ? Reply.error(400, "no file") : Reply.ok(first);
        });
        get("/files/{id}/{name}", req -> {
            Store.StoredFile f = store.file(req.path("id"));
            return f == null ? Reply.status(404, "no file") : Reply.bytes(f.contentType, f.bytes);
        });
        // seeded images: a small one-colour PNG per name, ?w= and ?h= give the size
        get("/img/{name}", req -> {
            int w = Math.min(req.intParam("w", 64), 1024);
            int h = Math.min(req.intParam("h", 64), 1024);
            BufferedImage img = new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_RGB);
            int rgb = req.path("name").hashCode() & 0x7f7f7f | 0x404040;
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Reply.bytes("image/png", out.toByteArray());
        });
    }

    /** What an upload answers. */
    static class JsonFile {
        String url;
        String name;
        long size;
        String contentType;

        JsonFile(String url, Req.Part p) {
            this.url = url;
            this.name = p.filename;
            this.size = p.bytes.length;
            this.contentType = p.contentType;
        }
    }
}
