/* Stand-in for the app's web backend (not to be had here): a small HTTPS server on this machine
 * that answers both of the app's hosts by page name from one in-memory store keyed by device_id.
 * The app reaches it through the JVM's https.proxyHost/https.proxyPort settings: a tunnel that
 * takes the CONNECT request and passes the bytes on. Its certificate, made by keytool for the
 * two hosts, is trusted by the JVM's default HTTPS socket factory. */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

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
    /** When set, every page answers with this body instead, as a broken server page would. */
    public String brokenReply;
    private HttpsServer server;

    /** Starts on free ports of 127.0.0.1 and points the JVM's HTTPS proxy settings at its tunnel. */
    public Backend start() throws Exception {
        File store = File.createTempFile("backend", ".p12");
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "EC", "-alias", "backend", "-keystore", store.getPath(), "-storepass", "backend",
                "-dname", "CN=earnings.example", "-ext", "SAN=dns:earnings.example,dns:backend.example")
                .inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "backend".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "backend".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
        ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                Socket client = proxy.accept();
                daemon(() -> tunnel(client));
            }
        });
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + proxy.getLocalPort());
        return this;
    }

    interface Job {
        void run() throws IOException;
    }

    static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (IOException ignored) {
                // the connection is gone
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /** Reads a CONNECT request up to its blank line, answers it, then joins the client to the server. */
    private void tunnel(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        for (int ends = 0, c; ends < 4 && (c = in.read()) != -1; ) {
            ends = c == '\r' || c == '\n' ? ends + 1 : 0;
        }
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        Socket target = new Socket("127.0.0.1", server.getAddress().getPort());
        daemon(() -> pipe(target, client));
        pipe(client, target);
    }

    static void pipe(Socket from, Socket to) throws IOException {
        try (from; to) {
            from.getInputStream().transferTo(to.getOutputStream());
        }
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
            if (brokenReply != null) {
                body = brokenReply;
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
