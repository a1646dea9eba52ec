// Stand-in for the maker's promo-list server (not reachable here). Serves GET /splash/<id> and
// GET /exit/<id> as JSON {"data":[{"name","link","icon"}]} from the data files splash.json and
// exit.json in its data folder stubs/promo, and the icons under /icons/<file>. "{base}" in a data
// file becomes this server's own address, so icon URLs point back at it. Any <id> gets the same list.
package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PromoServer {

    private static HttpServer server;
    private static File dataDir;

    /** Starts on the loopback address; port 0 picks a free port. Returns the port in use. */
    public static synchronized int start(int port) throws IOException {
        stop();
        dataDir = new File("stubs/promo");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new Handler());
        server.start();
        return server.getAddress().getPort();
    }

    /** Base address of the running server, e.g. http://127.0.0.1:8089/ */
    public static synchronized String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String[] parts = exchange.getRequestURI().getPath().replaceAll("^/+", "").split("/");
            try {
                if (!"GET".equals(exchange.getRequestMethod()) || parts.length != 2) {
                    send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else if ("splash".equals(parts[0]) || "exit".equals(parts[0])) {
                    String json = new String(Files.readAllBytes(new File(dataDir, parts[0] + ".json").toPath()), StandardCharsets.UTF_8);
                    String host = exchange.getRequestHeaders().getFirst("Host");
                    if (host == null) {
                        host = exchange.getLocalAddress().getAddress().getHostAddress() + ":" + exchange.getLocalAddress().getPort();
                    }
                    json = json.replace("{base}", "http://" + host + "/");
                    send(exchange, HttpURLConnection.HTTP_OK, "application/json", json.getBytes(StandardCharsets.UTF_8));
                } else if ("icons".equals(parts[0]) && parts[1].matches("[A-Za-z0-9_.-]+\\.png")) {
                    File icon = new File(new File(dataDir, "icons"), parts[1]);
                    if (icon.isFile()) {
                        send(exchange, HttpURLConnection.HTTP_OK, "image/png", Files.readAllBytes(icon.toPath()));
                    } else {
                        send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    }
                } else {
                    send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                send(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
            }
        }

        private void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(code, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }
}
