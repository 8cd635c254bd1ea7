// News-server stand-in, reports, daily tasks and sign-ins:
// POST /log/<kind> keeps the body as a report of today (read, share, readtime, action: a user action;
// the app's carry the signed-in accid); GET /log/<kind> lists the bodies, one a line.
// GET /task/daily_tasks.json?accid=A answers data/task/tasks.json (task id -> max_times, the report
// kind it counts as "log" and, for an action, its "action") with finish_nums: the reports of that
// kind today, those that carry an accid only when it is A.
// POST /task/sign (accid) keeps the account's first sign-in of today (a report "sign") and, like GET,
// answers its week: today, today_signed, weekpresent.week (Monday to Sunday) and the bonuses of
// data/task/bonus.json.
package newsserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class TaskHandler implements HttpHandler {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM-dd");
    private final File taskDir;
    /** kind, day, body */
    private final List<String[]> reports = new ArrayList<>();
    private final Map<String, Set<String>> signs = new HashMap<>();

    TaskHandler(File dataDir) {
        taskDir = new File(dataDir, "task");
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean post = "POST".equals(exchange.getRequestMethod());
        String body = post ? NewsServer.readBody(exchange) : exchange.getRequestURI().getRawQuery();
        String today = LocalDate.now().format(DAY);
        if (path.startsWith("/log/")) {
            List<String> log = new ArrayList<>();
            for (String[] report : reports) {
                if (report[0].equals(path.substring(5))) {
                    log.add(report[2]);
                }
            }
            if (post) {
                reports.add(new String[]{path.substring(5), today, body});
                log.add(body);
            }
            NewsServer.respond(exchange, 200, String.join("\n", log));
            return;
        }
        String accid = NewsServer.params(body).get("accid");
        Gson gson = new Gson();
        Map<String, Object> answer = new HashMap<>();
        if (path.equals("/task/sign")) {
            Set<String> days = signs.computeIfAbsent(accid, k -> new HashSet<>());
            if (post && days.add(today)) {
                reports.add(new String[]{"sign", today, body});
            }
            List<Object> week = new ArrayList<>();
            for (LocalDate day = LocalDate.now().with(DayOfWeek.MONDAY); week.size() < 7; day = day.plusDays(1)) {
                week.add(Collections.singletonMap("date", day.format(DAY)));
            }
            answer.put("today", today);
            answer.put("today_signed", days.contains(today));
            answer.put("weekpresent", Collections.singletonMap("week", week));
            answer.put("weekpresent_bonus", gson.fromJson(Files.readString(new File(taskDir, "bonus.json").toPath()), List.class));
        } else {
            answer = gson.fromJson(Files.readString(new File(taskDir, "tasks.json").toPath()), Map.class);
            for (Object value : answer.values()) {
                Map<String, Object> task = (Map<String, Object>) value;
                int done = 0;
                for (String[] report : reports) {
                    Map<String, String> form = NewsServer.params(report[2]);
                    boolean mine = !form.containsKey("accid") || form.get("accid").equals(accid);
                    boolean action = !task.containsKey("action") || task.get("action").equals(form.get("action"));
                    done += report[0].equals(task.get("log")) && report[1].equals(today) && mine && action ? 1 : 0;
                }
                task.put("finish_nums", done);
            }
        }
        NewsServer.respond(exchange, 200, gson.toJson(answer));
    }
}
