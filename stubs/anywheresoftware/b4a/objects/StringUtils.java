// Runtime replacement: StringUtils (Base64, URL encoding, CSV writing and reading) — members the app calls.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class StringUtils {

    public String EncodeBase64(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /** Decodes Base64 text; line breaks and other whitespace are ignored. */
    public byte[] DecodeBase64(String text) {
        return Base64.getMimeDecoder().decode(text);
    }

    public String EncodeUrl(String text, String charset) throws UnsupportedEncodingException {
        return URLEncoder.encode(text, charset);
    }

    /**
     * Writes a CSV file: the header line (when initialized) and then each row (a String[]),
     * fields separated by separator and quoted when they contain it, quotes or line breaks.
     */
    public static void SaveCSV2(String dir, String fileName, char separator, List table, List headers)
            throws IOException {
        try (Writer w = new OutputStreamWriter(File.OpenOutput(dir, fileName, false).getObject(),
                StandardCharsets.UTF_8)) {
            if (headers != null && headers.IsInitialized()) {
                String[] h = new String[headers.getSize()];
                for (int i = 0; i < h.length; i++) {
                    h[i] = String.valueOf(headers.Get(i));
                }
                writeLine(w, h, separator);
            }
            for (int i = 0; i < table.getSize(); i++) {
                writeLine(w, (String[]) table.Get(i), separator);
            }
        }
    }

    /**
     * Reads a CSV file written as SaveCSV2 writes it: the first line into headers (an initialized list), each
     * further line as a String[]; quoted fields may hold the separator, quotes ("") and line breaks.
     */
    public static List LoadCSV2(String dir, String fileName, char separator, List headers) throws IOException {
        String text = File.ReadString(dir, fileName);
        List rows = new List();
        rows.Initialize();
        java.util.ArrayList<String> fields = new java.util.ArrayList<>();
        StringBuilder f = new StringBuilder();
        boolean quoted = false, first = true;
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : '\n';
            if (quoted) {
                if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
                    f.append('"');
                    i++;
                } else if (c == '"') {
                    quoted = false;
                } else {
                    f.append(c);
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == separator) {
                fields.add(f.toString());
                f.setLength(0);
            } else if (c == '\n') {
                fields.add(f.toString());
                f.setLength(0);
                if (fields.size() > 1 || fields.get(0).length() > 0) {
                    if (first) {
                        if (headers != null) for (String h : fields) headers.Add(h);
                    } else {
                        rows.Add(fields.toArray(new String[0]));
                    }
                    first = false;
                }
                fields.clear();
            } else if (c != '\r') {
                f.append(c);
            }
        }
        return rows;
    }

    private static void writeLine(Writer w, String[] fields, char separator) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            String f = fields[i] == null ? "" : fields[i];
            if (f.indexOf(separator) >= 0 || f.indexOf('"') >= 0 || f.indexOf('\n') >= 0 || f.indexOf('\r') >= 0) {
                sb.append('"').append(f.replace("\"", "\"\"")).append('"');
            } else {
                sb.append(f);
            }
        }
        sb.append('\n');
        w.write(sb.toString());
    }
}
