package com.zenviria.mobilesdk.net.model;

/**
 * Reply of a gift claim; only code and msg are read.
 */
public class GetGiftModel extends BaseData {
}
