package standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad server that AdsLoader and Tracker call (adsnetwork.example). It listens on
 * 127.0.0.1 and is set as the JVM's HTTP proxy, so the code's own URLs reach it unchanged.
 * display_ads answers places "7" and "4" from an inventory file (place, name, package_name, icon),
 * leaving out the asking package; download_app records the install of package_name and answers its
 * store address; referal_downloads records from_package_name -> to_package_name and answers how
 * many times that pair was recorded; any other path (the icons) answers a PNG of one filled circle
 * in a colour computed from its address.
 */
public class AdServerStandIn {
    public static final List<String> installs = Collections.synchronizedList(new ArrayList<String>());
    public static final List<String> referrals = Collections.synchronizedList(new ArrayList<String>());
    private static List<String[]> inventory;
    private static HttpServer server;

    public static void start(File inventoryFile) throws IOException {
        inventory = new ArrayList<>();
        List<String> lines = Files.readAllLines(inventoryFile.toPath());
        for (String line : lines.subList(1, lines.size())) {
            inventory.add(line.split("\t"));
        }
        installs.clear();
        referrals.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    answer(exchange);
                }
            });
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
        }
        byte[] reply;
        String type = "text/plain; charset=UTF-8";
        if (path.endsWith("/display_ads")) {
            reply = places(form.get("package_name")).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=UTF-8";
        } else if (path.endsWith("/download_app")) {
            installs.add(form.get("package_name"));
            reply = ("https://play.google.com/store/apps/details?id=" + form.get("package_name")).getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/referal_downloads")) {
            String referral = form.get("from_package_name") + " -> " + form.get("to_package_name");
            referrals.add(referral);
            reply = String.valueOf(Collections.frequency(referrals, referral)).getBytes(StandardCharsets.UTF_8);
        } else {
            BufferedImage icon = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
            Graphics2D shape = icon.createGraphics();
            shape.setColor(new Color(exchange.getRequestURI().toString().hashCode()));
            shape.fillOval(0, 0, 48, 48);
            shape.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(icon, "png", png);
            reply = png.toByteArray();
            type = "image/png";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    private static String places(String askingPackage) {
        try {
            JSONArray places = new JSONArray();
            for (String place : new String[]{"7", "4"}) {
                JSONArray ads = new JSONArray();
                for (String[] ad : inventory) {
                    if (ad[0].equals(place) && !ad[2].equals(askingPackage)) {
                        ads.put(new JSONObject().put("name", ad[1]).put("package_name", ad[2]).put("icon", ad[3]));
                    }
                }
                places.put(new JSONObject().put("id", place).put("ads", ads));
            }
            return new JSONObject().put("places", places).toString();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
