/*
 * Plain data holder for one queued order: uid, order id, signed data, signature, cp order id and
 * pay time in milliseconds. Budan and ExceptionOrder store lists of it and match entries by order
 * id.
 */
package com.zenviria.mobilesdk.orderSyn;

public class ResultOrder{

    long payTime;
    String uid;
    String order, signedData, signature,cpOrderId;

    public ResultOrder(){}


    /**
     * setCpOrderId and setPayTime are passed the fields themselves, so cpOrderId stays null and
     * payTime stays 0 until the setters are called.
     */
    public ResultOrder(String uid, String order, String signedData, String signature) {
        setUid(uid);
        setOrder(order);
        setCpOrderId(cpOrderId);
        setSignedData(signedData);
        setSignature(signature);
        setPayTime(payTime);
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getSignedData() {
        return signedData;
    }

    public void setSignedData(String signedData) {
        this.signedData = signedData;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
