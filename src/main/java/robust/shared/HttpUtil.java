/*
 * Fetches a URL with an HTTP GET and returns the body decoded as UTF-8 text. The connection is
 * closed whether the call returns or throws.
 */
package robust.shared;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtil {

    /**
     * Returns the body as text. Any status other than 2xx, or a failed connection, throws.
     * headers may be null.
     */
    public static String makeGet(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            int code = connection.getResponseCode();
            // Integer division keeps only the hundreds digit, so 204 gives 2 and passes, while 301
            // gives 3 and throws.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            // Copies the body in 2048-byte chunks until read signals the end of the stream.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
            in.close();
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            // Runs on every exit path, including the IOException thrown for a bad status.
            connection.disconnect();
        }
    }
}
