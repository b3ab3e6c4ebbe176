/*
 * Holds the server addresses for two backends: a banking-style service rooted at BASE_URL2 and a
 * mall rooted at BASE_URL3, plus forum, portal and tracking hosts. Host fields are joined into
 * base fields once, when the class initializes. Most endpoint methods then build a fresh string on
 * each call from a base, a service name, a version segment and an operation name; for example,
 * URL_LOGIN_SERVER gives BASE_URL2 + "QueryMsgHttp" + "106/" + "loginServer". Every member is
 * static and almost every field is mutable, so reassigning one changes what every later reader of
 * that field sees.
 */
package com.cf.anm.common;

/**
 * Holds only static members, so callers reach everything through the class name without creating
 * an instance.
 */
public class Constants {
	// 手机银行版本选择的key
	public static final String BANKING_VEESION_SELECT_KEYWORD = "ane_enfp";
	// 商城版本选择的key
	public static final String SHOP_VEESION_SELECT_KEYWORD = "ane_mall";
	public static String SP_RECORD = "sp_record";

	/**
	 * The version segment carries its own trailing slash, so service and operation joined around
	 * it form a path, as in "ajax" + "106/" + "searchCommskuDetail.htm". The mall methods and the
	 * account and red-packet methods at the end of the class read it at call time, so reassigning
	 * it changes their next result.
	 */
	public static String SHOPING_VERSION = "106/";
	/**
	 * The versioned BASE_URL2 methods read this at call time. URL_GET_VERSION and the methods
	 * built on redPacket/, postfile, mobileFileHttp or UserPicMoblieHttp leave it out, so changing
	 * it does not affect them.
	 */
	public static String BANKING_VERSION = "106/";

	 /**
	  * Read only while the class initializes, to build BASE_URL2. Reassigning it afterwards leaves
	  * BASE_URL2 and every banking URL unchanged.
	  */
	 public static String doMain = "http://banking.carrier.example";
	 /**
	  * Read only during class initialization, to build BASE_URL3. Later changes do not reach any
	  * mall URL.
	  */
	 public static String doMain1 = "http://mall.carrier.example";
	// 历史道路轨迹查询
	 public static String doMain4 = "http://files.carrier.example:60211";

 	/**
 	 * Used by three fields further down that are computed once at initialization, so later changes
 	 * to this host do not reach them.
 	 */
 	public static String doMain3 = "http://bbs.carrier.example/bbs";
	
	// 一点平台家庭合并登录
	 public static String doMain2 = "http://net.carrier.example";

	/**
	 * These four credential fields are not read anywhere in this class.
	 */
	public static String APP_KEY_SHOP = "YOUR_APP_KEY";
	public static String APP_SECRET_SHOP = "YOUR_APP_SECRET";
	public static String APP_KEY_BANKING = "YOUR_APP_KEY";
	public static String APP_SECRET_BANKING = "YOUR_APP_SECRET";

	/**
	 * Process-wide mutable flag that starts false; nothing in this class writes or reads it.
	 */
	public static boolean App_is_back=false;

	/**
	 * Three distinct string tags named for list loading states: refresh, load more and initial
	 * load.
	 */
	public static String LIST_DATA_REFRESH = "REFRESH";
	public static String LIST_DATA_MORE = "MORE";
	public static String LIST_DATA_INIT = "INIT";
	/**
	 * Boxed Integers, both 6. If either is set to null, unboxing it into an int throws
	 * NullPointerException.
	 */
	public static Integer PAGE_SIZE=6;
	public static Integer PAGE_SIZE_SHOP=6;

	/**
	 * Static initializers run top to bottom, so these three must stay below the host fields they
	 * read; a plain-name forward reference would not compile. Each is fixed once, e.g. BASE_URL2 =
	 * doMain + "/enfp/", so its trailing slash lets service names be appended directly.
	 */
	public static String BASE_URL2 = doMain + "/enfp/";
	public static String BASE_URL3 = doMain1 + "/anemall/";
	public static String BASE_URL4 = doMain2 + "/ane/web/out/";


	/**
	 * An absolute address that does not come from any host field, so changing the domain fields
	 * never affects it.
	 */
	public static String URL_MANAGE_MONEY = "http://invest.partner.example/wap/function/investmentlist";
	/**
	 * Fixed at initialization from BASE_URL4, which must be declared above it.
	 */
	public static String URL_MENHU =BASE_URL4+"othersyslogin/loginToWeb.html";

	// 获取版本信息地址
	public static String URL_GET_VERSION = BASE_URL2+"AppInfoHttp/getAppInfo";

	// 根据手机号查询管理员
	public static String URL_QUERY_ADMIN_BY_MOBILE=doMain3+"/admin/queryAdminByMobile";
	// 论坛登录
	public static String URL_WDLUNTAN=doMain3+"/loginFansUser/login";
	// 论坛建议列表
	public static String URL_NBLUNTAN=doMain3+"/proposal/selectProposal";

	// 检查是否需要更新地址
	public static String URL_CHECK_VERSION() {
		// Rebuilt on every call from the current BASE_URL2 and BANKING_VERSION. With the defaults
		// this gives BASE_URL2 + "mfileHttp106/queryApk". The methods that follow use the same
		// service + version + operation pattern unless a comment notes otherwise.
		return BASE_URL2+"mfileHttp"
				+ BANKING_VERSION + "queryApk";
	}
	// 登陆地址
	public static String URL_LOGIN_SERVER() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "loginServer";
	}
	// 根据电话号码注册url接口
	public static String URL_REGISTER_MYINFO() {
		return BASE_URL2+"mMsgHttp"
				+ BANKING_VERSION + "reg";
	}

	// 提示信息地址
	public static String URL_ADVERTIsEMENT_SERVER() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "advertisementServer";
	}
	//红包主界面URL
	public static String  URL_GIFT(){
		// No version segment here: "redPacket/" ends with its own slash, giving BASE_URL2 +
		// "redPacket/grapRedPacketInfo" whatever BANKING_VERSION holds.
		return BASE_URL2+"redPacket/"+"grapRedPacketInfo";
	}
	// 获取交车访问地址URL
	public static String URL_JIAOCHE() {
		return BASE_URL2+"OneCarMsgHttp"
				+ BANKING_VERSION + "getAccessUrl";
	}
	// 获取语音播报url
	public static String URL_VOICE_SELECT_URL() {
		return BASE_URL2+"mfileHttp"
				+ BANKING_VERSION + "queryFile";
	}
	// 上传语音URL
	public static String URL_VOICE_UPLOAD_URL() {
		// Unversioned and without a trailing slash: the result is just BASE_URL2 + "postfile".
		return BASE_URL2+"postfile";
	}

	// 公益运输服务（search list）url接口
	public static String URL_CHARITY_SERVER() {
		// Returns the same string as URL_CHARITY further down; both end in
		// "QueryMsgHttp106/charityServer" with the default version.
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "charityServer";
	}

	// URL_VOICE_MSG_CONTEXT
	public static String URL_VOICE_MSG_CONTEXT() {
		return BASE_URL2+"mfileHttp"
				+ BANKING_VERSION + "queryPushLish";
	}


	// 服务评价接口
	public static String URL_BIZSERVICE() {
		// The two literals join to "bizserviceServer", so the result is BASE_URL2 +
		// "QueryMsgHttp106/bizserviceServer", the same as writing one literal.
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "bi" + "zserviceServer";
	}

	// 打赏、零赏 statistics
	public static String URL_DASHANG_LINGSHANG_TOTAL() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "getBizserviceStatistics";
	}

	// 我的 打赏、零赏列表
	public static String URL_REWARD_TEACE_SERVER() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "rewardTraceServer";
	}

	// 今日收到的 公益运输服务的评价
	public static String URL_RECEIVE_BIZSERVICE_SERVER() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "receiveBizserviceServer";
	}

	// 查询已评服务URL
	public static String URL_MYBIZSERVIC_SERVER() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "myBizserviceServer";
	}

	// 建议
	public static String URL_ASSESS_MSG() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "adviceMsg";
	}
	// 打赏排行
	public static String URL_REWARD_RANKING_SERVER() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "bizserviceRankingServer";
	}

	// 众筹url
	public static String URL_LIST() {
		// The QueryAllchipsHttp group (list, rotating images, details, totals, purchase, rules and
		// purchase records) shares this service prefix and differs only in the operation name.
		return BASE_URL2+"QueryAllchipsHttp"
				+ BANKING_VERSION + "queryAllchipsList";
	}
	// 轮询
	public static String URL_GG(){
		return BASE_URL2+"QueryAllchipsHttp"
				+ BANKING_VERSION + "queryimgurl";
	}
	// 详情
	public static String URL_DETAILS() {
		return BASE_URL2+"QueryAllchipsHttp"
				+ BANKING_VERSION + "queryChipsDtl";
	}
	// 汇总
	public static String URL_HG() {
		return BASE_URL2+"QueryAllchipsHttp"
				+ BANKING_VERSION + "queryTotalNum";
	}

	// 众筹购买支付URL(投资记录)
	public static String URL_ZHONGCHOU_PAY() {
		return BASE_URL2+"QueryAllchipsHttp"
				+ BANKING_VERSION + "buyAllchipServer";
	}
	// 基础信息（loadAccountServer）
	public static String URL_LOAD_ACCOUNT_SERVER() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "loadAccountServer";
	}

	// 汽车贷款设置当前站点默认值
	public static String URL_CAR_LOAN_DEFAULT() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "loadInitServer";
	}
	// 汽车贷款设置用户信息值
	public static String URL_CAR_LOAN_USERINFO() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "getOperOrgServer";
	}

	// 资金是否可以贷款验证
	public static String URL_ABLE_FUND() {
		// The LoanMsgHttp group covers the loan eligibility checks, application submission, status
		// queries and attachment deletion; each joins that service, BANKING_VERSION and one
		// operation.
		return BASE_URL2+"LoanMsgHttp"
				+ BANKING_VERSION + "isMoneyAllow";
	}

	// 提交资金申请
	public static String URL_INSERT_FUND() {
		return BASE_URL2+"LoanMsgHttp"
				+ BANKING_VERSION + "insertMoney";
	}

	// 查询 汽车贷款申请单及其审批状态
	public static String URL_SELECT_CARLOANAPPLY() {
		return BASE_URL2+"LoanMsgHttp"
				+ BANKING_VERSION + "queryCarLoanApply";
	}
	// 查询 资金贷款申请单及其审批状态
	public static String URL_SELECT_MONEYLOANAPPLY() {
		return BASE_URL2+"LoanMsgHttp"
				+ BANKING_VERSION + "queryMoneyLoanApply";
	}

	// 查询贷款审批进度
	public static String URL_SELECT_LOAN_STATE() {
		return BASE_URL2+"LoanMsgHttp"
				+ BANKING_VERSION + "queryAuditFlow";
	}


	// 删除资质列表的某一项项
	public static String URL_DELETE_ACCESS() {
		return BASE_URL2+"LoanMsgHttp"
				+ BANKING_VERSION + "deleteFile";
	}

	// 购车是否可以贷款验证
	public static String URL_BUY_IS_CAR() {
		return BASE_URL2+"LoanMsgHttp"
				+ BANKING_VERSION + "isCarAllow";
	}
	// 上传附件接口
	public static String URL_UPLOAD_ACCESS() {
		// Unversioned: returns BASE_URL2 + "mobileFileHttp" with nothing appended, so
		// BANKING_VERSION has no effect here.
		return BASE_URL2+"mobileFileHttp";
	}

	// 提交购车申请
	public static String URL_INSERT_CAR() {
		return BASE_URL2+"LoanMsgHttp"
				+ BANKING_VERSION + "insertCar";
	}
	// 公益运输（ById）
	public static String URL_CHARITY_BYID_SERVER() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "charityByIdServer";
	}

	// 已接公益业务(今日)
	public static String URL_CHARITYTRACE_SERVER() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "charityTraceServer";
	}

	// 接单
	public static String URL_CHARITY() {
		// Identical to URL_CHARITY_SERVER, so the two names are interchangeable as long as both
		// keep the same operation.
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "charityServer";
	}

	// 账户余额（getBalance）
	public static String URL_GETBALANCE() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "getBalance";
	}
	// 账户余额查询（基础数据+getBalance）
	public static String URL_ACCOUNT_BALANCE_SERVER() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "accountBalanceServer";
	}

	// 充值交易明细查询（充值、消费、赠送）
	public static String URL_PAYGOOD() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "prepaidTraceServer";
	}
	// 充值
	public static String URL_RECHARGE_SERVER() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "reChargeServer";
	}

	// 反馈记录
	public static String URL_FRECORD_SERVER() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "fRecordServer";
	}
	// 提款上传银行卡凭证
	public static String URL_UPLOAD_IMG() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "loadMoneyServer";
	}
	// 保存素材（uploadMaterServer）上传银行卡
	public static String URL_UPLOAD_MATER_SERVER() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "uploadMaterServer";
	}
	//zhonchou zhengze
	public static String URL_POLICY_RULES(){
		return BASE_URL2+"QueryAllchipsHttp"
				+ BANKING_VERSION+ "queryRegulations";
	}

	// 获取通讯录列表 地址
	public static String URL_addressBook() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION
				+ "getContacts";
	}

	// 消息
	public static String URL_MESSAGER_SERVER() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "messageServer";
	}
	public static String URL_USER_HEAD() {

		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION
				+ "getUserInfoByIdServer";
	}
	//上传修改头像
	public static String URL_UPLOAD_HEAD_IMG() {

		// Unversioned like the other upload paths: BASE_URL2 + "UserPicMoblieHttp".
		return BASE_URL2+"UserPicMoblieHttp";

	}
	public static String URL_ZCPUR_CHASERECORDS() {
		// Same service + version + operation pattern written on one line: BASE_URL2 +
		// "QueryAllchipsHttp106/queryMyAllchips".
		return BASE_URL2+"QueryAllchipsHttp" + BANKING_VERSION
				+ "queryMyAllchips";
	}
	//查询我的红包
	public static String URL_MYGIFT() {
		// Like URL_GIFT, this uses the unversioned "redPacket/" prefix rather than the versioned
		// RedPacketHttp service used below.
		return BASE_URL2+"redPacket/"+ "queryMyRedPack";
	}

	// 绑定手机
	public static String URL_BIND_PHONE_SERCER() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "bindPhoneServer";
	}

	// 修改登录密码
	public static String URL_CHANGE_LOGINPWD() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "updatePWDServer";
	}
	// 修改支付密码
	public static String URL_CHANGE_PAYPWD() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION
				+ "resetPasswordServer";
	}
	// 设置支付密码
	public static String URL_SET_PAY_PASSWORD() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "setPasswordServer";
	}

	// 意见反馈
	public static String URL_ADVICE_FEEDBAcK() {
		// Goes to the QueryAllchipsHttp service with operation "advice", whereas URL_ASSESS_MSG
		// uses QueryMsgHttp with "adviceMsg".
		return BASE_URL2+"QueryAllchipsHttp"
				+ BANKING_VERSION + "advice";
	}
	// 获取 通讯录子节点列表 地址
	public static String URL_MAILList_PHONE() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "queryChildNodeServer";
	}
	// 通讯录根据组织id查找员工列表
	public static String URL_MAILLIST_PHONEByID() {
		return BASE_URL2+"QueryMsgHttp"
				+ BANKING_VERSION + "queryEmpByOrgServer";
	}
	// 发红包URL
	public static String URL_SEND_RED_PACKAGE() {
		// The RedPacketHttp methods are versioned, so they follow BANKING_VERSION, unlike the two
		// "redPacket/" methods.
		return BASE_URL2+"RedPacketHttp"
				+ BANKING_VERSION + "sendRedPacket";
	}

	// 查看红包详情接口URL
	public static String URL_SHOW_RED_PACKET() {
		return BASE_URL2+"RedPacketHttp"
				+ BANKING_VERSION + "showRedPacket";
	}

	// 抢红包接口URL
	public static String URL_GRAP_RED_PACKET() {
		return BASE_URL2+"RedPacketHttp" + BANKING_VERSION
				+ "grapRedPacket";
	}

	// 我的抢单记录URL
	public static String URL_MY_GRAP_RECORD() {
		return BASE_URL2+"RedPacketHttp" + BANKING_VERSION
				+ "showMyGrapRecord";
	}

	// 查看我的发送记录详情接口URL.
	public static String URL_QUERY_ONERED_DETAIL() {
		return BASE_URL2+"RedPacketHttp" + BANKING_VERSION
				+ "queryOneRedDetail";
	}

	// 发送记录接口URL
	public static String URL_SHOW_MY_SENDRECORD() {
		return BASE_URL2+"RedPacketHttp" + BANKING_VERSION
				+ "showMySendRecord";
	}
	//商品一级分类
	public static String URL_SHOP_ONE_TYPE(){
		// Mall paths join BASE_URL3, the literal "ajax", SHOPING_VERSION and a .htm page. With the
		// defaults this gives BASE_URL3 + "ajax106/commodityFirstCategoryInfo.htm".
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"commodityFirstCategoryInfo.htm";
	}
	//商品一级分类下的商品列表
	public static String URL_SHOP_ONE_TYPE_GOODS()
	{
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"searchComskuByFirNode.htm";
	}
	//商品一级分类以及商品
	public static String URL_SHOP_ONE_TYPE_AND_GOODS()
	{
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"searchAllFirstCategoryWithCommsku.htm";
	}
    //商品二级分类
	public static String URL_SHOP_TWO_TYPE()
	{
        // Same string as URL_ALL_COMMODITY_CLASSIFICATION; both end in
        // commoditySecondCategoryInfo.htm.
        return BASE_URL3+"ajax"+ SHOPING_VERSION+"commoditySecondCategoryInfo.htm";
	}
    //商品详情
	public static String URL_SHOP_GOODS_DETAIL()
	{
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"searchCommskuDetail.htm";
	}
	//商城登陆
    public static String URL_SHOP_LOGIN()
    {
        return BASE_URL3+"ajax"+ SHOPING_VERSION+"memberInfo.htm";
    }
    //商城轮询图
	public static String URL_SHOP_ONE_TAPY()
	{
		return BASE_URL3+"ajax"+SHOPING_VERSION+"searchMainPicInfo.htm";
	}
	//每日特卖
	public static String URL_SALE_GOODS(){
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"perDaySpecialPrice.htm";
	}
	//热卖商品
	public static String URL_HOT_GOODS(){
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"searchBargainCommodity.htm";
	}
	//每日特卖分页
	public static String URL_ALL_SALE_GOODS(){
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"perDaySpecialPriceByPage.htm";
	}
	//热卖分页
	public static String URL_ALL_HOT_GOODS(){
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"searchBargainCommodityByPage.htm";
	}
	//分类
	public static String URL_ALL_COMMODITY_CLASSIFICATION(){
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"commoditySecondCategoryInfo.htm";
	}
	//分类二级分类的详情
	public static String URL_ALL_COMMODITY_CLASSIFICATION_DETAILS(){
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"searchCommskuBySecId.htm";
	}
	//所有分类信息
	public static String URL_ALL_CATEGORY_INFORMATION(){
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"searchFirAndSecCategory.htm";
	}
	// 获取地址信息查询
	public static String URL_ADDRESS_RES() {
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"searchReceiverAddress.htm";
	}
	//设置地址为默认
	public static String URL_ADDRESS_SET_DEFAULT() {
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"ajaxsetDefaultAddress.htm";
	}
	//删除地址
	public static String URL_ADDRESS_DEL() {
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"delReceiverAddress.htm";
	}
	//添加地址
	public static String URL_ADDRESS_ADD() {
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"addReceiverAddress.htm";
	}
	//获取地址省份
	public static String URL_ADDRESS_AREA1() {
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"searchAllProvinceInfo.htm";
	}
	//获取城市或城镇
	public static String URL_ADDRESS_AREA2() {
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"searchAllCityInfo.htm";
	}
	//获取区域
	public static String URL_ADDRESS_AREA3() {
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"searchAllDistrictInfo.htm";
	}
	//获取所有购物车中商品
	public static String URL_SHOP_ALL_SHOPCART() {
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"shoppingCartInfo.htm";
	}
	//删除购物车列表
	public static String URL_DELETE_SHOPCART() {
		// Same string as URL_REMOVE_SHOPCAR; both end in removeShoppingCart.htm.
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"removeShoppingCart.htm";
	}
	//修改订单状态
	public static String URL_RL_DELETE_DINGDAN() {
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"updateOrderStatus.htm";
	}
	//查询订单地址
	public static String URL_ORDER_ADDRESS() {
		return BASE_URL3+"ajax"+ SHOPING_VERSION+"searchAddressIdByOrderCode.htm";
	}
	//查询待付款
	public static String URL_SHOPCART_OBLIGATION() {
		// This and the next two methods return identical strings, so the URL alone does not
		// distinguish the order states they are named for.
		return BASE_URL3+"ajax"+SHOPING_VERSION+"userOrderInfoByPage.htm";
	}
	//查询待收货
	public static String URL_SHOPCART_BE_RECEIVED() {
		return BASE_URL3+"ajax"+SHOPING_VERSION+"userOrderInfoByPage.htm";
    }
    //查询待评价
    public static String URL_SHOPCART_BE_EVALUATED(){
		return BASE_URL3+"ajax"+SHOPING_VERSION+"userOrderInfoByPage.htm";
	}
	//加入购物车
	public static String URL_ADD_SHOPCART(){
		return BASE_URL3+"ajax"+SHOPING_VERSION+"addShoppingCart.htm";
	}
	//提交构建订单
	public static String URL_SUBMIT_ORDER(){
		return BASE_URL3+"ajax"+SHOPING_VERSION+"submitGoodsOrder.htm";
	}
	//立即购买商品
	public static String URL_BUYGOOD(){
		return BASE_URL3+"ajax"+SHOPING_VERSION+"immediateBuyGoods.htm";
	}

	//预存款支付
	public static String URL_PRE_DEPOSIT_PAYMENT(){
		// Like the other mall paths, this one is rebuilt on each call, so reassigning BASE_URL3 at
		// runtime would change it, whereas reassigning doMain1 would not.
		return BASE_URL3+"ajax"+SHOPING_VERSION+"obtainTendPaySuccessRetVal.htm";
	}
	//获取地址默认地址
	public static String URL_ADDRESS_SELECT_DEFAULT(){
		return BASE_URL3+"ajax"+SHOPING_VERSION+"searchReceiverDefaultAddress.htm";
	}
	//修改地址
	public static String URL_ADDRESS_UPDATE(){
		return BASE_URL3+"ajax"+SHOPING_VERSION+"alterAddressInfoByAddBean.htm";
	}
	//删除购车
	public static String URL_REMOVE_SHOPCAR(){
		return BASE_URL3+"ajax"+SHOPING_VERSION+"removeShoppingCart.htm";
	}
	//商品搜索
	public static String URL_SHOP_SEARCH(){
		return BASE_URL3+"ajax"+SHOPING_VERSION+"commoditySearchByPage.htm";
	}
	//订单详情
	public static String URL_SHOP_ORDER_DEATIL(){
		return BASE_URL3+"ajax"+SHOPING_VERSION+"searchOrderDetail.htm";
	}
	public static String URL_WULIU() {
		// Reads doMain4 at call time, unlike the base fields, so reassigning doMain4 takes effect
		// on the next call. The path after the host has no version segment.
		return doMain4+"/ane-job/100040.bizservice";
	}
	public static String getUserInfo() {
		// Uses the banking base BASE_URL2 but the mall's SHOPING_VERSION segment. Both versions
		// default to "106/", so the result matches a BANKING_VERSION build until either field is
		// reassigned. The methods after it up to the end of the class follow the same rule.
		return BASE_URL2+"QueryMsgHttp" + SHOPING_VERSION+"getUserInfo";
	}
	public static String getBalance() {
		// accountHttp is a separate service from QueryMsgHttp, so this getBalance differs from the
		// one in URL_GETBALANCE even though the operation name matches.
		return BASE_URL2+"accountHttp" + SHOPING_VERSION+"getBalance";
	}

	public static String toBalance() {
		return BASE_URL2+"accountHttp" + SHOPING_VERSION+"toBalance";
	}
	public static String getTransferAccounts() {
		return BASE_URL2+"QueryMsgHttp" + SHOPING_VERSION+"getTransferAccounts";
	}
	// 查询可领取的年终红包
	public static String URL_YEAR_SELECT_EMIRTED() {
		// newRedHttp is a third red-packet service, distinct from both RedPacketHttp and the
		// "redPacket/" prefix. Its grapRedPacket operation therefore differs from
		// URL_GRAP_RED_PACKET despite the shared operation name.
		return BASE_URL2+"newRedHttp" + SHOPING_VERSION+"showRed";
	}
	// 领取年终红包
	public static String URL_YEAR_BORROW() {
		return BASE_URL2+"newRedHttp" + SHOPING_VERSION+"grapRedPacket";
	}
	// 查询已领取的年终红包
	public static String URL_YEAR_MYEMITRED() {
		return BASE_URL2+"newRedHttp" + SHOPING_VERSION+"myRedRecord";
	}
	//查询我的红包消费记录、赠送记录
	public static String URL_QUERY_RED_ORDER_MONEY(){
		// Built the same way as the methods above it: BASE_URL2 + "AppBuyGoods" + SHOPING_VERSION
		// + "queryRedOrderMoney".
		return BASE_URL2+"AppBuyGoods"+ SHOPING_VERSION+"queryRedOrderMoney";
	}

}
