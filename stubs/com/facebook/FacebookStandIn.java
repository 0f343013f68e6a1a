// Stand-in for Facebook itself (not part of the real SDK; Facebook is not rebuilt here): who is
// signed in to Facebook on this device, and the tokens it issues. The setting standin.facebook.user
// names the user as "id" or "id|name"; with none set, logins, shares and game requests are
// cancelled. Tokens are derived from the user id (SHA-256), so the same user always gets the same
// ones. The stand-in has no social graph: friend lists are empty.
package com.facebook;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class FacebookStandIn {

    private FacebookStandIn() {
    }

    /** {id, name} of the signed-in user, or null. */
    static String[] user() {
        String value = System.getProperty("standin.facebook.user", "").trim();
        if (value.isEmpty()) {
            return null;
        }
        String[] parts = value.split("\\|", 2);
        String id = parts[0].trim();
        String name = parts.length > 1 ? parts[1].trim() : "Facebook User " + id;
        return new String[]{id, name};
    }

    static String accessToken(String userId) {
        return "EAA" + hex("access:" + userId).substring(0, 60);
    }

    static String tokenForBusiness(String userId) {
        return "Ab" + hex("business:" + userId).substring(0, 30);
    }

    private static String hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
