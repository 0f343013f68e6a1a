/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenviria.mobilesdk.utils;

public class GameConstants {

}
