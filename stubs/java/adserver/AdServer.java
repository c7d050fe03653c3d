package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's ad server, on 127.0.0.1: GET /ad/data answers the ad data it was
 * given; POST /ad/message and /game/message keep and print the body. Anything else is 404.
 */
public class AdServer {

    private final HttpServer server;
    private final String adData;
    private final List<String> received = new ArrayList<String>();

    private AdServer(int port, String adData) throws IOException {
        this.adData = adData;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /**
     * port 0 takes any free port.
     */
    public static AdServer start(int port, String adData) throws IOException {
        return new AdServer(port, adData);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * Each POST so far, as "path body".
     */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] reply = new byte[0];
        int status = 404;
        if ("GET".equals(method) && path.equals("/ad/data")) {
            reply = adData.getBytes(StandardCharsets.UTF_8);
            status = 200;
        } else if ("POST".equals(method) && (path.equals("/ad/message") || path.equals("/game/message"))) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("AdServer received " + path + " " + body);
            synchronized (received) {
                received.add(path + " " + body);
            }
            status = 200;
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    /**
     * Arguments: the port and the ad data file, e.g. 8080 stubs/ad_data.json.
     */
    public static void main(String[] args) throws IOException {
        AdServer server = start(Integer.parseInt(args[0]), new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
        System.out.println("AdServer on 127.0.0.1:" + server.port());
    }
}
