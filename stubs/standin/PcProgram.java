// Stand-in for the PC program that adatfriss syncs with: announces its name on UDP 51041, speaks the length-prefixed
// B4XSerializator _mymessage traffic over TCP (the phone's 51042 maps to it) and over WebSocket, answers a QUERY with
// the master data it is given and keeps the invoices (szfej, sztet, nav rows) it receives.
package standin;

import anywheresoftware.b4a.randomaccessfile.B4XSerializator;

import com.fensano.main;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;

public final class PcProgram {
    private static final B4XSerializator ser = new B4XSerializator();
    private static final Map<String, List<Map<String, String>>> given = new LinkedHashMap<>();
    private static final Map<String, String> limits = new LinkedHashMap<>();
    private static final Map<String, Map<String, Map<String, String>>> held = new LinkedHashMap<>();
    private static final List<Integer> packages = new ArrayList<>();
    private static volatile String name = "szerver";
    private static String wsUrl;

    private PcProgram() {
    }

    static void start() throws Exception {
        ServerSocket tcp = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                Socket s = tcp.accept();
                daemon(() -> serve(s));
            }
        });
        StandIns.map("127.0.0.1:51042", "127.0.0.1:" + tcp.getLocalPort());
        DatagramSocket udp = new DatagramSocket();
        daemon(() -> {
            while (true) {
                byte[] b = ("#DISCLSZAMLAKOMM$" + name + "$").getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), 51041));
                Thread.sleep(300);
            }
        });
        CountDownLatch up = new CountDownLatch(1);
        WebSocketServer ws = new WebSocketServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0)) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                try {
                    JSONObject params = new JSONObject(message).getJSONObject("params");
                    main._mymessage mm = answer(params.getString("command"), params.getString("xml"));
                    String b64 = Base64.getEncoder().encodeToString(ser.ConvertObjectToBytes(mm));
                    conn.send(new JSONObject().put("type", "event").put("event", "Queryresp")
                            .put("params", new JSONArray().put(b64)).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                ex.printStackTrace();
            }

            @Override
            public void onStart() {
                up.countDown();
            }
        };
        ws.setDaemon(true);
        ws.start();
        up.await();
        wsUrl = "ws://127.0.0.1:" + ws.getPort() + "/adatfriss";
    }

    /** The name the program announces (its server name). */
    public static void name(String n) {
        name = n;
    }

    /** The WebSocket address of the program. */
    public static String wsUrl() {
        return wsUrl;
    }

    /** Gives the program a master data row of table: field/value pairs. */
    public static synchronized void give(String table, String... fieldValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < fieldValues.length; i += 2) row.put(fieldValues[i], fieldValues[i + 1]);
        given.computeIfAbsent(table, k -> new ArrayList<>()).add(row);
    }

    /** Gives the yearly invoice limit of the company with this tax number. */
    public static synchronized void limit(String adoszam, String amount) {
        limits.put(adoszam, amount);
    }

    /** The rows of table (szfej, sztet, nav) the program holds. */
    public static synchronized List<Map<String, String>> held(String table) {
        return new ArrayList<>(held.getOrDefault(table, Map.of()).values());
    }

    /** The number of invoices in each package received. */
    public static synchronized List<Integer> packages() {
        return new ArrayList<>(packages);
    }

    private interface Work {
        void run() throws Exception;
    }

    private static void daemon(Work w) {
        Thread t = new Thread(() -> {
            try {
                w.run();
            } catch (EOFException ignored) {
                // the phone closed the connection
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "pc-standin");
        t.setDaemon(true);
        t.start();
    }

    /** One TCP connection: messages are a 4-byte little-endian length and the serialized _mymessage. */
    private static void serve(Socket s) throws Exception {
        try (s) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            while (true) {
                byte[] len = new byte[4];
                in.readFully(len);
                byte[] data = new byte[ByteBuffer.wrap(len).order(ByteOrder.LITTLE_ENDIAN).getInt()];
                in.readFully(data);
                main._mymessage mm = (main._mymessage) ser.ConvertBytesToObject(data);
                byte[] reply = ser.ConvertObjectToBytes(answer(mm.Command, mm.xml));
                out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(reply.length).array());
                out.write(reply);
                out.flush();
            }
        }
    }

    static synchronized main._mymessage answer(String command, String xml) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        main._mymessage mm = new main._mymessage();
        mm.Initialize();
        mm.Timestamp = String.valueOf(System.currentTimeMillis());
        if (command.equals("QUERY")) {
            mm.Command = "QUERYRESP";
            mm.xml = queryResp(root);
        } else {
            mm.Command = keep(root) ? "INVOICESCONT" : "INVOICESOK";
        }
        return mm;
    }

    /** The limits, the given master data when the query asks for master tables, and the last invoice it holds
     * of each prefix and year. */
    private static String queryResp(Element query) throws Exception {
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element r = d.createElement("queryresp");
        d.appendChild(r);
        Element config = d.createElement("config");
        for (Map.Entry<String, String> e : limits.entrySet()) {
            Element l = child(config, "szummaszlamax", e.getValue());
            l.setAttribute("adoszam", e.getKey());
        }
        if (!limits.isEmpty()) r.appendChild(config);
        boolean master = false;
        for (Element rec : elements(query, "record")) master |= !rec.getAttribute("table").equals("szfej");
        if (master) {
            for (Map.Entry<String, List<Map<String, String>>> t : given.entrySet()) {
                for (Map<String, String> row : t.getValue()) {
                    Element rec = child(r, "record", null);
                    rec.setAttribute("table", t.getKey());
                    row.forEach((k, v) -> child(rec, k, v));
                }
            }
        }
        TreeMap<String, String> last = new TreeMap<>();
        for (Map<String, String> f : held.getOrDefault("szfej", Map.of()).values()) {
            String key = f.getOrDefault("szszelotag", "") + "|" + f.get("keltdat").substring(0, 4);
            if (last.getOrDefault(key, "").compareTo(f.get("bsz")) < 0) last.put(key, f.get("bsz"));
        }
        last.forEach((k, bsz) -> {
            Element e = child(r, "szfej", bsz);
            e.setAttribute("szszelotag", k.substring(0, k.indexOf('|')));
            e.setAttribute("ev", k.substring(k.indexOf('|') + 1));
        });
        StringWriter w = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(d), new StreamResult(w));
        return w.toString();
    }

    /** Keeps the records of an INVOICES message; true when the phone said it sends them in packages. */
    private static boolean keep(Element invoices) {
        int count = 0;
        boolean more = false;
        for (Element rec : elements(invoices, "record")) {
            String table = rec.getAttribute("table");
            more |= rec.hasAttribute("limit");
            Map<String, String> row = new LinkedHashMap<>();
            for (Element f : elements(rec, null)) row.put(f.getTagName(), f.getTextContent());
            String key = table.equals("szfej") ? row.get("bsz")
                    : table.equals("sztet") ? row.get("bsz") + "/" + row.get("sor") : row.get("id");
            held.computeIfAbsent(table, k -> new LinkedHashMap<>()).put(key, row);
            if (table.equals("szfej")) count++;
        }
        packages.add(count);
        return more;
    }

    private static Element child(Element parent, String tag, String text) {
        Element e = parent.getOwnerDocument().createElement(tag);
        if (text != null) e.setTextContent(text);
        parent.appendChild(e);
        return e;
    }

    private static List<Element> elements(Element parent, String tag) {
        List<Element> l = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) l.add((Element) n);
        }
        return l;
    }
}
