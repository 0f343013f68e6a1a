package com.zenviria.mobilesdk.net.net;

/**
 * Outcome of one HttpUtility call: the HTTP state and the reply text.
 */
public class HttpCallResult {

    public int state;

    public String result;
}
