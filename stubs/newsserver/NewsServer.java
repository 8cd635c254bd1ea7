// Stand-in for the app's own news server (it can't be had here): a small HTTP server on
// 127.0.0.1 that serves files from a data folder and keeps what the app posts to it.
// Start: java -cp target/classes newsserver.NewsServer [port] [data folder]
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class NewsServer {

    private final HttpServer server;
    final File dataDir;

    public NewsServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveFile(exchange);
            }
        });
        server.createContext("/api/feedback", new FeedbackHandler());
        server.createContext("/api/push", new PushHandler());
        server.createContext("/api/message", new MessageHandler());
        TopicHandler topics = new TopicHandler(dataDir);
        server.createContext("/sharefolder/mtheme_json/", topics);
        server.createContext("/review", topics);
        TaskHandler tasks = new TaskHandler(dataDir);
        server.createContext("/log/", tasks);
        server.createContext("/task/", tasks);
        server.start();
    }

    public static NewsServer start(int port, File dataDir) throws IOException {
        return new NewsServer(port, dataDir);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8123;
        File data = new File(args.length > 1 ? args[1] : "stubs/newsserver/data");
        NewsServer s = start(port, data);
        System.out.println("news server stand-in at " + s.url() + ", data " + data.getAbsolutePath());
    }

    /** The scheme, host and port that the app's pref "server_host" takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(dataDir, path);
        if (path.contains("..") || !file.isFile()) {
            respond(exchange, 404, "not found");
            return;
        }
        respond(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    static void respond(HttpExchange exchange, int status, String body) throws IOException {
        respond(exchange, status, body.getBytes("UTF-8"));
    }

    static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    /** The parameters of a query string or a form body. */
    static Map<String, String> params(String query) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }
}
