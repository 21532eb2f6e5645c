/* Stand-in for the app's web backend (not to be had here): a small HTTP server on this machine
 * that answers both of the app's hosts by page name from one in-memory store keyed by device_id.
 * The app reaches it through the JVM's http.proxyHost/http.proxyPort settings. */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend {
    public static class Device {
        public String version, name, mobile, refCode;
        public BigDecimal primary = BigDecimal.ZERO, secondary = BigDecimal.ZERO;
        public final List<String> credits = new ArrayList<>();
    }

    static final Map<String, String> PRIMARY_RATES = Map.of("BANNER", "0.5", "FULLSCREEN", "1", "VIDEO", "2");
    static final Map<String, String> SECONDARY_RATES = Map.of("BANNER", "0.1", "FULLSCREEN", "0.2", "VIDEO", "0.5", "VIEW", "0.05");

    public final Map<String, Device> devices = new HashMap<>();
    /** The newest app version; a device asking about an older one is told to update. */
    public String latestVersion = "4.0";
    private HttpServer server;

    /** Starts on a free port of 127.0.0.1 and points the JVM's HTTP proxy settings at it. */
    public Backend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        return this;
    }

    public synchronized Device device(String id) {
        return devices.computeIfAbsent(id, k -> {
            Device d = new Device();
            d.refCode = "MP" + (1000 + devices.size());
            return d;
        });
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String page = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String body;
        String type = "text/plain";
        synchronized (this) {
            Device d = device(q.getOrDefault("device_id", ""));
            switch (page) {
                case "insertDeviceId.php":
                    d.version = q.get("version");
                    body = "ok";
                    break;
                case "getUserData.php":
                    body = amount("sec".equals(q.get("type")) ? d.secondary : d.primary);
                    break;
                case "getUserRefCode.php":
                    body = d.refCode;
                    break;
                case "addclicks.php":
                case "addclicks2.php":
                    boolean sec = page.equals("addclicks2.php");
                    String rate = (sec ? SECONDARY_RATES : PRIMARY_RATES).get(q.get("ad_type"));
                    if (rate == null) {
                        body = "unknown ad_type";
                        break;
                    }
                    if (sec) {
                        d.secondary = d.secondary.add(new BigDecimal(rate));
                    } else {
                        d.primary = d.primary.add(new BigDecimal(rate));
                    }
                    d.credits.add((sec ? "secondary " : "primary ") + q.get("ad_type") + " +" + rate);
                    body = "ok";
                    break;
                case "checkUpdate.php":
                    body = compareVersions(latestVersion, q.getOrDefault("version", "0")) > 0
                            ? "Version " + latestVersion + " is out: please update the app." : "latest version";
                    break;
                case "updateProfileJson.php":
                    d.name = q.get("name");
                    d.mobile = q.get("mobile");
                    body = "{\"status\":\"ok\"}";
                    type = "application/json";
                    break;
                default:
                    body = "<html><body><h1>" + page.replace(".php", "") + "</h1><p>Name: " + d.name
                            + "</p><p>Balance: " + amount(d.primary) + "</p><p>Secondary balance: "
                            + amount(d.secondary) + "</p><ul><li>" + String.join("</li><li>", d.credits)
                            + "</li></ul></body></html>";
                    type = "text/html";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String amount(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
