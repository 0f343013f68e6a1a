// Stand-in for the Google Mobile Ads SDK's AdValue: what one impression earned.
package com.google.android.gms.ads;

public final class AdValue {

    /**
     * Only ESTIMATED is defined, whereas the SDK's also has UNKNOWN, PUBLISHER_PROVIDED and
     * PRECISE.
     */
    public @interface PrecisionType {
        int ESTIMATED = 1;
    }

    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }

    @Override
    public String toString() {
        return "AdValue{" + valueMicros + " micros " + currencyCode + ", precision " + precisionType + "}";
    }
}
