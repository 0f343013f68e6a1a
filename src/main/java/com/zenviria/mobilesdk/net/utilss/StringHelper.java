package com.zenviria.mobilesdk.net.utilss;

/**
 * String checks for the HTTP helpers.
 */
public class StringHelper {

    /**
     * True when the string has a character other than white space.
     */
    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }
}
