/*
 * Exposes the SDK version as a compile-time constant that is inlined into callers.
 */
package com.zenviria.mobilesdk.utils;

public class SDKVersionConstant {
    public static final String sdk_version = "v1.5.1";
}
