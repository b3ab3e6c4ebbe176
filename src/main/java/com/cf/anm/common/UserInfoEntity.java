/*
 * Holds the logged-in user's fields as strings and moves them through a Parcel. The Parcel
 * constructor reads the eight fields in exactly the order writeToParcel writes them, and CREATOR
 * calls that constructor.
 */
package com.cf.anm.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录用户信息
 */
public class UserInfoEntity implements Parcelable {

	private String userId;// 用户ID
	private String flagStatus;// 用户类型 "0"/"1"
	private String siteId;// 网点ID
	private String phone;// 手机号
	private String principalName;// 负责人姓名
	private String createUserId;
	private String siteName;// 网点名称
	private String remark;// 头像路径

	public UserInfoEntity() {
	}

	/**
	 * The read order must match writeToParcel field for field; a field inserted in only one of the
	 * two shifts every later value.
	 */
	protected UserInfoEntity(Parcel in) {
		userId = in.readString();
		flagStatus = in.readString();
		siteId = in.readString();
		phone = in.readString();
		principalName = in.readString();
		createUserId = in.readString();
		siteName = in.readString();
		remark = in.readString();
	}

	/**
	 * SysApplication rebuilds the user through readParcelable with this class's loader, which
	 * reaches this creator.
	 */
	public static final Parcelable.Creator<UserInfoEntity> CREATOR = new Parcelable.Creator<UserInfoEntity>() {

		@Override
		public UserInfoEntity createFromParcel(Parcel in) {
			return new UserInfoEntity(in);
		}

		@Override
		public UserInfoEntity[] newArray(int size) {
			return new UserInfoEntity[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are held, so 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Null strings are written as null and read back as null by readString.
		dest.writeString(userId);
		dest.writeString(flagStatus);
		dest.writeString(siteId);
		dest.writeString(phone);
		dest.writeString(principalName);
		dest.writeString(createUserId);
		dest.writeString(siteName);
		dest.writeString(remark);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFlagStatus() {
		return flagStatus;
	}

	public void setFlagStatus(String flagStatus) {
		this.flagStatus = flagStatus;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPrincipalName() {
		return principalName;
	}

	public void setPrincipalName(String principalName) {
		this.principalName = principalName;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
