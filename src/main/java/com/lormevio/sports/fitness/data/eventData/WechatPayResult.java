/*
 * Mutable holder for a payment result: an int code, an error text, a transaction string and an
 * open id. Each value can be reached both as a public field and through its getter and setter.
 */
package com.lormevio.sports.fitness.data.eventData;

public class WechatPayResult {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrStr() {
        return errStr;
    }

    public void setErrStr(String errStr) {
        this.errStr = errStr;
    }

    public String getTransaction() {
        return transaction;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public String toString() {
        return "WechatPayResult{" +
                "errCode=" + errCode +
                ", errStr='" + errStr + '\'' +
                ", transaction='" + transaction + '\'' +
                ", openId='" + openId + '\'' +
                '}';
    }

    /**
     * The only errCode value this class names as success. Any other code, whatever its sign, does
     * not match it.
     */
    public static final int ERR_CODE_OK = 0;
}
