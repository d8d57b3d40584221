// Replacement for the app's servers (its REST backend, socket.io chat server and picture storage),
// which can't be had here: own code written from the app's callers, data kept in memory. This file
// runs the HTTP and socket.io endpoints; Backend.java holds the data and computes the answers.
package replacement;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the app's servers: the REST backend (POST /api/users/name) and the picture
 * storage (PUT and GET /bucket/key) on one HTTP port, and the socket.io chat server on another.
 */
public final class Server {
    private static Server forApp;
    private final HttpServer http;
    private final SocketIOServer io;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    private Server(int httpPort, int socketPort) throws IOException {
        // Bound first, so the free port picked for the socket server can't be this one.
        http = HttpServer.create(new InetSocketAddress(httpPort), 0);
        if (socketPort == 0) try (ServerSocket s = new ServerSocket(0)) {
            socketPort = s.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setPort(socketPort);
        config.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(config);
        Backend backend = new Backend(io);
        http.createContext("/", ex -> {
            try (ex) {
                String path = ex.getRequestURI().getPath();
                if (path.startsWith("/api/users/") && ex.getRequestMethod().equals("POST")) api(ex, backend, path.substring(11));
                else if (ex.getRequestMethod().equals("PUT")) {
                    files.put(path, ex.getRequestBody().readAllBytes());
                    types.put(path, String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).replace("null", "application/octet-stream"));
                    send(ex, 200, "application/xml", new byte[0]);
                } else if (files.containsKey(path)) send(ex, 200, types.get(path), files.get(path));
                else send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        http.start();
        io.start();
    }

    private void api(HttpExchange ex, Backend backend, String name) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) form.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("authorization"));
        Map<String, Object> reply;
        int code = 200;
        try {
            Object data = backend.call(name, form, auth.regionMatches(true, 0, "bearer ", 0, 7) ? auth.substring(7).trim() : "");
            reply = Backend.map("statusCode", 200, "message", "Success", "data", data == null ? Map.of() : data);
        } catch (Backend.Fail f) {
            code = f.code;
            reply = Backend.map("statusCode", code, "message", f.getMessage(), "customMessage", f.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            reply = Backend.map("statusCode", code, "message", "Bad request: " + e, "customMessage", "");
        }
        send(ex, code, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** Starts the server; 0 for a port picks a free one. */
    public static Server start(int httpPort, int socketPort) {
        try {
            return new Server(httpPort, socketPort);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts one server for the whole JVM on free ports (later calls return it) and points the
     * app's settings at it; call before the app's classes load, since Constants reads them once.
     */
    public static synchronized Server startForApp() {
        if (forApp == null) {
            forApp = start(0, 0);
            String http = "http://127.0.0.1:" + forApp.getHttpPort();
            System.setProperty("makeyourmove.api", http);
            System.setProperty("makeyourmove.chat", "http://127.0.0.1:" + forApp.getSocketPort());
            System.setProperty("makeyourmove.s3", http + "/sampleapp-s3-bucket/");
            System.setProperty("aws.s3.endpoint", http);
        }
        return forApp;
    }

    public int getHttpPort() {
        return http.getAddress().getPort();
    }

    public int getSocketPort() {
        return io.getConfiguration().getPort();
    }

    public void stop() {
        if (forApp == this) forApp = null;
        http.stop(0);
        io.stop();
    }

    public static void main(String[] args) throws InterruptedException {
        Server s = start(Integer.getInteger("server.port", 8001), Integer.getInteger("socket.port", 8002));
        System.out.println("REST and pictures: http://127.0.0.1:" + s.getHttpPort() + "  (POST /api/users/<name>, PUT/GET /<bucket>/<key>)");
        System.out.println("socket.io: http://127.0.0.1:" + s.getSocketPort());
        Thread.currentThread().join();
    }
}
