package com.zenviria.mobilesdk.net.cookie;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

/**
 * The cookies one response set, to be sent back with later requests.
 */
public class CookieJar {

    private final List<HttpCookie> cookies = new ArrayList<>();

    void add(HttpCookie cookie) {
        // A later Set-Cookie with the same name replaces the earlier one.
        for (int i = 0; i < cookies.size(); i++) {
            if (cookies.get(i).getName().equalsIgnoreCase(cookie.getName())) {
                cookies.set(i, cookie);
                return;
            }
        }
        cookies.add(cookie);
    }

    List<HttpCookie> getCookies() {
        return cookies;
    }

    public int size() {
        return cookies.size();
    }
}
