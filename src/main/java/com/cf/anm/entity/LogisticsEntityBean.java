/*
 * Holds one logistics tracking record and renders it for logging through toString. Most fields are
 * String, piece and weight are boxed Double and typeId is an int. The two measurements can
 * therefore be null, while typeId cannot and reads 0 until set.
 */
package com.cf.anm.entity;

/**
 * 物流信息实体
 */
public class LogisticsEntityBean {
	private String scanTime;
	private String createdTime;
	private String classId;
	private String goodsTypeId;
	/**
	 * Boxed Double: unboxing a null value, as in double p = getPiece(), throws
	 * NullPointerException.
	 */
	private Double piece;
	/**
	 * Boxed like piece, so check for null before unboxing.
	 */
	private Double weight;
	private String siteId;
	private String qryPhone;
	private String dispatchSiteId;
	private String createdBy;
	private String remark;
	private String pewbNo;
	private String changeLong;
	private String changeString;
	/**
	 * Primitive int; a record on which setTypeId was never called reports 0.
	 */
	private int typeId;

	public String getScanTime() {
		return scanTime;
	}

	public void setScanTime(String scanTime) {
		this.scanTime = scanTime;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getGoodsTypeId() {
		return goodsTypeId;
	}

	public void setGoodsTypeId(String goodsTypeId) {
		this.goodsTypeId = goodsTypeId;
	}

	public Double getPiece() {
		return piece;
	}

	public void setPiece(Double piece) {
		this.piece = piece;
	}

	public Double getWeight() {
		return weight;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getQryPhone() {
		return qryPhone;
	}

	public void setQryPhone(String qryPhone) {
		this.qryPhone = qryPhone;
	}

	public String getDispatchSiteId() {
		return dispatchSiteId;
	}

	public void setDispatchSiteId(String dispatchSiteId) {
		this.dispatchSiteId = dispatchSiteId;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPewbNo() {
		return pewbNo;
	}

	public void setPewbNo(String pewbNo) {
		this.pewbNo = pewbNo;
	}



	public String getChangeLong() {
		return changeLong;
	}

	public void setChangeLong(String changeLong) {
		this.changeLong = changeLong;
	}

	public String getChangeString() {
		return changeString;
	}

	public void setChangeString(String changeString) {
		this.changeString = changeString;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	/**
	 * Concatenates every field in declaration order. Null fields print as null and Double values
	 * keep their decimal point, e.g. piece=2.0, weight=null. The printed label is WuLiuEntity
	 * rather than the class name, which matters when searching logs.
	 */
	@Override
	public String toString() {
		return "WuLiuEntity [scanTime=" + scanTime + ", createdTime=" + createdTime
				+ ", classId=" + classId + ", goodsTypeId=" + goodsTypeId + ", piece=" + piece + ", weight=" + weight
				+ ", siteId=" + siteId + ", qryPhone=" + qryPhone + ", dispatchSiteId=" + dispatchSiteId
				+ ", createdBy=" + createdBy + ", remark=" + remark + ", pewbNo=" + pewbNo + ", changeLong="
				+ changeLong + ", changeString=" + changeString + ", typeId=" + typeId + "]";
	}
}
