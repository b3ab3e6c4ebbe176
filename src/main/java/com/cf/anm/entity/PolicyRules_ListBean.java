/*
 * Holds one list entry with a Timestamp createtime and four String fields, each stored and
 * returned unchanged.
 */
package com.cf.anm.entity;

import java.sql.Timestamp;

/**
 * 政策法规权限的基础实体
 */
public class PolicyRules_ListBean {

    /**
     * The Timestamp is kept by reference, so mutating the one passed to setCreatetime or returned
     * by getCreatetime changes this entry.
     */
    private Timestamp createtime;
    private String reid;
    private String regname;
    private String reuser;
    private String redtl;

    public Timestamp getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Timestamp createtime) {
        this.createtime = createtime;
    }

    public String getReid() {
        return reid;
    }

    public void setReid(String reid) {
        this.reid = reid;
    }

    public String getRegname() {
        return regname;
    }

    public void setRegname(String regname) {
        this.regname = regname;
    }

    public String getReuser() {
        return reuser;
    }

    public void setReuser(String reuser) {
        this.reuser = reuser;
    }

    public String getRedtl() {
        return redtl;
    }

    public void setRedtl(String redtl) {
        this.redtl = redtl;
    }
}
