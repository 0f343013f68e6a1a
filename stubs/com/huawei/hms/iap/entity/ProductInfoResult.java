// Stand-in for Huawei HMS In-App Purchases' ProductInfoResult (com.huawei.hms:iap), a type only:
// the SDK names it in a callback type, and the Huawei channel module (loaded by class name, handed
// in by the game) is what would fill it.
package com.huawei.hms.iap.entity;

public class ProductInfoResult {
}
