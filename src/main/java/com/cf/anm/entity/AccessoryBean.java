/*
 * Carries one attachment's metadata as eight String properties. The getters and setters store and
 * return values unchanged, so any field can be null and nothing is validated or converted.
 */
package com.cf.anm.entity;

public class AccessoryBean {
    private String savename;
    private String abspath;
    private String materialFileName;
    private String materialType;
    /**
     * The size is text, so callers must parse it before doing any arithmetic.
     */
    private String materialFileSize;
    private String remark;
    private String materialDepict;
    /**
     * As a String, sortNo compares as text, so "10" sorts before "9" unless it is parsed to a
     * number first.
     */
    private String sortNo;

    public String getSavename() {
        return savename;
    }

    public void setSavename(String savename) {
        this.savename = savename;
    }

    public String getAbspath() {
        return abspath;
    }

    public void setAbspath(String abspath) {
        this.abspath = abspath;
    }

    public String getMaterialFileName() {
        return materialFileName;
    }

    public void setMaterialFileName(String materialFileName) {
        this.materialFileName = materialFileName;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public String getMaterialFileSize() {
        return materialFileSize;
    }

    public void setMaterialFileSize(String materialFileSize) {
        this.materialFileSize = materialFileSize;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMaterialDepict() {
        return materialDepict;
    }

    public void setMaterialDepict(String materialDepict) {
        this.materialDepict = materialDepict;
    }

    public String getSortNo() {
        return sortNo;
    }

    public void setSortNo(String sortNo) {
        this.sortNo = sortNo;
    }
}
