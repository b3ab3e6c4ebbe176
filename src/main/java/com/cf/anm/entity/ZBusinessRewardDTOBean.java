/*
 * A plain data holder for a reward order's input: private fields, each paired with a getter and
 * setter that store and return the value with no checks or conversion. Fields are declared in
 * several groups scattered between the accessor blocks. Most values, including counts, weights and
 * charges, are kept as text. Only volWeight and insuredAmount are boxed Double. Every field starts
 * as null except type, which starts as "1".
 */
package com.cf.anm.entity;

/**
 * 赏单入参DTO
 */
public class ZBusinessRewardDTOBean {
	
    /**
     * No setter in this class checks its argument, so null, an empty string or any text is stored
     * as given and the getter hands back that same value.
     */
    private String ewbNo;//赏单编号
    /**
     * Volume is kept as text and never parsed here, so a caller that needs a number must parse it
     * and deal with empty or non-numeric content itself.
     */
    private String goodVol;//货物体积
    private String goodName;//货物名称
    private String name;//收货人姓名
    public String getEwbNo() {
		return ewbNo;
	}
	public void setEwbNo(String ewbNo) {
		this.ewbNo = ewbNo;
	}
	public String getGoodVol() {
		return goodVol;
	}
	public void setGoodVol(String goodVol) {
		this.goodVol = goodVol;
	}
	public String getGoodName() {
		return goodName;
	}
	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * These two fields are separate from sendSiteId and dispatchSiteId declared further down;
	 * nothing in the class links them, so setting one pair leaves the other unchanged.
	 */
	private String sendSiteNo;//始发网点ID(隐藏字段)
    private String dispatchSiteNo;//目的网点上级网点ID(隐藏字段)
    
    
    
    public String getSendSiteNo() {
		return sendSiteNo;
	}
	public void setSendSiteNo(String sendSiteNo) {
		this.sendSiteNo = sendSiteNo;
	}
	public String getDispatchSiteNo() {
		return dispatchSiteNo;
	}
	public void setDispatchSiteNo(String dispatchSiteNo) {
		this.dispatchSiteNo = dispatchSiteNo;
	}
	/**
	 * A freshly built bean already reads "1" from getType before any setter runs; calling
	 * setType(null) stores null rather than restoring "1".
	 */
	private String type="1";//类型(1=赏单,2=直送)
    
    private String sendCustomerId;//发货人账号
    private String sendPhone;//发货人电话
    private String receiveCustomerId;//收货人账号
    private String receivePhone;//收货人手机号
    /**
     * Piece count, weight and freight are all strings, so a count of three is held as "3" and any
     * arithmetic or range check happens outside this class.
     */
    private String piece;//件数
    private String weight;//重量
    private String freightCharge;//运费
    private String sendSiteId;//外发网点ID(隐藏字段)
    private String dispatchSiteId;//落地网点ID(隐藏字段)
    private String useSiteName;//受理的外发网点名称
    private String ewbNoStart;//开始(后台传出)
    private String issueTime;//格式化后联系日期信息 
    private String issueSiteName;//赏单网点
    private String ewbDate;//赏单日期
    private String sendPhoneSms;//发货人短信
    private String sendCustomerAddressId;//发货人地址
    private String receivePhoneSms;//收货人短信
    private String receiveCustomerAddressId;//收货人地址
    /**
     * As a boxed Double, volWeight reads back as null until it is set; code that unboxes it into a
     * primitive double before it is set gets a NullPointerException.
     */
    private Double volWeight;//折合重量
    private String goodsTypeId;//货物类型
    private String goodsExplain;//货物说明
    private String paySideId;//支付方
    private String payModeId;//付款方式
    private String classId;//货物种类
    private String pickGoodsModeId;//取货方式
    private String freightCurrencyId;//运费币种
    /**
     * insuredAmount is a Double while codCharge below is a String, so the two amounts need
     * different handling when they are read or compared.
     */
    private Double insuredAmount;//保价金额
    private String insuredCurrencyId;//投保币种
    private String codCharge;//代收款
    private String codCurrencyId;//代收款币种
    private String codPayModeId;//代收款付款方式
    private String inputSiteId;//录入网点
    /**
     * These three address fields use all-lowercase names, and their accessors follow the same
     * spelling; under the JavaBeans convention the property names become receivepro, receivecity
     * and receivecounty.
     */
    private String receivepro;//收货省
    private String receivecity;//收货市
    private String receivecounty;//收货区
    private String remark;//备注
    private String sendSiteCity;//发站所属市ID

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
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
	public String getPiece() {
		return piece;
	}
	public void setPiece(String piece) {
		this.piece = piece;
	}
	public String getWeight() {
        return weight;
    }
    public void setWeight(String weight) {
        this.weight = weight;
    }
    public String getFreightCharge() {
        return freightCharge;
    }
    public void setFreightCharge(String freightCharge) {
        this.freightCharge = freightCharge;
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
	
	public String getUseSiteName() {
		return useSiteName;
	}
	public void setUseSiteName(String useSiteName) {
		this.useSiteName = useSiteName;
	}
	
	public String getEwbNoStart() {
		return ewbNoStart;
	}
	public void setEwbNoStart(String ewbNoStart) {
		this.ewbNoStart = ewbNoStart;
	}

	public String getIssueTime() {
        return issueTime;
    }
    
    /**
     * The parameter is named string, but the value is still stored in issueTime, and the bean
     * property name comes from the method name, so it remains issueTime.
     */
    public void setIssueTime(String string) {
        issueTime = string;
    }

	public String getIssueSiteName() {
		return issueSiteName;
	}
	public void setIssueSiteName(String issueSiteName) {
		this.issueSiteName = issueSiteName;
	}
	public String getEwbDate() {
		return ewbDate;
	}
	public void setEwbDate(String ewbDate) {
		this.ewbDate = ewbDate;
	}
	public String getSendPhoneSms() {
		return sendPhoneSms;
	}
	public void setSendPhoneSms(String sendPhoneSms) {
		this.sendPhoneSms = sendPhoneSms;
	}
	public String getSendCustomerAddressId() {
		return sendCustomerAddressId;
	}
	
	public void setSendCustomerAddressId(String sendCustomerAddressId) {
		this.sendCustomerAddressId = sendCustomerAddressId;
	}
	public String getReceivePhoneSms() {
		return receivePhoneSms;
	}
	public void setReceivePhoneSms(String receivePhoneSms) {
		this.receivePhoneSms = receivePhoneSms;
	}
	public String getReceiveCustomerAddressId() {
		return receiveCustomerAddressId;
	}
	public void setReceiveCustomerAddressId(String receiveCustomerAddressId) {
		this.receiveCustomerAddressId = receiveCustomerAddressId;
	}
	/**
	 * The accessors for volWeight use Double rather than double, so a null value can be set and
	 * read back.
	 */
	public Double getVolWeight() {
		return volWeight;
	}
	public void setVolWeight(Double volWeight) {
		this.volWeight = volWeight;
	}
	public String getGoodsTypeId() {
		return goodsTypeId;
	}
	public void setGoodsTypeId(String goodsTypeId) {
		this.goodsTypeId = goodsTypeId;
	}
	public String getGoodsExplain() {
		return goodsExplain;
	}
	public void setGoodsExplain(String goodsExplain) {
		this.goodsExplain = goodsExplain;
	}
	public String getPaySideId() {
		return paySideId;
	}
	public void setPaySideId(String paySideId) {
		this.paySideId = paySideId;
	}
	public String getPayModeId() {
		return payModeId;
	}
	public void setPayModeId(String payModeId) {
		this.payModeId = payModeId;
	}
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public String getPickGoodsModeId() {
		return pickGoodsModeId;
	}
	public void setPickGoodsModeId(String pickGoodsModeId) {
		this.pickGoodsModeId = pickGoodsModeId;
	}
	public String getFreightCurrencyId() {
		return freightCurrencyId;
	}
	public void setFreightCurrencyId(String freightCurrencyId) {
		this.freightCurrencyId = freightCurrencyId;
	}
	/**
	 * As with volWeight, insuredAmount is null until set, and callers must check for that before
	 * doing any arithmetic.
	 */
	public Double getInsuredAmount() {
		return insuredAmount;
	}
	public void setInsuredAmount(Double insuredAmount) {
		this.insuredAmount = insuredAmount;
	}
	public String getInsuredCurrencyId() {
		return insuredCurrencyId;
	}
	public void setInsuredCurrencyId(String insuredCurrencyId) {
		this.insuredCurrencyId = insuredCurrencyId;
	}
	public String getCodCharge() {
		return codCharge;
	}
	public void setCodCharge(String codCharge) {
		this.codCharge = codCharge;
	}
	public String getCodCurrencyId() {
		return codCurrencyId;
	}
	public void setCodCurrencyId(String codCurrencyId) {
		this.codCurrencyId = codCurrencyId;
	}
	public String getCodPayModeId() {
		return codPayModeId;
	}
	public void setCodPayModeId(String codPayModeId) {
		this.codPayModeId = codPayModeId;
	}

	
	public String getInputSiteId() {
		return inputSiteId;
	}
	public void setInputSiteId(String inputSiteId) {
		this.inputSiteId = inputSiteId;
	}
	public String getReceivepro() {
		return receivepro;
	}
	public void setReceivepro(String receivepro) {
		this.receivepro = receivepro;
	}
	public String getReceivecity() {
		return receivecity;
	}
	public void setReceivecity(String receivecity) {
		this.receivecity = receivecity;
	}
	public String getReceivecounty() {
		return receivecounty;
	}
	public void setReceivecounty(String receivecounty) {
		this.receivecounty = receivecounty;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * sendSiteCity is declared last, and like the other site fields it is only stored and
	 * returned, with no lookup or checking.
	 */
	public String getSendSiteCity() {
		return sendSiteCity;
	}
	public void setSendSiteCity(String sendSiteCity) {
		this.sendSiteCity = sendSiteCity;
	}
    
    
}
