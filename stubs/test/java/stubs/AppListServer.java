/*
 * Stand-in for the app-list server that the start and exit screens ask, which can't be had: a JDK
 * HTTP server on a free loopback port. GET /splash/<app id> and /exit/<app id> answer the apps of
 * that screen from a data file (screen|name|link|icon colour a line) in the shape that
 * AppListJSONParser reads, with status false when the file lists none; GET /icon/<rrggbb>.png
 * serves a solid icon of that colour; POST /token/<app id> records the token sent and answers its
 * status. The start (Launch) and the tests start it; nothing leaves this machine.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class AppListServer {

    public static final Path APPS = Paths.get("stubs/test/apps.txt");

    private final HttpServer server;
    private final Path data;
    public final List<String> tokens = new CopyOnWriteArrayList<>();

    public AppListServer(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        try {
            if (path.length == 3 && (path[1].equals("splash") || path[1].equals("exit"))) {
                send(exchange, "application/json", apps(path[1]).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.length == 3 && path[1].equals("icon")) {
                BufferedImage icon = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
                Color color = new Color(Integer.parseInt(path[2].replace(".png", ""), 16));
                for (int y = 0; y < 48; y++) {
                    for (int x = 0; x < 48; x++) {
                        icon.setRGB(x, y, color.getRGB());
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(icon, "png", png);
                send(exchange, "image/png", png.toByteArray());
            } else if (path.length == 3 && path[1].equals("token") && exchange.getRequestMethod().equals("POST")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                tokens.add(new JSONObject(body).getString("token"));
                send(exchange, "application/json", new JSONObject().put("status", true).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private JSONObject apps(String screen) throws Exception {
        JSONArray apps = new JSONArray();
        for (String line : Files.readAllLines(data)) {
            String[] app = line.split("\\|");
            if (!line.startsWith("#") && app.length == 4 && app[0].equals(screen)) {
                apps.put(new JSONObject().put("application_name", app[1]).put("application_link", app[2])
                        .put("icon_link", url() + "icon/" + app[3] + ".png"));
            }
        }
        return new JSONObject().put("status", apps.length() > 0).put("privacy_link", url() + "privacy")
                .put("ac_link", url() + "account").put("data", apps);
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
