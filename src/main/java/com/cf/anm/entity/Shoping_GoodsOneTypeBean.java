/*
 * Holds one goods category record as a plain mutable bean with no logic of its own: every
 * attribute is a String except skulist, a list of Shoping_GoodsBean. Each getter returns exactly
 * what the matching setter last stored, or null if it was never set, with no parsing, checking or
 * defaulting in between. Flags, levels, orders, rates and times therefore stay as raw text. Any
 * caller that needs a number, boolean or date must convert the value itself and handle null or
 * malformed text.
 */
package com.cf.anm.entity;

import java.util.List;

public class Shoping_GoodsOneTypeBean {
    /**
     * Kept as text; nothing here parses or checks the date form, so any time arithmetic or
     * ordering must parse it first.
     */
    private String createDatetime;//createDatetime”:20150601133000 创建时间
    private String id;//”id”:”E342EA80-AAAD-4E35-A78D-C3D12C90BF60” 分类ID
    /**
     * Flag held as a String, not a boolean, so callers compare its text; an unset value is null,
     * which equals neither flag value.
     */
    private String isdeleted;//”isdeleted”:”n” 是否删除
    private String isparent;//”isparent”:”n” 是否父节点
    private String isshow;//”isshow”:”y” 是否显示
    /**
     * Numeric in meaning but stored as a String, so compare it only after parsing; no range is
     * enforced here.
     */
    private String level;//”level”:”0” 几级分类
    /**
     * Sorting categories by this field as text gives string order, not numeric order: "10" sorts
     * before "2" because '1' is less than '2'.
     */
    private String listorder;//”listorder”:1 列表顺序
    private String name;//”name”:”电源” 分类名称
    private String pic;//”pic”:”图路径” JD专用
    private String pic4phone1;//”pic4phone1”:”品牌LOGO图片（客户端Phone、代理主页用）不可为空” JD专用
    private String pic4phone2;//”pic4phone2”:”品牌图片（客户端Phone、代理主页用）不可为空” JD专用
    private String picurl;//”picurl”:”图路径” 分类图片
    private String seodescription;//”seodescription”:”描述” seo描述
    private String seokeyword;//”seokeyword”:”介绍” seo关键字
    private String source;//”source”:1 分类来源， 0，JD
    /**
     * This and taxrate below are Strings, so parse them before any arithmetic; Float or Double
     * parsing throws NumberFormatException if the text is not numeric.
     */
    private String tariff;//”tariff”:1 关税
    private String taxrate;//”taxrate”:1 增值税
    private String template;//”template”:”介绍” 模板
    private String updateDatetime;//”updateDatetime”:20150601133000 更新时间
    private String urlName;//”urlName”:”dianyuan” URL标识
    /**
     * The only typed collection in the bean, and null until set; the setter stores the caller's
     * list reference itself, so later changes to that list are visible through getSkulist.
     */
    private List<Shoping_GoodsBean> skulist;//子分类的商品】-- 单独处理
    /**
     * Despite the List names, this and the collection-like fields below it through ccBrandList are
     * single Strings, so any list they carry must be decoded by the caller.
     */
    private String categorychildList;//子分类List
    private String subCategorylist;//同级分类List
    private String leafCategoryList;//父分类List
    private String goodSaleCCCommodityList;//商品列表
    private String listCommsku;//同级List
    private String indexCCCommodityList;//热销产品List
    private String ccAdvert0;//首页广告list
    private String ccAdvert1;//首页广告2list
    private String ccBrandList;//品牌
    /**
     * A second String id beside id; nothing here relates the two or checks either one.
     */
    private String cid;//”cid”:”E342EA80-AAAD-4E35-A78D-C3D12C90BF60” 系统Id
    
    public List<Shoping_GoodsBean> getSkulist() {
        return skulist;
    }
    /**
     * Accepts null, which leaves getSkulist returning null rather than an empty list.
     */
    public void setSkulist(List<Shoping_GoodsBean> skulist) {
        this.skulist = skulist;
    }
    /**
     * The getters and setters from here on are direct field access, and none touches another
     * field, so setting one value never changes another.
     */
    public String getPic4phone1() {
        return pic4phone1;
    }
    public void setPic4phone1(String pic4phone1) {
        this.pic4phone1 = pic4phone1;
    }
    public String getPic4phone2() {
        return pic4phone2;
    }
    public void setPic4phone2(String pic4phone2) {
        this.pic4phone2 = pic4phone2;
    }
    public String getCategorychildList() {
        return categorychildList;
    }
    public void setCategorychildList(String categorychildList) {
        this.categorychildList = categorychildList;
    }
    public String getCcAdvert0() {
        return ccAdvert0;
    }
    public void setCcAdvert0(String ccAdvert0) {
        this.ccAdvert0 = ccAdvert0;
    }
    public String getCcAdvert1() {
        return ccAdvert1;
    }
    public void setCcAdvert1(String ccAdvert1) {
        this.ccAdvert1 = ccAdvert1;
    }
    public String getCcBrandList() {
        return ccBrandList;
    }
    public void setCcBrandList(String ccBrandList) {
        this.ccBrandList = ccBrandList;
    }
    public String getCid() {
        return cid;
    }
    public void setCid(String cid) {
        this.cid = cid;
    }
    public String getCreateDatetime() {
        return createDatetime;
    }
    public void setCreateDatetime(String createDatetime) {
        this.createDatetime = createDatetime;
    }
    public String getGoodSaleCCCommodityList() {
        return goodSaleCCCommodityList;
    }
    public void setGoodSaleCCCommodityList(String goodSaleCCCommodityList) {
        this.goodSaleCCCommodityList = goodSaleCCCommodityList;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getIndexCCCommodityList() {
        return indexCCCommodityList;
    }
    public void setIndexCCCommodityList(String indexCCCommodityList) {
        this.indexCCCommodityList = indexCCCommodityList;
    }
    public String getIsdeleted() {
        return isdeleted;
    }
    public void setIsdeleted(String isdeleted) {
        this.isdeleted = isdeleted;
    }
    public String getIsparent() {
        return isparent;
    }
    public void setIsparent(String isparent) {
        this.isparent = isparent;
    }
    public String getIsshow() {
        return isshow;
    }
    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }
    public String getLeafCategoryList() {
        return leafCategoryList;
    }
    public void setLeafCategoryList(String leafCategoryList) {
        this.leafCategoryList = leafCategoryList;
    }
    public String getLevel() {
        return level;
    }
    public void setLevel(String level) {
        this.level = level;
    }
    public String getListCommsku() {
        return listCommsku;
    }
    public void setListCommsku(String listCommsku) {
        this.listCommsku = listCommsku;
    }
    public String getListorder() {
        return listorder;
    }
    public void setListorder(String listorder) {
        this.listorder = listorder;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getPic() {
        return pic;
    }
    public void setPic(String pic) {
        this.pic = pic;
    }
    public String getPicurl() {
        return picurl;
    }
    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }
    public String getSeodescription() {
        return seodescription;
    }
    public void setSeodescription(String seodescription) {
        this.seodescription = seodescription;
    }
    public String getSeokeyword() {
        return seokeyword;
    }
    public void setSeokeyword(String seokeyword) {
        this.seokeyword = seokeyword;
    }
    public String getSource() {
        return source;
    }
    public void setSource(String source) {
        this.source = source;
    }
    public String getSubCategorylist() {
        return subCategorylist;
    }
    public void setSubCategorylist(String subCategorylist) {
        this.subCategorylist = subCategorylist;
    }
    public String getTariff() {
        return tariff;
    }
    public void setTariff(String tariff) {
        this.tariff = tariff;
    }
    public String getTaxrate() {
        return taxrate;
    }
    public void setTaxrate(String taxrate) {
        this.taxrate = taxrate;
    }
    public String getTemplate() {
        return template;
    }
    public void setTemplate(String template) {
        this.template = template;
    }
    public String getUpdateDatetime() {
        return updateDatetime;
    }
    public void setUpdateDatetime(String updateDatetime) {
        this.updateDatetime = updateDatetime;
    }
    public String getUrlName() {
        return urlName;
    }
    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

}
