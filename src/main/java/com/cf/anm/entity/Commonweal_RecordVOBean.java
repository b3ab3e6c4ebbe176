/*
 * Holds one charity donation record: the donated amount and time, the charity's name, detail,
 * summary and fundraising amount, and two advertising images. The accessors store and return
 * fields unchanged. The class is not Serializable and applies no checks, so every field starts
 * null.
 */
package com.cf.anm.entity;

import java.sql.Timestamp;

public class Commonweal_RecordVOBean {

    private java.lang.String charityRecordId;//捐赠记录ID
    /**
     * donation and fundRaising are separate boxed Doubles. The bean never compares one with the
     * other or derives either from the other, and unboxing either while null throws
     * NullPointerException.
     */
    private java.lang.Double donation;//捐赠金额
    private java.sql.Timestamp donationTime;//捐赠时间
    private java.lang.String charityName;//公益名称
    private java.lang.String charityDetail;//公益详情
    private java.lang.Double fundRaising;//筹款金额
    private java.lang.String advertisingImg;//广告图片
    /**
     * A separate image for mobile; nothing here falls back to advertisingImg when this field is
     * null.
     */
    private java.lang.String advertisingImgMoblie;//广告图片(手机)
    private java.lang.String charitySmallDetail;//公益摘要

    public String getCharityRecordId() {
        return charityRecordId;
    }

    public void setCharityRecordId(String charityRecordId) {
        this.charityRecordId = charityRecordId;
    }

    public Double getDonation() {
        return donation;
    }

    public void setDonation(Double donation) {
        this.donation = donation;
    }

    public Timestamp getDonationTime() {
        return donationTime;
    }

    public void setDonationTime(Timestamp donationTime) {
        this.donationTime = donationTime;
    }

    public String getCharityName() {
        return charityName;
    }

    public void setCharityName(String charityName) {
        this.charityName = charityName;
    }

    public String getCharityDetail() {
        return charityDetail;
    }

    public void setCharityDetail(String charityDetail) {
        this.charityDetail = charityDetail;
    }

    public Double getFundRaising() {
        return fundRaising;
    }

    public void setFundRaising(Double fundRaising) {
        this.fundRaising = fundRaising;
    }

    public String getAdvertisingImg() {
        return advertisingImg;
    }

    public void setAdvertisingImg(String advertisingImg) {
        this.advertisingImg = advertisingImg;
    }

    public String getAdvertisingImgMoblie() {
        return advertisingImgMoblie;
    }

    public void setAdvertisingImgMoblie(String advertisingImgMoblie) {
        this.advertisingImgMoblie = advertisingImgMoblie;
    }

    public String getCharitySmallDetail() {
        return charitySmallDetail;
    }

    public void setCharitySmallDetail(String charitySmallDetail) {
        this.charitySmallDetail = charitySmallDetail;
    }
}
