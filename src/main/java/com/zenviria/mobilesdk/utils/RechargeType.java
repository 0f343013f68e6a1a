/*
 * Holds a process-wide recharge type that starts at 3 (ALL_TYPE); setType stores any int
 * unchecked.
 */
package com.zenviria.mobilesdk.utils;

public class RechargeType {

    static int type = 3;
    public static int GOOGLE_TYPE = 1;
    public static int THIRD_TYPE = 2;
    public static int ALL_TYPE = 3;//三方和谷歌
    public static int ONLYTHIRD_TYPE = 4;

    public static int getType() {
        return type;
    }

    public static void setType(int type) {
        RechargeType.type = type;
    }
}
