/*
 * Holds one finance record's name, issuer, record id, timestamp and total price, with accessors
 * that simply store and return each field.
 */
package com.cf.anm.entity;

public class AccountInfo_FinanceRecordVOBean {

    /**
     * A java.sql.Timestamp, which keeps nanoseconds. The setter stores the passed object itself,
     * so later changes to that object show up here.
     */
    private java.sql.Timestamp buyTime;//赠予时间
    private String financeName;//理财名称
    private String financeRecordId;//理财记录表ID
    private String issuer;//发行人
    /**
     * Boxed Double that stays null until set; unboxing it while null throws NullPointerException.
     */
    private java.lang.Double totalPrice;//赠予价格

    public String getFinanceRecordId() {
        return financeRecordId;
    }

    public void setFinanceRecordId(String financeRecordId) {
        this.financeRecordId = financeRecordId;
    }

    public String getFinanceName() {
        return financeName;
    }

    public void setFinanceName(String financeName) {
        this.financeName = financeName;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public java.lang.Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(java.lang.Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public java.sql.Timestamp getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(java.sql.Timestamp buyTime) {
        this.buyTime = buyTime;
    }
}
