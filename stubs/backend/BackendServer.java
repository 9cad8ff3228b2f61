// Stand-in for the app's backend: a JDK HttpServer on 127.0.0.1 that answers the app's form posts under /api/
// with {code,msg,data,islast}, relays chat messages (JSON bodies) and stores files under /files/.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BackendServer {

    private static BackendServer shared;

    private final HttpServer server;
    private final Store store;
    private final Api api;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        store = new Store(base + "/files/", read(BackendServer.class.getResourceAsStream("/backend/seed.json")));
        api = new Api(store);
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                answerApi(ex);
            }
        });
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                answerFile(ex);
            }
        });
        server.start();
        System.setProperty("sister.api", getApi());
    }

    /** One server for the JVM, started on a free port the first time. */
    public static synchronized BackendServer shared() {
        if (shared == null) {
            shared = start(0);
        }
        return shared;
    }

    /** Starts a server on the port (0 = a free one) and points "sister.api" at it. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getApi() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** The last verify code made for the mobile (what the SMS would say). */
    public String codeFor(String mobile) {
        synchronized (store) {
            return store.codes.get(mobile);
        }
    }

    /** The push registration id the user last reported online (Users/JpushLogin), or null while offline. */
    public String onlinePushId(String userId) {
        synchronized (store) {
            Store.User u = store.users.get(userId);
            return u != null && u.Online ? u.JpushID : null;
        }
    }

    /** The log lines so far (usage log, banner visits and shares, feedback, reports), oldest first. */
    public List<String> logs() {
        synchronized (store) {
            return new ArrayList<String>(store.logs);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend api: " + s.getApi());
    }

    private void answerApi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        String body = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8);
        Api.Reply reply;
        synchronized (store) {
            try {
                reply = path.startsWith("Chat/") ? api.chat(path, body) : api.handle(path, parseForm(body));
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Api.fail(0, "服务器错误");
            }
        }
        if (reply == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("code", reply.code);
        json.addProperty("msg", reply.msg);
        json.add("data", gson.toJsonTree(reply.data == null ? "" : reply.data));
        json.addProperty("islast", reply.last ? 1 : 0);
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private void answerFile(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getPath().substring("/files/".length());
        if ("PUT".equals(ex.getRequestMethod())) {
            byte[] data = read(ex.getRequestBody());
            synchronized (store) {
                store.putFile(key, data);
            }
            send(ex, 200, "text/plain", new byte[0]);
            return;
        }
        byte[] data;
        synchronized (store) {
            data = store.fileData.get(key);
        }
        if (data == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, contentType(key), data);
        }
    }

    /** Form body as the app sends it: split on & and the first =, no url-decoding. */
    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                form.put(pair, "");
            } else {
                form.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return form;
    }

    static String contentType(String key) {
        String ext = key.substring(key.lastIndexOf('.') + 1).toLowerCase();
        if (ext.equals("png")) return "image/png";
        if (ext.equals("jpg") || ext.equals("jpeg")) return "image/jpeg";
        if (ext.equals("gif")) return "image/gif";
        if (ext.equals("webp")) return "image/webp";
        if (ext.equals("html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
