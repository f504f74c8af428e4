// Stand-in for the app's ad service, not compiled into the app: a small HTTP server on loopback, JDK only.
// POST getalladswithadid.php answers, for the posted packagename, the ads that the configuration file gives it
// (Java properties, "<package>.<key>=<value>", see ../ads.properties); POST updatedownloadcount.php counts installs.
// Run: java stubs/service/adservice/AdService.java stubs/service/ads.properties 8080
package adservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves ad answers on loopback from a properties file and counts install reports for each
 * package. The constructor loads the file, binds the server and starts it, so a running instance
 * already holds every ad it will serve. Each request goes to handle, which reads the packagename
 * field from the form body and then picks the answer by the end of the path. The properties are
 * only read after loading, while install counts sit in a concurrent map that handler calls share.
 */
public class AdService {

    private static final String SCREEN_ACTIVE = "is_ad_screen_active";

    private final Properties ads = new Properties();
    /**
     * merge on this map adds each report for a key without losing concurrent increments.
     */
    private final Map<String, Integer> installs = new ConcurrentHashMap<>();
    private final HttpServer server;

    public AdService(String configFile, int port) throws IOException {
        try (Reader in = new FileReader(configFile, StandardCharsets.UTF_8)) {
            ads.load(in);
        }
        // Port 0 lets the system pick a free port, which port() then reports; a backlog of 0
        // leaves the queue length to the system.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AdService service = new AdService(args[0], Integer.parseInt(args[1]));
        System.out.println("ad service on http://127.0.0.1:" + service.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int installs(String packageName) {
        return installs.getOrDefault(packageName, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The body is read before the path is checked; a body without packagename gives "", whose
        // keys would have to start with ".".
        String packageName = packageName(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer;
        if (path.endsWith("/getalladswithadid.php")) {
            answer = adsFor(packageName);
        } else if (path.endsWith("/updatedownloadcount.php")) {
            // The first report of a package stores 1, and each later one adds 1.
            int count = installs.merge(packageName, 1, Integer::sum);
            System.out.println("installs of " + packageName + ": " + count);
            answer = "{\"success\":1}";
        } else {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Only the first packagename pair counts; its value is URL-decoded, its name is matched as
     * sent.
     */
    private static String packageName(String form) {
        for (String pair : form.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2 && nameValue[0].equals("packagename")) {
                return URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private String adsFor(String packageName) {
        // For com.a with keys com.a.is_ad_screen_active=1, com.a.banner=x, com.a.sub.k=y and
        // com.ab.banner=z, the answer is
        // {"success":1,"is_ad_screen_active":"1","ad_data":{"banner":"x"}}.
        String prefix = packageName + ".";
        String screenActive = ads.getProperty(prefix + SCREEN_ACTIVE);
        if (screenActive == null) {
            return "{\"success\":0}";
        }
        StringBuilder data = new StringBuilder();
        for (String key : new TreeSet<>(ads.stringPropertyNames())) {
            // Math.min keeps substring in range for keys shorter than the prefix; the TreeSet
            // orders ad_data by key.
            String name = key.substring(Math.min(prefix.length(), key.length()));
            if (key.startsWith(prefix) && !name.contains(".") && !name.equals(SCREEN_ACTIVE)) {
                data.append(data.length() == 0 ? "" : ",").append(quote(name)).append(':').append(quote(ads.getProperty(key)));
            }
        }
        return "{\"success\":1,\"" + SCREEN_ACTIVE + "\":" + quote(screenActive) + ",\"ad_data\":{" + data + "}}";
    }

    private static String quote(String text) {
        // Backslashes are escaped first so the backslashes added before quotes are not doubled.
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
