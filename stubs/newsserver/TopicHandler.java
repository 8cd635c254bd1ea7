// News-server stand-in, topics: GET /sharefolder/mtheme_json/<name>.json serves data/topic/<name>.json;
// GET /review?url=<page> lists the comments kept for the page with totalrev and isban (1 when the page
// is in data/topic/banned.txt); POST /review (url, nickname, content) keeps one unless banned.
// POST /log/<kind> keeps the body (share, read, readtime logs); GET /log/<kind> lists them.
package newsserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TopicHandler implements HttpHandler {

    private final File topicDir;
    private final Map<String, List<Object>> kept = new HashMap<>();

    TopicHandler(File dataDir) {
        topicDir = new File(dataDir, "topic");
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean post = "POST".equals(exchange.getRequestMethod());
        String body = post ? NewsServer.readBody(exchange) : exchange.getRequestURI().getRawQuery();
        if (path.startsWith("/sharefolder/")) {
            File file = new File(topicDir, path.substring(path.lastIndexOf('/') + 1));
            NewsServer.respond(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
            return;
        }
        if (path.startsWith("/log/")) {
            List<Object> log = kept.computeIfAbsent(path, k -> new ArrayList<>());
            if (post) {
                log.add(body);
            }
            NewsServer.respond(exchange, 200, String.join("\n", log.toArray(new String[0])));
            return;
        }
        Map<String, String> p = NewsServer.params(body);
        List<Object> list = kept.computeIfAbsent(p.get("url"), k -> new ArrayList<>());
        File banned = new File(topicDir, "banned.txt");
        boolean ban = banned.isFile() && Files.readAllLines(banned.toPath()).contains(p.get("url"));
        Map<String, Object> answer = new HashMap<>();
        if (post && ban) {
            NewsServer.respond(exchange, 403, "banned");
            return;
        } else if (post) {
            Map<String, Object> comment = new HashMap<>();
            comment.put("nickname", p.get("nickname"));
            comment.put("content", p.get("content"));
            list.add(0, comment);
            answer.put("comment", comment);
        } else {
            answer.put("data", list);
            answer.put("isban", ban ? 1 : 0);
        }
        answer.put("totalrev", list.size());
        NewsServer.respond(exchange, 200, new Gson().toJson(answer));
    }
}
