// Stand-in for the app server's push registrations (part of the news-server stand-in): keeps the
// account each push registration id belongs to.
//   POST /api/push/register   regid, accid (empty when signed out); answers {}
//   GET  /api/push/list       every registration kept: {"<regid>":"<accid>",..}
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

class PushHandler implements HttpHandler {

    private final Map<String, String> registrations = new LinkedHashMap<String, String>();

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("/register")) {
            Map<String, String> p = NewsServer.params(NewsServer.readBody(exchange));
            if (p.get("regid") == null) {
                NewsServer.respond(exchange, 400, "regid missing");
                return;
            }
            registrations.put(p.get("regid"), p.containsKey("accid") ? p.get("accid") : "");
            NewsServer.respond(exchange, 200, "{}");
        } else if (path.endsWith("/list")) {
            StringBuilder json = new StringBuilder();
            for (Map.Entry<String, String> e : registrations.entrySet()) {
                json.append(json.length() == 0 ? "{" : ",").append('"').append(e.getKey()).append("\":\"").append(e.getValue()).append('"');
            }
            NewsServer.respond(exchange, 200, json.length() == 0 ? "{}" : json.append('}').toString());
        } else {
            NewsServer.respond(exchange, 404, "not found");
        }
    }
}
