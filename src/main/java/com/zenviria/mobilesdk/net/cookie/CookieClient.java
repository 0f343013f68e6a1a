package com.zenviria.mobilesdk.net.cookie;

import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * Reads the cookies a response sets and writes them into the Cookie header of a request.
 */
public class CookieClient {

    /**
     * Collects the Set-Cookie headers of an answered connection; none gives an empty jar.
     */
    public CookieJar getCookies(HttpURLConnection conn) {
        CookieJar jar = new CookieJar();
        Map<String, List<String>> headers = conn.getHeaderFields();
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() == null || !entry.getKey().equalsIgnoreCase("Set-Cookie")) {
                continue;
            }
            for (String header : entry.getValue()) {
                try {
                    for (HttpCookie cookie : HttpCookie.parse(header)) {
                        jar.add(cookie);
                    }
                } catch (IllegalArgumentException e) {
                    // A header that is not a cookie is skipped.
                }
            }
        }
        return jar;
    }

    /**
     * Must be called before the connection is opened. Expired cookies are left out.
     */
    public void setCookies(HttpURLConnection conn, CookieJar jar) {
        StringBuilder sb = new StringBuilder();
        for (HttpCookie cookie : jar.getCookies()) {
            if (cookie.hasExpired()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cookie.getName()).append("=").append(cookie.getValue());
        }
        if (sb.length() > 0) {
            conn.setRequestProperty("Cookie", sb.toString());
        }
    }
}
