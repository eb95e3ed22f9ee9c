/*
 * Stand-in for an outside service (not the app's code): the bank-card OCR that CertificationBankActivity posts a
 * photo to at https://yhk.market.alicloudapi.com/rest/160601/ocr/ocr_bank_card.json. The JVMs that run the app
 * (tests, runner) take it as their "https" handler through -Djava.protocol.handler.pkgs=ocr (surefire argLine):
 * that host is answered here as the service answers a photo it can't read (HTTP 400, the reason in the
 * X-Ca-Error-Message header, no body), so the app's own fallback runs. Any other https host is refused: no run
 * reaches the outside network.
 */
package ocr.https;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;

public class Handler extends URLStreamHandler {
    static final String HOST = "yhk.market.alicloudapi.com", PATH = "/rest/160601/ocr/ocr_bank_card.json";

    @Override
    protected URLConnection openConnection(URL u) throws IOException {
        // Refused at open, before any connect; the JDK's https handler resolves the host only on
        // connect.
        if (!HOST.equals(u.getHost())) throw new UnknownHostException(u.getHost() + " (no outside network here)");
        final boolean known = PATH.equals(u.getPath());
        return new HttpURLConnection(u) {
            private final ByteArrayOutputStream body = new ByteArrayOutputStream();

            @Override public void connect() { connected = true; }
            @Override public void disconnect() { connected = false; }
            @Override public boolean usingProxy() { return false; }
            // The posted photo is kept but never read, so every request gets the same answer.
            @Override public OutputStream getOutputStream() { return body; }
            @Override public int getResponseCode() { return known ? 400 : 404; }
            @Override public String getResponseMessage() { return known ? "Bad Request" : "Not Found"; }
            @Override public InputStream getErrorStream() { return new ByteArrayInputStream(new byte[0]); }
            @Override public InputStream getInputStream() throws IOException { throw new IOException("HTTP " + getResponseCode()); }
            // Every other header, Content-Type and Content-Length included, gives null.
            @Override public String getHeaderField(String name) {
                return "X-Ca-Error-Message".equalsIgnoreCase(name) ? (known ? "Invalid Result - no card number recognized" : "Invalid Url") : null;
            }
        };
    }
}
