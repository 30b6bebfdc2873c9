package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the cross-promotion ad server (an ad service, not rebuilt here): a small HTTP
 * server on loopback. It answers v1/ads with the campaigns of a JSON file (500 when the file
 * can't be read), serves the creative images of a folder under creatives/, and takes every
 * other request as a report, printed with its parameters and kept in reports.
 */
public class AdServer {
    public final BlockingQueue<Report> reports = new LinkedBlockingQueue<Report>();
    private final HttpServer server;

    public AdServer(int port, final Path campaigns, final Path creatives) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String location = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> params = readForm(exchange);
            if (location.equals("v1/ads")) {
                System.out.println("ad server: campaigns asked for " + params);
                answer(exchange, campaigns, 500);
            } else if (location.startsWith("creatives/")) {
                answer(exchange, creatives.resolve(location.substring("creatives/".length())), 404);
            } else {
                Report report = new Report(location, params);
                System.out.println("ad server: report " + report);
                reports.add(report);
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
    }

    /**
     * The address the "gameops.adServer" setting points at.
     */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                String[] nameValue = pair.split("=", 2);
                params.put(URLDecoder.decode(nameValue[0], "UTF-8"),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static void answer(HttpExchange exchange, Path file, int failureStatus) throws IOException {
        byte[] body;
        try {
            body = Files.readAllBytes(file);
        } catch (IOException e) {
            exchange.sendResponseHeaders(failureStatus, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static class Report {
        public final String location;
        public final Map<String, String> params;

        Report(String location, Map<String, String> params) {
            this.location = location;
            this.params = params;
        }

        @Override
        public String toString() {
            return location + " " + params;
        }
    }
}
