/*
 * Carries one shipment record of site, city, customer and goods fields, every one a String,
 * including weight, volWeight and piece. Values are stored and returned without checks or
 * conversion.
 */
package com.cf.anm.entity;

/**
 * 群发短信的实体
 */
public class Request_ContextDSlBean {
    //dispatchSiteId同一取件的客户点
    private String dispatchSiteId;
    private String ewbNo;
    /**
     * weight, volWeight and piece are text here, whereas LogisticsEntityBean keeps piece and
     * weight as Double, so moving values between the two needs explicit conversion and a null
     * check.
     */
    private String weight;
    private String volWeight;
    private String receivecity;
    private String sendSiteCity;
    private String sendSiteNo;
    //receiveCustomerId客户的编码
    private String receiveCustomerId;
    //sendSiteId货物派往的网点站点
    private String sendSiteId;
    //goodsExplain请注意什么类型的货物
    private String goodsExplain;
    private String piece;

    public String getEwbNo() {
        return ewbNo;
    }

    public void setEwbNo(String ewbNo) {
        this.ewbNo = ewbNo;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getVolWeight() {
        return volWeight;
    }

    public void setVolWeight(String volWeight) {
        this.volWeight = volWeight;
    }

    public String getReceivecity() {
        return receivecity;
    }

    public void setReceivecity(String receivecity) {
        this.receivecity = receivecity;
    }

    public String getSendSiteCity() {
        return sendSiteCity;
    }

    public void setSendSiteCity(String sendSiteCity) {
        this.sendSiteCity = sendSiteCity;
    }

    /**
     * Unlike the other accessors, these two keep a lowercase letter after get and set. Callers and
     * any reflection-based mapping must use getsendSiteNo and setsendSiteNo exactly; code that
     * looks up getSendSiteNo will not find it.
     */
    public String getsendSiteNo() {
        return sendSiteNo;
    }

    public void setsendSiteNo(String sendSiteNo) {
        this.sendSiteNo = sendSiteNo;
    }

    public String getReceiveCustomerId() {
        return receiveCustomerId;
    }

    public void setReceiveCustomerId(String receiveCustomerId) {
        this.receiveCustomerId = receiveCustomerId;
    }


    public String getDispatchSiteId() {
        return dispatchSiteId;
    }

    public void setDispatchSiteId(String dispatchSiteId) {
        this.dispatchSiteId = dispatchSiteId;
    }

    public String getGoodsExplain() {
        return goodsExplain;
    }

    public void setGoodsExplain(String goodsExplain) {
        this.goodsExplain = goodsExplain;
    }

    public String getSendSiteId() {
        return sendSiteId;
    }

    public void setSendSiteId(String sendSiteId) {
        this.sendSiteId = sendSiteId;
    }

    public String getPiece() {
        return piece;
    }

    public void setPiece(String piece) {
        this.piece = piece;
    }
}
