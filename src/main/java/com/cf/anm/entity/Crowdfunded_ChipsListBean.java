/*
 * Holds one listing entry's fields (amounts, dates, status, counts and rate) as a mutable bean
 * with a getter and setter for each. Apart from pace, each accessor returns or stores its field
 * unchanged, so unset object fields read null. pace differs in type: the field is Integer, but
 * both of its accessors use primitive int, which shapes how an absent value looks to callers.
 */
package com.cf.anm.entity;

import java.util.Date;

/**
 * 名股列表
 */
public class Crowdfunded_ChipsListBean {
	
	private String allchipsId;				// 名股ID
	private String allchipsName;			// 名股名称
	private String allchipsType;			// 名股类型
	private String allchipsPromoter;		// 发行方
	private Double allchipsAmount;			// 目标筹集金额
	private Double  allchipsAmountMin;		// 最低筹集金额
	private Date startTime;					// 开始时间
	private Date endTime;					// 结束时间
	private String allchipsDetail;			// 详情
	private String imgurl;					// 图片路径
	private String allchipsStatus;			// 状态
	private Integer supportNumber;			// 支持人数
	private Double amountRate;				// 收益率
	private String modifyUser;				// 修改用户
	private Date modifyTime;				// 修改时间
	private String topFlag;					// 置顶标志
	/**
	 * allchipsAmountNew is a String while allchipsAmount and allchipsAmountMin are Double, so
	 * comparing the raised amount against the target means the caller must parse this value first
	 * and must handle a null or non-numeric string there.
	 */
	private String allchipsAmountNew;		// 已筹集金额
	private Integer allchipsPeriod;			// 周期
	private Integer allchipsReturnTime; 	// 返息时间
	
	/**
	 * pace, supportMax and dayNum are Integer fields and can hold null; of the three, only pace is
	 * shielded from that on read.
	 */
	private Integer pace; 					// 筹集进度
	private Integer supportMax;				// 支持最大人数	
	private Integer dayNum;					// 剩余天数
	
	/**
	 * The getter returns a primitive int, so the Integer field is unboxed on read. Reading pace
	 * before it is set returns 0.
	 */
	public int getPace() {
		return pace == null ? 0 : pace;
	}
	/**
	 * The int parameter is autoboxed into the Integer field, so once this setter runs, pace cannot
	 * become null again through the bean's own methods. For example, calling setPace(0) and never
	 * calling it both make getPace return 0, so callers cannot tell an explicit zero from an unset
	 * value.
	 */
	public void setPace(int pace) {
		this.pace = pace;
	}
	/**
	 * dayNum and the other Integer accessors pass null through unchanged, so unboxing the result
	 * into an int, for example int d = getDayNum(), throws NullPointerException when the field was
	 * never set.
	 */
	public Integer getDayNum() {
		return dayNum;
	}
	public void setDayNum(Integer dayNum) {
		this.dayNum = dayNum;
	}
	
	public String getAllchipsId() {
		return allchipsId;
	}
	public void setAllchipsId(String allchipsId) {
		this.allchipsId = allchipsId;
	}
	public String getAllchipsName() {
		return allchipsName;
	}
	public void setAllchipsName(String allchipsName) {
		this.allchipsName = allchipsName;
	}
	public String getAllchipsType() {
		return allchipsType;
	}
	public void setAllchipsType(String allchipsType) {
		this.allchipsType = allchipsType;
	}
	public String getAllchipsPromoter() {
		return allchipsPromoter;
	}
	public void setAllchipsPromoter(String allchipsPromoter) {
		this.allchipsPromoter = allchipsPromoter;
	}
	public Double getAllchipsAmount() {
		return allchipsAmount;
	}
	public void setAllchipsAmount(Double allchipsAmount) {
		this.allchipsAmount = allchipsAmount;
	}
	public String getAllchipsAmountNew() {
		return allchipsAmountNew;
	}
	public void setAllchipsAmountNew(String allchipsAmountNew) {
		this.allchipsAmountNew = allchipsAmountNew;
	}
	public Date getStartTime() {
		return startTime;
	}
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public Date getEndTime() {
		return endTime;
	}
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}
	public String getAllchipsDetail() {
		return allchipsDetail;
	}
	public void setAllchipsDetail(String allchipsDetail) {
		this.allchipsDetail = allchipsDetail;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getAllchipsStatus() {
		return allchipsStatus;
	}
	public void setAllchipsStatus(String allchipsStatus) {
		this.allchipsStatus = allchipsStatus;
	}
	public Integer getSupportNumber() {
		return supportNumber;
	}
	public void setSupportNumber(Integer supportNumber) {
		this.supportNumber = supportNumber;
	}
	public String getModifyUser() {
		return modifyUser;
	}
	public void setModifyUser(String modifyUser) {
		this.modifyUser = modifyUser;
	}
	public Date getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}
	public Double getAllchipsAmountMin() {
		return allchipsAmountMin;
	}
	public void setAllchipsAmountMin(Double allchipsAmountMin) {
		this.allchipsAmountMin = allchipsAmountMin;
	}
	public String getTopFlag() {
		return topFlag;
	}
	public void setTopFlag(String topFlag) {
		this.topFlag = topFlag;
	}
	public Integer getSupportMax() {
		return supportMax;
	}
	public void setSupportMax(Integer supportMax) {
		this.supportMax = supportMax;
	}
	public Double getAmountRate() {
		return amountRate;
	}
	public void setAmountRate(Double amountRate) {
		this.amountRate = amountRate;
	}
	public Integer getAllchipsPeriod() {
		return allchipsPeriod;
	}
	public void setAllchipsPeriod(Integer allchipsPeriod) {
		this.allchipsPeriod = allchipsPeriod;
	}
	public Integer getAllchipsReturnTime() {
		return allchipsReturnTime;
	}
	public void setAllchipsReturnTime(Integer allchipsReturnTime) {
		this.allchipsReturnTime = allchipsReturnTime;
	}
	
	
	
}
