// Stand-ins: starts, on loopback, the servers that stand for the hosts the app names, and points the runtime's
// host setting (system property fensano.hosts, read by anywheresoftware.b4a.net.HostMap) at them.
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StandIns {
    private static final Map<String, String> hosts = new LinkedHashMap<>();
    private static boolean started;

    private StandIns() {
    }

    /** Starts every stand-in once and sets fensano.hosts. */
    public static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        String nav = "http://127.0.0.1:" + NavStandIn.start(java.nio.file.Paths.get("stubs/standin/nav.txt"));
        map("api-test.onlineszamla.nav.gov.hu", nav);
        map("api.onlineszamla.nav.gov.hu", nav);
        PcProgram.start();
        map(EscPosPrinter.ADDRESS, "127.0.0.1:" + EscPosPrinter.start());
        map(SmtpServer.HOST, "127.0.0.1:" + SmtpServer.start());
        java.nio.file.Path vendor = java.nio.file.Paths.get("stubs/standin/vendor");
        String web = "http://127.0.0.1:" + VendorServer.start(vendor);
        map("www.vendor.example", web);
        map("www.invoicehost.example", web);
        map("updates.example", web);
        String ftp = "127.0.0.1:" + VendorFtp.start(vendor.resolve("fensano.pdf"));
        map("www.vendor.example:21", ftp);
        map("ftp.example", ftp);
        publish();
    }

    /** Maps a host the app names (or host:port) to a stand-in, e.g. map("www.vendor.example", "http://127.0.0.1:8081"). */
    static synchronized void map(String host, String target) {
        hosts.put(host, target);
        publish();
    }

    private static void publish() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : hosts.entrySet()) {
            if (sb.length() > 0) sb.append(',');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        System.setProperty("fensano.hosts", sb.toString());
    }
}
