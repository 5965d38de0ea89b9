// Stand-in for the app's web service (stubs/server).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's web service (stubs/server): one small program on the JDK's HTTP server, no
 * dependencies. Serves the calls of app.net from its data file (version, more apps paged by Ot/Lt, quotes
 * by id/limit/offset, install registration, log record, IP lookup, more-app icons), wraps each reply as
 * the tasks unwrap it, and appends what the app submits (registrations, log records) to a records file.
 * Run: java stubs/server/stubserver/QuoteServer.java [port [data file [records file]]]
 */
public class QuoteServer {

    static final String HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<string xmlns=\"http://quote.example/webservice.asmx/\">";
    static final String NO_RECORD = "\"no record found\"";

    public static HttpServer start(int port, Path data, Path records) throws IOException {
        Map<String, List<String>> rows = new LinkedHashMap<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] kv = line.split("\t", 2);
            if (kv.length == 2 && !line.startsWith("#")) {
                rows.computeIfAbsent(kv[0], k -> new ArrayList<>()).add(kv[1]);
            }
        }
        Files.createDirectories(records.toAbsolutePath().getParent());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                serve(exchange, rows, records);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    static void serve(HttpExchange exchange, Map<String, List<String>> rows, Path records) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String reply;
        switch (path) {
            case "/GetVersionCode":
                reply = "[" + rows.get("version").get(0) + "]";
                break;
            case "/MoreApp":
                reply = page(rows.get("app"), q.get("Ot"), q.get("Lt"));
                break;
            case "/GetSubCategoryById":
                List<String> quotes = new ArrayList<>();
                for (String row : rows.get("quote")) {
                    if (row.contains("\"CategoryID\":" + q.get("id") + ",")) {
                        quotes.add(row);
                    }
                }
                reply = page(quotes, q.get("offset"), q.get("limit"));
                break;
            case "/UserDetail":
                record(records, "registration", q);
                reply = "insert successfull..";
                break;
            case "/AddLogRecordDetail":
                record(records, "log", q);
                reply = "log record saved";
                break;
            case "/GetIp":
                send(exchange, 200, "application/json", ("{\"status\":\"success\",\"query\":\""
                        + exchange.getRemoteAddress().getAddress().getHostAddress() + "\"}").getBytes(StandardCharsets.UTF_8));
                return;
            default:
                if (path.startsWith("/icons/")) {
                    BufferedImage icon = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                    int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
                    for (int i = 0; i < 96 * 96; i++) {
                        icon.setRGB(i % 96, i / 96, rgb);
                    }
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(icon, "png", png);
                    send(exchange, 200, "image/png", png.toByteArray());
                } else {
                    send(exchange, 404, "text/plain", "no such call".getBytes(StandardCharsets.UTF_8));
                }
                return;
        }
        send(exchange, 200, "text/xml; charset=utf-8", (HEAD + reply + "</string>").getBytes(StandardCharsets.UTF_8));
    }

    static String page(List<String> list, String offset, String limit) {
        int from = Math.min(Integer.parseInt(offset), list.size());
        int to = Math.min(from + Integer.parseInt(limit), list.size());
        return from == to ? NO_RECORD : "[" + String.join(",", list.subList(from, to)) + "]";
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        Matcher m = Pattern.compile("([^&=]+)=([^&]*)").matcher(raw == null ? "" : raw);
        while (m.find()) {
            q.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
        }
        return q;
    }

    static synchronized void record(Path records, String kind, Map<String, String> q) throws IOException {
        Files.write(records, (kind + "\t" + q + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.txt");
        Path records = Paths.get(args.length > 2 ? args[2] : "target/stand-ins/records.txt");
        start(port, data, records);
        System.out.println("stand-in web service on http://127.0.0.1:" + port + "/, records in " + records);
    }
}
