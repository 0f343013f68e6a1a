package com.zenviria.mobilesdk.net.model;

/**
 * Type list; only created, never filled.
 */
public class TypeListModel {
}
