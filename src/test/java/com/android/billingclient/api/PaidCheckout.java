package com.android.billingclient.api;

import android.content.Context;
import android.util.Base64;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test code only: makes the Play Store stand-in sell. Each purchase flow then ends with a
 * PURCHASED purchase whose JSON carries the flow's obfuscated account/profile ids, a purchase
 * token and an order id.
 */
public final class PaidCheckout implements PlayStoreStandIn.Checkout {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** true: purchase flows are paid; false: back to the stand-in's unpaid answer. */
    public static void setPaid(boolean paid) {
        PlayStoreStandIn.checkout = paid ? new PaidCheckout() : null;
    }

    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    @Override
    public Purchase buy(Context context, String productId, String accountId, String profileId) throws JSONException {
        byte[] token = new byte[48];
        RANDOM.nextBytes(token);
        JSONObject json = new JSONObject();
        json.put("orderId", "GPA." + digits(4) + "-" + digits(4) + "-" + digits(4) + "-" + digits(5));
        json.put("packageName", context.getPackageName());
        json.put("productId", productId);
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("purchaseState", 0);
        json.put("purchaseToken", Base64.encodeToString(token, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        json.put("quantity", 1);
        if (accountId != null) {
            json.put("obfuscatedAccountId", accountId);
        }
        if (profileId != null) {
            json.put("obfuscatedProfileId", profileId);
        }
        json.put("acknowledged", false);
        String text = json.toString();
        return new Purchase(text, PlayStoreStandIn.sign(text));
    }
}
