// Stand-in: the vendor's licence server (greg.php and the lszamlareg/ files) over HTTP on loopback. It refuses every
// registration, answers a card registration unpaid, keeps company data uploads, and serves the files it is given.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VendorServer {
    static final String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
    /** The answer to a registration fetch: the device has no registration, so no company gets a validity date. */
    static final String REFUSED = XML + "<regresp><ceg><progtip>FENSANO</progtip>"
            + "<result>A licenckiszolgáló nem talált érvényes regisztrációt.</result></ceg></regresp>";
    private static final Map<String, byte[]> files = new HashMap<>();
    private static final List<String> requests = new ArrayList<>();

    private VendorServer() {
    }

    /** Starts on an ephemeral loopback port serving the files of dir; returns the port. */
    static int start(Path dir) throws Exception {
        try (var s = Files.list(dir)) {
            for (Path p : (Iterable<Path>) s::iterator) give(p.getFileName().toString(), Files.readAllBytes(p));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fensano/greg.php", VendorServer::greg);
        server.createContext("/lszamlareg/", VendorServer::file);
        server.start();
        return server.getAddress().getPort();
    }

    /** Serves data as lszamlareg/name (the version file, an APK). */
    public static synchronized void give(String name, byte[] data) {
        files.put(name, data);
    }

    /** The requests so far: each post to greg.php decoded ("function=value&..."), each file fetched as "GET name". */
    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private static void greg(HttpExchange ex) {
        Map<String, String> f = new HashMap<>();
        String answer;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String kv : body.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) f.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
            synchronized (VendorServer.class) {
                requests.add(URLDecoder.decode(body, StandardCharsets.UTF_8));
            }
            if (f.containsKey("uuid")) answer = REFUSED;
            else if (f.containsKey("reg")) answer = "A regisztrációs kérelmet a licenckiszolgáló elutasította.";
            else if (f.containsKey("regcard") || f.containsKey("storeonly"))
                answer = XML + "<regcardresp><resp>UNPAID</resp></regcardresp>";
            else if (f.containsKey("regfriss")) answer = "feldolgozva";
            else answer = "ismeretlen funkció";
            reply(ex, 200, answer.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            ex.close();
        }
    }

    private static void file(HttpExchange ex) {
        byte[] b;
        String name = ex.getRequestURI().getPath().substring("/lszamlareg/".length());
        synchronized (VendorServer.class) {
            requests.add("GET " + name);
            b = files.get(name);
        }
        try {
            if (b == null) reply(ex, 404, "Not Found".getBytes(StandardCharsets.UTF_8));
            else reply(ex, 200, b);
        } catch (Exception e) {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int code, byte[] b) throws Exception {
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }
}
