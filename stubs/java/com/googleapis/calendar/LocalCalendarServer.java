// Stand-in for the Google Calendar API server (www.googleapis.com), which cannot be reached here.
// A small HTTP server on 127.0.0.1 that answers the two calls the app's sync code makes:
//   GET  {root}calendar/v3/users/me/calendarList  - the calendars stored for the caller's account
//   POST {root}calendar/v3/calendars              - stores a new calendar and answers with it
// The caller's account is the bearer token (the sign-in stand-in hands out the account name as
// token). Runs and tests start it and set the system property "sked.calendar.root_url" to
// getRootUrl(), which the app's Calendar clients read.
package com.googleapis.calendar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public final class LocalCalendarServer {

    private static final String LIST_PATH = "/calendar/v3/users/me/calendarList";
    private static final String INSERT_PATH = "/calendar/v3/calendars";

    private final HttpServer server;
    /** Calendars by account, in the order they were stored. */
    private final Map<String, List<JsonObject>> calendars = new LinkedHashMap<>();

    private LocalCalendarServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static LocalCalendarServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        LocalCalendarServer local = new LocalCalendarServer(http);
        http.createContext("/", local::handle);
        http.start();
        return local;
    }

    /** The root URL to give the Calendar client, e.g. "http://127.0.0.1:43210/". */
    public String getRootUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Stores a calendar for an account, as one made elsewhere (e.g. on the web) would be. */
    public synchronized JsonObject addCalendar(String account, String summary) {
        JsonObject calendar = new JsonObject();
        calendar.addProperty("summary", summary);
        return store(account, calendar);
    }

    /** The calendars stored for an account. */
    public synchronized List<JsonObject> getCalendars(String account) {
        List<JsonObject> list = calendars.get(account);
        return list == null ? new ArrayList<JsonObject>() : new ArrayList<>(list);
    }

    private JsonObject store(String account, JsonObject calendar) {
        calendar.addProperty("kind", "calendar#calendar");
        calendar.addProperty("id", UUID.randomUUID().toString().replace("-", "") + "@group.calendar.google.com");
        calendar.addProperty("etag", "\"" + System.currentTimeMillis() + "\"");
        List<JsonObject> list = calendars.get(account);
        if (list == null) {
            list = new ArrayList<>();
            calendars.put(account, list);
        }
        list.add(calendar);
        return calendar;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            // Any bearer text is taken as the account without a check, so two clients sending the
            // same text share one set of calendars; the real service answers 401 to a token it did
            // not issue.
            if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) {
                error(exchange, 401, "Login Required");
                return;
            }
            String account = auth.substring(7).trim();
            String method = exchange.getRequestMethod();
            if ("GET".equals(method) && LIST_PATH.equals(path)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("kind", "calendar#calendarList");
                JsonArray items = new JsonArray();
                // All of the account's calendars come back in one answer with no paging token,
                // each marked as owned by the caller; the real list pages its results and gives
                // each calendar's own access role.
                for (JsonObject calendar : getCalendars(account)) {
                    JsonObject entry = calendar.deepCopy();
                    entry.addProperty("kind", "calendar#calendarListEntry");
                    entry.addProperty("accessRole", "owner");
                    items.add(entry);
                }
                answer.add("items", items);
                reply(exchange, 200, answer);
            } else if ("POST".equals(method) && INSERT_PATH.equals(path)) {
                JsonObject body;
                InputStream in = exchange.getRequestBody();
                // The client library sends request bodies gzip-compressed.
                if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                    in = new GZIPInputStream(in);
                }
                try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    body = JsonParser.parseReader(reader).getAsJsonObject();
                } catch (RuntimeException e) {
                    error(exchange, 400, "Parse Error");
                    return;
                }
                if (!body.has("summary")) {
                    error(exchange, 400, "Missing summary.");
                    return;
                }
                JsonObject created;
                synchronized (this) {
                    created = store(account, body);
                }
                reply(exchange, 200, created);
            } else {
                // Every other call gets 404 here, such as reading, updating or deleting one
                // calendar, though the real API serves these.
                error(exchange, 404, "Not Found");
            }
        } finally {
            exchange.close();
        }
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        reply(exchange, code, answer);
    }

    private static void reply(HttpExchange exchange, int code, JsonObject json) throws IOException {
        byte[] bytes = new Gson().toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
