/*
 * Replacement for the app's REST backend and for the Google Maps web services it calls, which
 * can't be had here: a small plain-Java server (JDK HttpServer, Gson) on this machine. It loads
 * its seed data from stubs/resources/backend/*.json, keeps what the calls change (users,
 * favourites, orders) while it runs, and serves every image as a plain placeholder.
 * Replies follow the backend's shape: {"commandResult":{"success":"1","message":...,"data":...}}.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class Backend {

    public static final int PORT = 8089;
    static final String[] COLLECTIONS = {"cities", "banners", "facilities", "routes", "categories", "places", "users",
            "restaurants", "favourites", "orders", "coupons"};

    final Map<String, Function<Map<String, String>, String>> calls = new HashMap<>();
    /** The collections of the seed data as they stand now, changed by the calls. */
    public final Map<String, JsonArray> data = new HashMap<>();
    /** The text of every SMS the backend would have sent, newest last. */
    public final List<String> sms = new ArrayList<>();
    HttpServer server;

    public Backend() {
        reset();
        Masters.register(this);
        Places.register(this);
        Users.register(this);
        Restaurants.register(this);
        Orders.register(this);
    }

    /**
     * Starts a backend on 127.0.0.1 at the port. There is one a JVM: a new one takes the port
     * from one that code of another class loader (a Robolectric sandbox) started.
     */
    public static Backend start(int port) throws Exception {
        Object running = System.getProperties().get(Backend.class.getName());
        if (running != null) ((HttpServer) running).stop(0);
        Backend backend = new Backend();
        backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend.server.createContext("/", backend::serve);
        backend.server.start();
        System.getProperties().put(Backend.class.getName(), backend.server);
        return backend;
    }

    /** Whether this backend is the one serving in this JVM. */
    public boolean running() {
        return System.getProperties().get(Backend.class.getName()) == server;
    }

    public void stop() {
        server.stop(0);
        System.getProperties().remove(Backend.class.getName());
    }

    /** Forgets every change and takes the seed data again. */
    public synchronized void reset() {
        data.clear();
        sms.clear();
        for (String name : COLLECTIONS)
            data.put(name, JsonParser.parseReader(new InputStreamReader(
                    Backend.class.getResourceAsStream("/backend/" + name + ".json"), StandardCharsets.UTF_8)).getAsJsonArray());
    }

    void on(String path, Function<Map<String, String>, String> call) {
        calls.put(path, call);
    }

    /** The first element of the collection whose field has the value, or null. */
    public JsonObject find(String collection, String field, String value) {
        for (JsonElement e : data.get(collection))
            if (value != null && value.equals(string(e.getAsJsonObject(), field)))
                return e.getAsJsonObject();
        return null;
    }

    static String string(JsonObject object, String field) {
        JsonElement e = object.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String ok(JsonElement data) {
        JsonObject result = new JsonObject();
        result.addProperty("success", "1");
        result.addProperty("message", "Success");
        result.add("data", data);
        JsonObject reply = new JsonObject();
        reply.add("commandResult", result);
        return reply.toString();
    }

    static String fail(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("success", "0");
        result.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("commandResult", result);
        reply.addProperty("message", message);
        return reply.toString();
    }

    /** Great-circle distance in kilometres. */
    public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Records the text of an SMS; a run reads it from the file named by -Dbackend.sms. */
    synchronized void sendSms(String mobile, String text) {
        sms.add(text);
        try (FileWriter out = new FileWriter(System.getProperty("backend.sms", "target/backend-sms.txt"), true)) {
            out.write(mobile + ": " + text + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            String type = "application/json";
            int status = 200;
            if (path.startsWith("/images/") || path.endsWith("/place/photo")) {
                body = placeholder(path + exchange.getRequestURI().getQuery());
                type = "image/png";
            } else {
                Map<String, String> params = new LinkedHashMap<>();
                parse(exchange.getRequestURI().getRawQuery(), params);
                parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
                Function<Map<String, String>, String> call = calls.get(path);
                String reply;
                if (call == null) {
                    status = 404;
                    reply = fail("No such call: " + path);
                } else {
                    synchronized (this) {
                        reply = call.apply(params);
                    }
                }
                body = reply.getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().add("Content-Type", type);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** A 64 x 64 PNG of one solid colour, which tells images of different paths apart. */
    static byte[] placeholder(String key) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((key.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++)
            for (int y = 0; y < 64; y++)
                image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("Backend replacement on http://127.0.0.1:" + port + "/");
    }
}
