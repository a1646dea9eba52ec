package network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Client for the promo-list server: a blocking HTTP GET of {@code baseUrl + path}. Callers run it
 * on a worker thread and get the answer on that thread.
 */
public class RequestHelper {

    /**
     * Address of the promo-list server on this machine; the system property "promo.base.url"
     * overrides the default.
     */
    public static String baseUrl = System.getProperty("promo.base.url", "http://127.0.0.1:8089/");

    public interface ResponseCallback {
        void onSuccess(int responseCode, String response);

        void onFailure(int responseCode, String errorMessage);
    }

    /**
     * The callers always pass an empty id and false; neither changes the request.
     */
    public static void request(String id, String path, boolean flag, ResponseCallback callback) {
        HttpURLConnection connection = null;
        try {
            // Adds any missing trailing slash. path should not start with "/", or the URL gets
            // "//".
            String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
            connection = (HttpURLConnection) new URL(base + path).openConnection();
            // Connecting and reading each allow 10 s. A timeout ends in onFailure(-1).
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // This call sends the request, a GET by default.
            int code = connection.getResponseCode();
            if (code >= 200 && code < 300) {
                callback.onSuccess(code, readAll(connection.getInputStream()));
            } else {
                // There is no error stream when the reply has no body, so the status message is
                // used instead.
                InputStream error = connection.getErrorStream();
                callback.onFailure(code, error != null ? readAll(error) : connection.getResponseMessage());
            }
        } catch (IOException e) {
            // -1 marks a transport failure. A null message becomes the text "null".
            callback.onFailure(-1, String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                // The callback has already run on this thread before the connection closes.
                connection.disconnect();
            }
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
