/*
 * Models one delivery order that carries a reward: goods and commodity details, sender and
 * receiver ids and phones, sites and departments, timing, freight and reward amounts, and two
 * like-related flags. It is a Serializable bean whose accessors only store and return fields.
 * Coded values such as status, type and the booking flag therefore stay as strings for callers to
 * interpret. Areward_RewardRecordVOBean repeats the same order fields without evaluation and
 * zanStatus and is not Serializable. The two share no common type here, so moving data between
 * them means copying field by field.
 */
package com.cf.anm.entity;

import java.io.Serializable;
import java.sql.Timestamp;

public class Areward_BusinessBean implements Serializable {

    /**
     * Every id is a String matched by its text; nothing here checks that any id is set.
     */
    private String businessId;	//业务表id
    private String goodsType;	//物品分类
    private java.sql.Timestamp signTime;	//下单时间
    private java.sql.Timestamp createTime;	//创建时间
    /**
     * Status is text, so "-1" and "1" must be compared with equals. Any other value, or null, is
     * stored untouched.
     */
    private String businessStatus;	//业务状态（-1 无效 1 正常）
    /**
     * Boxed Doubles stay null until set, and reading one into a double without a null check throws
     * NullPointerException.
     */
    private java.lang.Double rewardAmount;	//赏金额度
    private java.lang.String rewardPersonName;	//赏金人名称
    private java.lang.String rewardPersonId;	//赏金人ID
    private java.lang.String remarks;	//备注
    private java.lang.String arrivalDepartment;	//到达部门
    private java.lang.String ifAccept;	//是否接单

    private String orderNumber;//订单号
    private String commodityName;	//商品名称
    /**
     * Count and weight are Strings and must be parsed before being combined with freightCharge, a
     * Double in yuan per kilogram. The bean itself computes no totals.
     */
    private String commodityNumber;	//商品件数
    private String commodityWeight;	//商品重量(公斤)
    /**
     * Holds "1" or "2" per the comment, but the setter accepts any text.
     */
    private String type;	//类型（1 派送商品 2 取回商品)
    private String sendManId;	//配送人ID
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
     * The booking flag is "0" or "1" as text; null means it was never set.
     */
    private java.lang.String isOrdered;        //预约标识，//预约标识，（0：不预约，1：预约）
    private java.lang.String deliveryDepartment;    // 派送部门ID

    /**
     * The like flag is stored as "0" or "1" text. It is independent of zanStatus, and setting one
     * never updates the other.
     */
    private java.lang.String evaluation;    //是否 点赞 否  0未点赞1点赞

    public String getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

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
     * Uses the imported java.sql.Timestamp, the same type as the fully qualified fields above. The
     * setter keeps the caller's object, not a copy.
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

    /**
     * Declared after the accessors but serialized like any other field. Its values are not defined
     * here.
     */
    private  String zanStatus;//点赞状态

    public String getZanStatus() {
        return zanStatus;
    }

    public void setZanStatus(String zanStatus) {
        this.zanStatus = zanStatus;
    }
}
