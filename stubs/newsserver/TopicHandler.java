// News-server stand-in, topics: GET /sharefolder/mtheme_json/<name>.json serves data/topic/<name>.json;
// GET /review?url=<page> lists the comments kept for the page with totalrev and isban (1 when the page
// is in data/topic/banned.txt), each with its first 3 replies (reviews) and their count (rev); a page's
// first comments come from data/topic/reviews.json (page url -> comments with all their replies).
// POST /review (url, nickname, content) keeps one unless banned.
package newsserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TopicHandler implements HttpHandler {

    private final File topicDir;
    private final Map<String, List<Object>> kept = new HashMap<>();
    private final Map<String, List<Object>> seeds;

    TopicHandler(File dataDir) throws IOException {
        topicDir = new File(dataDir, "topic");
        File reviews = new File(topicDir, "reviews.json");
        seeds = reviews.isFile() ? new Gson().fromJson(Files.readString(reviews.toPath()), Map.class) : new HashMap<>();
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
        Map<String, String> p = NewsServer.params(body);
        List<Object> list = kept.computeIfAbsent(p.get("url"), k -> new ArrayList<>(seeds.getOrDefault(k, new ArrayList<>())));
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
            List<Object> shown = new ArrayList<>();
            for (Object c : list) {
                Map<String, Object> comment = new LinkedHashMap<>((Map<String, Object>) c);
                List<?> replies = (List<?>) comment.getOrDefault("reviews", new ArrayList<>());
                comment.put("rev", replies.size());
                comment.put("reviews", replies.subList(0, Math.min(3, replies.size())));
                shown.add(comment);
            }
            answer.put("data", shown);
            answer.put("isban", ban ? 1 : 0);
        }
        answer.put("totalrev", list.size());
        NewsServer.respond(exchange, 200, new Gson().toJson(answer));
    }
}
