/*
 * Sends a JSON body as an HTTP POST and hands back the reply body as text, read by
 * JSONParser.read. The reply is read whether the status is a success or an error, so callers get
 * the server's own error text. One shared instance is created lazily and reused.
 */
package com.prisanex.hugwallpaper.utils.https;

import com.prisanex.hugwallpaper.json.JSONParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONStringer;

/** Posts a JSON body to the app's server and returns the reply text. */
public class RestClient {
    private static RestClient instance;

    /**
     * Synchronized so that two threads calling at once cannot each see null and create separate
     * instances.
     */
    public static synchronized RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    public String sendPostReq(String url, JSONStringer json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            // Try-with-resources closes the body stream before the response code is asked for,
            // which completes the request.
            try (OutputStream out = connection.getOutputStream()) {
                // The body is encoded as UTF-8 explicitly, so it does not depend on the platform's
                // default charset.
                out.write(json.toString().getBytes("UTF-8"));
            }
            // For codes of 400 and up, HttpURLConnection.getInputStream throws, so the error
            // stream is read instead. A 401 reply, for example, yields its body text rather than
            // an IOException.
            return JSONParser.read(connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream());
        } finally {
            // Runs on every path, including a failed write or read, so the connection is always
            // released.
            connection.disconnect();
        }
    }
}
