// Runtime replacement: maps the host names the app uses to stand-ins (system property fensano.hosts).
// Entries "host=value" or "host:port=value", comma separated; value "[scheme://]host[:port]".
package anywheresoftware.b4a.net;

import java.net.URI;

public final class HostMap {

    private HostMap() {
    }

    /** The mapped value for host (preferring an entry for host:port), or null. */
    private static String lookup(String host, int port) {
        String spec = System.getProperty("fensano.hosts", "");
        if (host == null || spec.isEmpty()) {
            return null;
        }
        String plain = null;
        for (String entry : spec.split(",")) {
            int eq = entry.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = entry.substring(0, eq).trim();
            String value = entry.substring(eq + 1).trim();
            if (port >= 0 && key.equalsIgnoreCase(host + ":" + port)) {
                return value;
            }
            if (key.equalsIgnoreCase(host)) {
                plain = value;
            }
        }
        return plain;
    }

    private static String stripScheme(String value) {
        int i = value.indexOf("://");
        return i < 0 ? value : value.substring(i + 3);
    }

    private static String hostOf(String value) {
        String hp = stripScheme(value);
        int slash = hp.indexOf('/');
        if (slash >= 0) {
            hp = hp.substring(0, slash);
        }
        int colon = hp.lastIndexOf(':');
        return colon < 0 ? hp : hp.substring(0, colon);
    }

    private static int portOf(String value, int def) {
        String hp = stripScheme(value);
        int slash = hp.indexOf('/');
        if (slash >= 0) {
            hp = hp.substring(0, slash);
        }
        int colon = hp.lastIndexOf(':');
        return colon < 0 ? def : Integer.parseInt(hp.substring(colon + 1));
    }

    /** Host to connect to for a socket/FTP/SMTP client that names host:port. */
    public static String host(String host, int port) {
        String v = lookup(host, port);
        return v == null ? host : hostOf(v);
    }

    /** Host to connect to (no port known). */
    public static String host(String host) {
        return host(host, -1);
    }

    /** Port to connect to for host:port. */
    public static int port(String host, int port) {
        String v = lookup(host, port);
        return v == null ? port : portOf(v, port);
    }

    /** Rewrites scheme://host[:port] of a URL whose host is mapped; other URLs are returned unchanged. */
    public static String url(String url) {
        URI u;
        try {
            u = new URI(url);
        } catch (Exception e) {
            return url;
        }
        String host = u.getHost();
        String scheme = u.getScheme();
        if (host == null || scheme == null) {
            return url;
        }
        int port = u.getPort();
        if (port < 0) {
            port = scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase("wss") ? 443 : 80;
        }
        String v = lookup(host, port);
        if (v == null) {
            return url;
        }
        String newScheme = v.contains("://") ? v.substring(0, v.indexOf("://")) : scheme;
        if (scheme.startsWith("ws") && newScheme.startsWith("http")) {
            newScheme = newScheme.equals("https") ? "wss" : "ws";
        }
        String hp = stripScheme(v);
        int slash = hp.indexOf('/');
        if (slash >= 0) {
            hp = hp.substring(0, slash);
        }
        if (hp.indexOf(':') < 0 && u.getPort() >= 0) {
            hp = hp + ":" + u.getPort();
        }
        String rest = u.getRawPath() == null ? "" : u.getRawPath();
        if (u.getRawQuery() != null) {
            rest += "?" + u.getRawQuery();
        }
        if (u.getRawFragment() != null) {
            rest += "#" + u.getRawFragment();
        }
        return newScheme + "://" + hp + rest;
    }
}
