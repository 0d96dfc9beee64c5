/*
 * Sends one HTTP request per call with HttpURLConnection and parses the body as a JSON object.
 * makeHttpRequest and JSONParserAuth both go through request, which encodes the params and either
 * appends them to the URL for GET or writes them as the body for POST. It reads the body of
 * success and error replies alike and always disconnects. Every failure is logged and returned as
 * null, so callers check for null instead of catching.
 */
package com.prisanex.hugwallpaper.json;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a request to the app's server and gives its reply as a JSONObject, or null when the
 * request or the reply fails. POST sends the params form-encoded, GET as the query.
 */
public class JSONParser {

    public JSONObject makeHttpRequest(String url, String method, Map<String, String> params) {
        return request(url, method, params, null);
    }

    JSONObject request(String url, String method, Map<String, String> params, String token) {
        HttpURLConnection connection = null;
        try {
            String form = encode(params);
            boolean post = "POST".equalsIgnoreCase(method);
            // Any method other than POST (in any letter case) is sent as GET. For example, url
            // "list?page=1" with params a=b becomes "list?page=1&a=b".
            if (!post && !form.isEmpty()) {
                url += (url.contains("?") ? "&" : "?") + form;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 seconds to connect and 15 per read, so an unresponsive server makes the
            // call return null instead of holding the worker thread.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(post ? "POST" : "GET");
            // The token is set only by JSONParserAuth; plain calls send no Authorization header.
            if (token != null) {
                connection.setRequestProperty("Authorization", token);
            }
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            // Codes of 400 and above are read from the error stream, so an error reply that still
            // carries JSON is parsed and returned like a success. With no error body, the read
            // throws and the call returns null.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            return new JSONObject(read(in));
        } catch (Exception e) {
            Log.e("JSONParser", url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is sent as an empty one, so {a=null} encodes as "a=".
            String value = param.getValue() == null ? "" : param.getValue();
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return form.toString();
    }

    /**
     * Closes the stream it is given and decodes all bytes read as UTF-8.
     */
    public static String read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }
}
