// Runtime replacement: the HTTP request object that httpjob exposes (SetHeader, SetContentType);
// httpjob executes it with HttpURLConnection through HostMap.
package anywheresoftware.b4h.okhttp;

import anywheresoftware.b4a.net.HostMap;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;

public class OkHttpClientWrapper {

    /** Method, URL, headers and body of one request. */
    public static class OkHttpRequest {
        private String url;
        private String method = "GET";
        private byte[] body;
        private String contentType;
        private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

        /** A GET request (used by httpjob). */
        public void InitializeGet(String url) {
            this.url = url;
            this.method = "GET";
            this.body = null;
        }

        /** A POST request with a body (used by httpjob). */
        public void InitializePost2(String url, byte[] data) {
            this.url = url;
            this.method = "POST";
            this.body = data;
        }

        public void SetHeader(String name, String value) {
            headers.put(name, value);
        }

        public void SetContentType(String contentType) {
            this.contentType = contentType;
        }

        /** Opens the connection, sends the request and returns the connection (used by httpjob). */
        public HttpURLConnection execute(int timeoutMs) throws IOException {
            HttpURLConnection c = (HttpURLConnection) new URL(HostMap.url(url)).openConnection();
            c.setConnectTimeout(timeoutMs);
            c.setReadTimeout(timeoutMs);
            c.setRequestMethod(method);
            for (java.util.Map.Entry<String, String> h : headers.entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type",
                        contentType != null ? contentType : "application/x-www-form-urlencoded");
                c.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            return c;
        }
    }
}
