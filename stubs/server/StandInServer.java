/*
 * Stand-in for the app's own server (backups, licences, the move to the new app), which can't be had.
 * A plain JDK HttpServer keeping everything in memory. Requests are POSTs of flat JSON objects of strings;
 * answers are JSON objects with "ok" and "message" and the fields named below.
 *   DE4, for the users it was started with (email:password):
 *     de4/search_user {email, password, service}   found (service "1" = Google: the e-mail alone), date_start, date_end
 *     de4/database?email=&date_start=&date_end=     body: the database, kept per e-mail (field databases)
 *   Backups, kept per e-mail:
 *     backups/search_user {email} -> exists         backups/insert_user {email}
 *     backups/upload?email=  body: the file -> id    backups/list {email} -> backups [{id, name, date}]
 *     backups/public_url {email, file} -> url       GET files/<email>/<file>: the file at its public URL
 *     backups/delete_all {email}
 *   Licences: license/validate and license/insert always refuse (validate: ok false, message "" = not found).
 * Run: java stubs/server/StandInServer.java [port] [email:password ...]   (port 8080 by default, loopback), then
 * point the app at it with the setting "server_url" = "http://localhost:<port>/" (its default is port 8080).
 * Tests start it in-process: StandInServer.start(0, "a@b.c:secret"), url(), stop().
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    private static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private record Backup(String id, String date, byte[] data) {
        String name() {
            return id + ".sqlite";
        }
    }

    /** The databases sent to DE4, by e-mail. */
    public final Map<String, byte[]> databases = new ConcurrentHashMap<>();
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, List<Backup>> backups = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        StandInServer standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? java.util.Arrays.copyOfRange(args, 1, args.length) : new String[0]);
        System.out.println("Stand-in server at " + standIn.url());
    }

    /** Starts it on the loopback address (port 0: a free port) with the DE4 users given as email:password. */
    public static StandInServer start(int port, String... users) throws IOException {
        StandInServer standIn = new StandInServer();
        for (String user : users)
            standIn.users.put(user.substring(0, user.indexOf(':')), user.substring(user.indexOf(':') + 1));
        standIn.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        standIn.server.createContext("/", exchange -> {
            try {
                standIn.handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, answer(false, String.valueOf(e), ""));
            }
        });
        standIn.server.start();
        return standIn;
    }

    /** Its base URL, the value for the app's "server_url" setting. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> in = new HashMap<>();
        Matcher field = FIELD.matcher(new String(body, StandardCharsets.UTF_8));
        while (field.find())
            in.put(field.group(1), field.group(2).replaceAll("\\\\(.)", "$1"));
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&"))
            in.put(pair.substring(0, pair.indexOf('=')), decode(pair.substring(pair.indexOf('=') + 1)));
        String email = in.getOrDefault("email", "");
        List<Backup> files = backups.get(email);
        switch (path) {
            case "/de4/search_user" -> {
                String password = users.get(email);
                boolean found = password != null && ("1".equals(in.get("service")) || password.equals(in.get("password")));
                String today = found ? LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) : "0";
                send(exchange, 200, answer(true, found ? "" : "No new app account for " + email,
                        ",\"found\":" + found + ",\"date_start\":" + today + ",\"date_end\":" + today));
            }
            case "/de4/database" -> {
                databases.put(email, body);
                send(exchange, 200, answer(true, "", ""));
            }
            case "/backups/search_user" -> send(exchange, 200, answer(true, "", ",\"exists\":" + (files != null)));
            case "/backups/insert_user" -> {
                backups.putIfAbsent(email, new CopyOnWriteArrayList<>());
                send(exchange, 200, answer(true, "", ""));
            }
            case "/backups/upload" -> {
                if (files == null) {
                    send(exchange, 200, answer(false, "Unknown user " + email, ""));
                    return;
                }
                String id = "backup_" + nextId.getAndIncrement();
                files.add(new Backup(id, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")), body));
                send(exchange, 200, answer(true, "", ",\"id\":" + quote(id)));
            }
            case "/backups/list" -> {
                List<String> list = new ArrayList<>();
                for (Backup backup : files == null ? List.<Backup>of() : files)
                    list.add("{\"id\":" + quote(backup.id) + ",\"name\":" + quote(backup.name())
                            + ",\"date\":" + quote(backup.date) + "}");
                send(exchange, 200, answer(true, "", ",\"backups\":[" + String.join(",", list) + "]"));
            }
            case "/backups/public_url" -> {
                Backup backup = find(files, in.getOrDefault("file", ""));
                String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/"
                        + URLEncoder.encode(email, StandardCharsets.UTF_8) + "/" + in.get("file");
                send(exchange, 200, backup == null ? answer(false, "No backup " + in.get("file"), "")
                        : answer(true, "", ",\"url\":" + quote(url)));
            }
            case "/backups/delete_all" -> {
                if (files != null)
                    files.clear();
                send(exchange, 200, answer(true, "", ""));
            }
            case "/license/validate" -> send(exchange, 200, answer(false, "", ""));
            case "/license/insert" -> send(exchange, 200, answer(false, "The license was not registered.", ""));
            default -> {
                String[] parts = path.split("/");
                Backup backup = parts.length == 4 && parts[1].equals("files") ? find(backups.get(decode(parts[2])), parts[3]) : null;
                if (backup == null) {
                    send(exchange, 404, answer(false, "Not found: " + path, ""));
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, backup.data.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(backup.data);
                }
            }
        }
    }

    private static Backup find(List<Backup> files, String name) {
        for (Backup backup : files == null ? List.<Backup>of() : files)
            if (backup.name().equals(name))
                return backup;
        return null;
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String answer(boolean ok, String message, String fields) {
        return "{\"ok\":" + ok + ",\"message\":" + quote(message) + fields + "}";
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
