/*
 * Stand-in for the Google Drive v3 REST API, for tests of google.DriveService (Google's service can't be
 * reached here). It serves only the calls DriveService makes, with the files kept in memory:
 *   POST   /drive/v3/files                          files.create, metadata only (a folder)
 *   POST   /upload/drive/v3/files?uploadType=multipart   files.create, metadata + content
 *   PATCH  /[upload/]drive/v3/files/{id}            files.update, metadata [+ content] (also sent as POST with
 *                                                   X-HTTP-Method-Override, as the client does over HttpURLConnection)
 *   GET    /drive/v3/files/{id}?alt=media           files.get, the content
 *   GET    /drive/v3/files?q=...                    files.list: "'<id>' in parents" or "mimeType = '<type>'"
 *   DELETE /drive/v3/files/{id}                     files.delete
 * No authentication is checked. Run: java stubs/server/DriveStandIn.java [port]   (default 8091), then build the
 * Drive client with setRootUrl("http://localhost:<port>/").
 */

package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class DriveStandIn {

    private static final class DriveFile {
        String name = "", mimeType = "application/octet-stream", parent = "";
        byte[] content = new byte[0];
    }

    private final Map<String, DriveFile> files = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger();

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("Drive stand-in on port " + server.getAddress().getPort());
    }

    /** Starts a stand-in on the loopback address; port 0 takes a free port. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        DriveStandIn drive = new DriveStandIn();
        server.createContext("/", exchange -> {
            try {
                drive.handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, error(500, String.valueOf(e)));
            }
        });
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String id = path.matches(".*/files/[^/]+") ? path.substring(path.lastIndexOf('/') + 1) : null;
        if (id == null && method.equals("POST")) {
            DriveFile file = new DriveFile();
            // File ids here are "file1", "file2" and so on, counted from 1 in creation order,
            // unlike the opaque ids Drive assigns.
            String newId = "file" + nextId.incrementAndGet();
            files.put(newId, file);
            write(file, exchange, query);
            send(exchange, 200, json(newId, file));
        } else if (id == null && method.equals("GET")) {
            send(exchange, 200, list(param(query, "q")));
        } else if (!files.containsKey(id)) {
            send(exchange, 404, error(404, "File not found: " + id));
        } else if (method.equals("GET")) {
            // The content is sent whether or not the query holds alt=media, while Drive answers a
            // get without it with the file's metadata.
            send(exchange, 200, files.get(id).content);
        } else if (method.equals("DELETE")) {
            files.remove(id);
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        } else {
            write(files.get(id), exchange, query);
            send(exchange, 200, json(id, files.get(id)));
        }
    }

    /** Applies the request's metadata and content to the file. */
    private static void write(DriveFile file, HttpExchange exchange, String query) throws IOException {
        InputStream input = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            input = new GZIPInputStream(input);
        }
        String body = new String(input.readAllBytes(), StandardCharsets.ISO_8859_1);
        String metadata = body;
        // Any upload other than multipart, such as uploadType=media, has its whole body read as
        // metadata and leaves the content as it was, whereas Drive takes a media upload's body as
        // the content.
        if ("multipart".equals(param(query, "uploadType"))) {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String[] parts = body.split(Pattern.quote("--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")));
            metadata = partBody(parts[1]);
            file.content = partBody(parts[2]).getBytes(StandardCharsets.ISO_8859_1);
        }
        metadata = new String(metadata.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        file.name = field(metadata, "name", file.name);
        file.mimeType = field(metadata, "mimeType", file.mimeType);
        Matcher parents = Pattern.compile("\"parents\"\\s*:\\s*\\[\\s*\"([^\"]*)\"").matcher(metadata);
        if (parents.find()) {
            file.parent = parents.group(1);
        }
    }

    private String list(String q) {
        Matcher parent = Pattern.compile("'([^']*)' in parents").matcher(q == null ? "" : q);
        Matcher type = Pattern.compile("mimeType\\s*=\\s*'([^']*)'").matcher(q == null ? "" : q);
        String inParent = parent.find() ? parent.group(1) : null;
        String ofType = type.find() ? type.group(1) : null;
        List<String> found = new ArrayList<>();
        files.forEach((id, file) -> {
            // Query terms other than these two clauses are ignored, and all matches come in one
            // response with no nextPageToken, unlike Drive, which pages its results.
            if ((inParent == null || inParent.equals(file.parent)) && (ofType == null || ofType.equals(file.mimeType))) {
                found.add(json(id, file));
            }
        });
        return "{\"files\":[" + String.join(",", found) + "]}";
    }

    private static String partBody(String part) {
        String body = part.substring(part.indexOf("\r\n\r\n") + 4);
        return body.endsWith("\r\n") ? body.substring(0, body.length() - 2) : body;
    }

    private static String field(String json, String name, String fallback) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return matcher.find() ? matcher.group(1).replaceAll("\\\\(.)", "$1") : fallback;
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static String json(String id, DriveFile file) {
        // These four fields are returned whatever the request's fields parameter asks for, unlike
        // Drive, which returns the fields it names.
        return "{\"kind\":\"drive#file\",\"id\":\"" + id + "\",\"name\":\"" + escape(file.name)
                + "\",\"mimeType\":\"" + escape(file.mimeType) + "\"}";
    }

    private static String error(int code, String message) {
        return "{\"error\":{\"code\":" + code + ",\"message\":\"" + escape(message) + "\"}}";
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(exchange, code, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
