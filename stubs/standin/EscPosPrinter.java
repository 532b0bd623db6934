// Stand-in: the ESC/POS receipt printer (Bluetooth address ADDRESS, reached over loopback TCP). Each connection is
// one job, kept as job-N.bin (the bytes) and job-N.txt (code page 852 text, control codes shown as <ESC E 1> etc.).
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class EscPosPrinter {
    public static final String ADDRESS = "00:11:22:33:44:55";
    public static final String NAME = "ESC/POS 58mm";
    private static final List<String> jobs = new ArrayList<>();
    private static File dir;

    private EscPosPrinter() {
    }

    static int start() throws Exception {
        dir = new File(System.getProperty("fensano.printer.dir", "target/printer"));
        dir.mkdirs();
        ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (true) {
                try (Socket s = server.accept(); InputStream in = s.getInputStream()) {
                    ByteArrayOutputStream b = new ByteArrayOutputStream();
                    in.transferTo(b);
                    keep(b.toByteArray());
                } catch (Exception e) {
                    return;
                }
            }
        }, "escpos-printer");
        t.setDaemon(true);
        t.start();
        return server.getLocalPort();
    }

    private static synchronized void keep(byte[] data) throws Exception {
        String text = readable(data);
        int n = jobs.size() + 1;
        Files.write(new File(dir, "job-" + n + ".bin").toPath(), data);
        Files.writeString(new File(dir, "job-" + n + ".txt").toPath(), text);
        jobs.add(text);
    }

    /** The jobs received so far, as readable text. */
    public static synchronized List<String> jobs() {
        return new ArrayList<>(jobs);
    }

    static String readable(byte[] d) {
        Charset cs = Charset.forName("IBM852");
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int i = 0;
        while (i < d.length) {
            int c = d[i] & 0xff;
            if (c != 0x1b && c != 0x1d) {
                i++;
                continue;
            }
            sb.append(new String(d, start, i - start, cs));
            if (c == 0x1d && i + 7 < d.length && d[i + 1] == 'v' && d[i + 2] == '0') {
                int w = (d[i + 4] & 0xff) + 256 * (d[i + 5] & 0xff);
                int h = (d[i + 6] & 0xff) + 256 * (d[i + 7] & 0xff);
                sb.append("<image ").append(w * 8).append('x').append(h).append('>');
                i += 8 + w * h;
            } else {
                // Every ESC or GS command other than GS v 0 is shown with two parameter bytes and
                // skipped as three, while real ESC/POS commands vary in length, so ESC @ (two
                // bytes) takes the next byte into its tag.
                sb.append('<').append(c == 0x1b ? "ESC" : "GS");
                for (int k = 1; k <= 2 && i + k < d.length; k++) {
                    int p = d[i + k] & 0xff;
                    sb.append(' ').append(p >= 0x20 && p < 0x7f ? String.valueOf((char) p) : String.valueOf(p));
                }
                sb.append('>');
                i += 3;
            }
            start = Math.min(i, d.length);
        }
        sb.append(new String(d, start, d.length - start, cs));
        return sb.toString();
    }
}
