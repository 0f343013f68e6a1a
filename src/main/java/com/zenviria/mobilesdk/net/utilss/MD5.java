package com.zenviria.mobilesdk.net.utilss;

import com.zenviria.mobilesdk.statistics.util.Util;

/**
 * MD5 of a string's UTF-8 bytes as 32 lower-case hex digits (the request signatures).
 */
public class MD5 {

    public static String getMD5String(String s) {
        return Util.MD5Calc(s);
    }
}
