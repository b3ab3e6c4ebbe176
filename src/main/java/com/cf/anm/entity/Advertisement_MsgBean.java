/*
 * Holds one advertisement message as a Serializable bean: title, type, purpose, full and short
 * content, image and detail URLs, creator, timestamp and a status flag. Every field is a String
 * except createTime. Each accessor stores or returns its field unchanged with no checks. Because
 * the class implements Serializable, whole instances can travel through Java serialization, such
 * as a Serializable extra on an Intent or Bundle.
 */
package com.cf.anm.entity;

import java.io.Serializable;

public class Advertisement_MsgBean implements Serializable {
    /**
     * The id is a String, so two messages match only by equals on the text, and a null id is
     * accepted.
     */
    private String adverisementId;//ID
    private String adverisementTitle;//标题
    private String adverisementType;//类型
    private String adverisementPurpose;//广告目的
    private String adverisementContent;//内容
    private String imageUrl;//图片
    /**
     * java.sql.Timestamp is itself Serializable, so this field does not stop the bean from
     * serializing.
     */
    private java.sql.Timestamp createTime;//创建时间
    private String createUser;//创建人
    /**
     * No values for the flag are defined here; it is kept as opaque text.
     */
    private String flagStatus;//标记状态
    private String adverisementContentSimple;//内容摘要
    /**
     * The detail link, like imageUrl, is stored exactly as given, with no URL parsing or
     * validation.
     */
    private String openUrl; // 详情url

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getAdverisementId() {
        return adverisementId;
    }

    public void setAdverisementId(String adverisementId) {
        this.adverisementId = adverisementId;
    }

    public String getAdverisementTitle() {
        return adverisementTitle;
    }

    public void setAdverisementTitle(String adverisementTitle) {
        this.adverisementTitle = adverisementTitle;
    }

    public String getAdverisementType() {
        return adverisementType;
    }

    public void setAdverisementType(String adverisementType) {
        this.adverisementType = adverisementType;
    }

    public String getAdverisementPurpose() {
        return adverisementPurpose;
    }

    public void setAdverisementPurpose(String adverisementPurpose) {
        this.adverisementPurpose = adverisementPurpose;
    }

    public String getAdverisementContent() {
        return adverisementContent;
    }

    public void setAdverisementContent(String adverisementContent) {
        this.adverisementContent = adverisementContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public java.sql.Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(java.sql.Timestamp createTime) {
        this.createTime = createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getFlagStatus() {
        return flagStatus;
    }

    public void setFlagStatus(String flagStatus) {
        this.flagStatus = flagStatus;
    }

    public String getAdverisementContentSimple() {
        return adverisementContentSimple;
    }

    public void setAdverisementContentSimple(String adverisementContentSimple) {
        this.adverisementContentSimple = adverisementContentSimple;
    }
}
