/*
 * Holds a reward record for one delivery order. It has the same order, party, site and money
 * fields as Areward_BusinessBean, but not that class's like flags. It does not implement
 * Serializable, so instances cannot be passed as a Serializable extra. Accessors store and return
 * fields directly, with no parsing, defaults or validation, so every field starts null.
 */
package com.cf.anm.entity;

import java.sql.Timestamp;

public class Areward_RewardRecordVOBean {

    private String businessId;	//业务表id
    private String goodsType;	//物品分类
    /**
     * This is one of three java.sql.Timestamp fields. Each setter keeps the passed object, so
     * mutating that object afterwards changes this record too.
     */
    private java.sql.Timestamp signTime;	//下单时间
    private java.sql.Timestamp createTime;	//创建时间
    /**
     * A text code, so "-1" and "1" need equals rather than ==. Other values are stored without
     * complaint.
     */
    private String businessStatus;	//业务状态（-1 无效 1 正常）
    /**
     * Reward and freight are boxed Doubles that stay null until set, so unboxing one without a
     * check throws NullPointerException.
     */
    private java.lang.Double rewardAmount;	//赏金额度
    private java.lang.String rewardPersonName;	//赏金人名称
    private java.lang.String rewardPersonId;	//赏金人ID
    private java.lang.String remarks;	//备注
    private java.lang.String arrivalDepartment;	//到达部门
    /**
     * No accepted values are defined here for the accept flag; it is opaque text.
     */
    private java.lang.String ifAccept;	//是否接单

    private String orderNumber;//订单号
    private String commodityName;	//商品名称
    /**
     * Count and weight are text, so arithmetic with freightCharge must parse them first. A blank
     * or non-numeric value fails Double.parseDouble with NumberFormatException.
     */
    private String commodityNumber;	//商品件数
    private String commodityWeight;	//商品重量(公斤)
    /**
     * Holds "1" or "2" per the comment, but any string is accepted.
     */
    private String type;	//类型（1 派送商品 2 取回商品)
    private String sendManId;	//配送人ID
    /**
     * Sender and acceptor ids are separate fields, and nothing here ties either one to the send or
     * receive customer ids below.
     */
    private String acceptManId;	//接单人ID
    private java.sql.Timestamp arrivalTime;	//到达时间
    private java.lang.Double freightCharge;	//运费(元/公斤)
    private java.lang.String sendCustomerId;	//发件人ID
    private java.lang.String sendPhone;     //发件人电话
    private java.lang.String receiveCustomerId;	//收件人ID
    private java.lang.String receivePhone;     //收件人电话
    private java.lang.String sendSiteId;        //发货站点ID
    private java.lang.String dispatchSiteId;        //收货站点ID
    /**
     * The booking flag is "0" or "1" as text and is null until set.
     */
    private java.lang.String isOrdered;        //预约标识，//预约标识，（0：不预约，1：预约）
    private java.lang.String deliveryDepartment;    // 派送部门ID


    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public java.sql.Timestamp getSignTime() {
        return signTime;
    }

    public void setSignTime(java.sql.Timestamp signTime) {
        this.signTime = signTime;
    }

    public java.sql.Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.sql.Timestamp createTime) {
        this.createTime = createTime;
    }

    public String getBusinessStatus() {
        return businessStatus;
    }

    public void setBusinessStatus(String businessStatus) {
        this.businessStatus = businessStatus;
    }

    public Double getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(Double rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getRewardPersonName() {
        return rewardPersonName;
    }

    public void setRewardPersonName(String rewardPersonName) {
        this.rewardPersonName = rewardPersonName;
    }

    public String getRewardPersonId() {
        return rewardPersonId;
    }

    public void setRewardPersonId(String rewardPersonId) {
        this.rewardPersonId = rewardPersonId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getArrivalDepartment() {
        return arrivalDepartment;
    }

    public void setArrivalDepartment(String arrivalDepartment) {
        this.arrivalDepartment = arrivalDepartment;
    }

    public String getIfAccept() {
        return ifAccept;
    }

    public void setIfAccept(String ifAccept) {
        this.ifAccept = ifAccept;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityNumber() {
        return commodityNumber;
    }

    public void setCommodityNumber(String commodityNumber) {
        this.commodityNumber = commodityNumber;
    }

    public String getCommodityWeight() {
        return commodityWeight;
    }

    public void setCommodityWeight(String commodityWeight) {
        this.commodityWeight = commodityWeight;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSendManId() {
        return sendManId;
    }

    public void setSendManId(String sendManId) {
        this.sendManId = sendManId;
    }

    public String getAcceptManId() {
        return acceptManId;
    }

    public void setAcceptManId(String acceptManId) {
        this.acceptManId = acceptManId;
    }

    /**
     * Declared with the imported Timestamp, the same java.sql.Timestamp type that the fully
     * qualified fields use.
     */
    public Timestamp getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(Timestamp arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public Double getFreightCharge() {
        return freightCharge;
    }

    public void setFreightCharge(Double freightCharge) {
        this.freightCharge = freightCharge;
    }

    public String getSendCustomerId() {
        return sendCustomerId;
    }

    public void setSendCustomerId(String sendCustomerId) {
        this.sendCustomerId = sendCustomerId;
    }

    public String getSendPhone() {
        return sendPhone;
    }

    public void setSendPhone(String sendPhone) {
        this.sendPhone = sendPhone;
    }

    public String getReceiveCustomerId() {
        return receiveCustomerId;
    }

    public void setReceiveCustomerId(String receiveCustomerId) {
        this.receiveCustomerId = receiveCustomerId;
    }

    public String getReceivePhone() {
        return receivePhone;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public String getSendSiteId() {
        return sendSiteId;
    }

    public void setSendSiteId(String sendSiteId) {
        this.sendSiteId = sendSiteId;
    }

    public String getDispatchSiteId() {
        return dispatchSiteId;
    }

    public void setDispatchSiteId(String dispatchSiteId) {
        this.dispatchSiteId = dispatchSiteId;
    }

    public String getIsOrdered() {
        return isOrdered;
    }

    public void setIsOrdered(String isOrdered) {
        this.isOrdered = isOrdered;
    }

    public String getDeliveryDepartment() {
        return deliveryDepartment;
    }

    public void setDeliveryDepartment(String deliveryDepartment) {
        this.deliveryDepartment = deliveryDepartment;
    }
}
