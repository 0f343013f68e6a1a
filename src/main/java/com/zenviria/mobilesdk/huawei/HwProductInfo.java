/*
 * Holds the data for one Huawei IAP product as mutable fields that callers fill through setters
 * and read through getters. The fields cover identity, price type, a display price string with its
 * long micro-unit amount, an original price pair, currency, name and description. A group of
 * sub-prefixed fields carries subscription period, special offer, free trial, group and level
 * details. No method checks or links any two fields, so a display price and its micro amount can
 * disagree if they are set separately. toString prints every field in declaration order for
 * logging.
 */
package com.zenviria.mobilesdk.huawei;

public class HwProductInfo {



    private String productId;
    private int priceType;
    /**
     * Display text for the price, kept apart from microsPrice. Under the IAP micro-unit convention
     * a price of 6.99 pairs with 6990000.
     */
    private String price;
    private long microsPrice;
    private String originalLocalPrice;
    /**
     * This is the micro-unit amount of originalLocalPrice, following the same convention as
     * microsPrice.
     */
    private long originalMicroPrice;
    private String currency;
    private String productName;
    private String productDesc;
    private String subPeriod;
    /**
     * Starts at -1 while every other int field starts at 0, so an untouched object can be told
     * apart from one explicitly set to 0.
     */
    private int offerUsedStatus = -1;
    private String subSpecialPrice;
    private long subSpecialPriceMicros;
    private String subSpecialPeriod;
    /**
     * A count of cycles for subSpecialPeriod. It is an int, and the setter accepts any value,
     * including negatives.
     */
    private int subSpecialPeriodCycles;
    private String subFreeTrialPeriod;
    private String subGroupId;
    private String subGroupTitle;
    private int subProductLevel;
    /**
     * Public unlike every other field, so it can be written directly without going through
     * setStatus.
     */
    public int status;

    /**
     * Leaves every String null and every long at 0. priceType, subSpecialPeriodCycles,
     * subProductLevel and status stay 0, while offerUsedStatus is -1.
     */
    public HwProductInfo() {
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getMicrosPrice() {
        return microsPrice;
    }

    public void setMicrosPrice(long microsPrice) {
        this.microsPrice = microsPrice;
    }

    public String getOriginalLocalPrice() {
        return originalLocalPrice;
    }

    public void setOriginalLocalPrice(String originalLocalPrice) {
        this.originalLocalPrice = originalLocalPrice;
    }

    public long getOriginalMicroPrice() {
        return originalMicroPrice;
    }

    public void setOriginalMicroPrice(long originalMicroPrice) {
        this.originalMicroPrice = originalMicroPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getSubPeriod() {
        return subPeriod;
    }

    public void setSubPeriod(String subPeriod) {
        this.subPeriod = subPeriod;
    }

    public int getOfferUsedStatus() {
        return offerUsedStatus;
    }

    /**
     * The setter stores any int, so -1 can be restored later to mark the status as unknown again.
     */
    public void setOfferUsedStatus(int offerUsedStatus) {
        this.offerUsedStatus = offerUsedStatus;
    }

    public String getSubSpecialPrice() {
        return subSpecialPrice;
    }

    public void setSubSpecialPrice(String subSpecialPrice) {
        this.subSpecialPrice = subSpecialPrice;
    }

    public long getSubSpecialPriceMicros() {
        return subSpecialPriceMicros;
    }

    public void setSubSpecialPriceMicros(long subSpecialPriceMicros) {
        this.subSpecialPriceMicros = subSpecialPriceMicros;
    }

    public String getSubSpecialPeriod() {
        return subSpecialPeriod;
    }

    public void setSubSpecialPeriod(String subSpecialPeriod) {
        this.subSpecialPeriod = subSpecialPeriod;
    }

    public int getSubSpecialPeriodCycles() {
        return subSpecialPeriodCycles;
    }

    public void setSubSpecialPeriodCycles(int subSpecialPeriodCycles) {
        this.subSpecialPeriodCycles = subSpecialPeriodCycles;
    }

    public String getSubFreeTrialPeriod() {
        return subFreeTrialPeriod;
    }

    public void setSubFreeTrialPeriod(String subFreeTrialPeriod) {
        this.subFreeTrialPeriod = subFreeTrialPeriod;
    }

    public String getSubGroupId() {
        return subGroupId;
    }

    public void setSubGroupId(String subGroupId) {
        this.subGroupId = subGroupId;
    }

    public String getSubGroupTitle() {
        return subGroupTitle;
    }

    public void setSubGroupTitle(String subGroupTitle) {
        this.subGroupTitle = subGroupTitle;
    }

    public int getSubProductLevel() {
        return subProductLevel;
    }

    public void setSubProductLevel(int subProductLevel) {
        this.subProductLevel = subProductLevel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes even when null, so an unset productId prints
        // as productId='null' rather than failing.
        return "HwProductInfo{" +
                "productId='" + productId + '\'' +
                ", priceType=" + priceType +
                ", price='" + price + '\'' +
                ", microsPrice=" + microsPrice +
                ", originalLocalPrice='" + originalLocalPrice + '\'' +
                ", originalMicroPrice=" + originalMicroPrice +
                ", currency='" + currency + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", subPeriod='" + subPeriod + '\'' +
                ", offerUsedStatus=" + offerUsedStatus +
                ", subSpecialPrice='" + subSpecialPrice + '\'' +
                ", subSpecialPriceMicros=" + subSpecialPriceMicros +
                ", subSpecialPeriod='" + subSpecialPeriod + '\'' +
                ", subSpecialPeriodCycles=" + subSpecialPeriodCycles +
                ", subFreeTrialPeriod='" + subFreeTrialPeriod + '\'' +
                ", subGroupId='" + subGroupId + '\'' +
                ", subGroupTitle='" + subGroupTitle + '\'' +
                ", subProductLevel=" + subProductLevel +
                ", status=" + status +
                '}';
    }
}
