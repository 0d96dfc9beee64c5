/*
 * Adds an overload that passes the session token through to request, which sends it unchanged as
 * the Authorization header.
 */
package com.prisanex.hugwallpaper.json;

import java.util.Map;

import org.json.JSONObject;

/** A JSONParser request that also carries the session token, in the Authorization header. */
public class JSONParserAuth extends JSONParser {

    public JSONObject makeHttpRequest(String url, String method, Map<String, String> params, String token) {
        return request(url, method, params, token);
    }
}
