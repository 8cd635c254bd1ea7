// Stand-in for the app server's messages (part of the news-server stand-in): keeps the messages posted
// for an account and lists them, oldest first.
//   POST /api/message/post   accid, id, type, class, title, content, time, url, need_add_userinfo
//   GET  /api/message/list?accid=A[&from=N]   the account's messages from the N-th on (0 is the first)
package newsserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MessageHandler implements HttpHandler {

    private final Map<String, List<Map<String, String>>> messages = new HashMap<>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        boolean post = "POST".equals(exchange.getRequestMethod());
        Map<String, String> p = NewsServer.params(post ? NewsServer.readBody(exchange) : exchange.getRequestURI().getRawQuery());
        List<Map<String, String>> list = messages.computeIfAbsent(p.get("accid"), k -> new ArrayList<>());
        if (post) {
            list.add(p);
            NewsServer.respond(exchange, 200, "{}");
        } else {
            int from = Math.min(list.size(), Integer.parseInt(p.getOrDefault("from", "0")));
            NewsServer.respond(exchange, 200, new Gson().toJson(list.subList(from, list.size())));
        }
    }
}
