/*
 * Absolute request addresses for the app's server calls. Most are API_HOST joined with a
 * merchantApp or agentApp path, and several paths exist under both, so merchant and agent features
 * reach separately prefixed endpoints. The last path segment of most entries matches a method-name
 * string in Constant; for example, USER_LOGIN ends in Constant.LOGINBYPERSONALMERCHANT.
 */
package lmx.dingdongtianshi.com.jobo;

/**
 * 接口类
 */
public class ApiUrls {

	/**
	 * api接口地址
	 */
	public static final String API_HOST = "https://www.server.example/oss-transaction";
	/**
	 * Ends with a slash, so callers append the next path segment without adding one.
	 */
	public static final String YOUDUN_ORC = API_HOST + "/youdun/orc/";
	public static final String CHECK_CARD_ISSUING_BANK = " https://ccdcapi.alipay.com/validateAndCacheCardInfo.json";
	/**
	 * Ends with "?", while Constant.BANNERPATH starts with "&filePrefix=", so a first name=value
	 * pair has to sit between them to form a well-built query.
	 */
	public static final String BANNER_HOST = API_HOST + "/general/reviewImg?";

	/**
	 * Login has merchant and agent endpoints with different role paths and names, while the two
	 * password-change entries below share the final segment modifyPassword.
	 */
	public static final String USER_LOGIN = API_HOST + "/merchantApp/loginByPersonalMerchant";//登录
	public static final String AGENT_LOGIN = API_HOST + "/agentApp/loginByPersonalAgent";//登录
	public static final String USER_REGISTER = API_HOST + "/merchantApp/personalMerchantRegister";//注册
	public static final String USER_MODIFY_PASSWORD = API_HOST + "/merchantApp/modifyPassword";//修改登录密码
	public static final String AGENT_MODIFYPASSWORD = API_HOST + "/agentApp/modifyPassword";//修改登录密码

	public static final String USER_FORGETPWD_GET_CONFIRM_CODE = API_HOST + "/merchantApp/personalForgetPasswordCheckcode";//忘记密码验证码获取
	public static final String USER_REGISTER_GET_CONFIRM_CODE = API_HOST + "/merchantApp/sendCheckCode";

	public static final String USER_SEARCHPLANSCURRNET = API_HOST + "/merchantApp/searchPlansCurrnet";//查询出可选签的最新一期的计划
	/**
	 * Several constants are named differently from their paths; for example, USER_XIAOXILIEBIAO
	 * ends in searchMessageList and USER_RED_DELETE in deleteCreditCard, so match entries to the
	 * server by path segment.
	 */
	public static final String USER_XIAOXILIEBIAO = API_HOST + "/merchantApp/searchMessageList";//消息列表
	public static final String USER_SEARCHPLANSHISTORY = API_HOST + "/merchantApp/searchPlansHistory";//查询出的专题记录
	public static final String USER_SEARCHPLANDETAIL = API_HOST + "/merchantApp/searchPlanDetail";//专题详情

	public static final String USER_CREDITCARD_LIST = API_HOST + "/merchantApp/creditCardList";//信用卡列表
	public static final String USER_RED_DELETE = API_HOST + "/merchantApp/deleteCreditCard";//删除信用卡
	public static final String USER_PROMOTELEVEL = API_HOST + "/merchantApp/promoteLevel";//晋升等级
	/**
	 * Also defined for agents as AGENT_SEARCHSUBORDINATES, with the same final segment.
	 */
	public static final String USER_SEARCHSUBORDINATES = API_HOST + "/merchantApp/searchSubordinates";//获取团队信息
	public static final String USER_REALNAMEAUTHENTICATION = API_HOST + "/merchantApp/realNameAuthentication";//实名认证审核


	/**
	 * Its final segment matches Constant.GETGENERALUUID.
	 */
	public static final String USER_GETGENERALUUID = API_HOST + "/merchantApp/getGeneralUUID";//提交订单之前,先获取订单号,通用
	public static final String AGENT_AGENTTXNSTATISTICS = API_HOST + "/agentApp/agentTxnStatistics";//代理商主页
	public static final String AGENT_AGENTTXNORDER = API_HOST + "/agentApp/agentTxnOrder";//代理商交易列表

	public static final String USER_DAILINGQU = API_HOST + "/merchantApp/searchRedPacket";//获取待领取红包
	public static final String USER_ORDERLISTMONTHLY = API_HOST + "/merchantApp/orderListMonthly";//月度交易列表
	public static final String USER_ORDERDETAIL = API_HOST + "/merchantApp/orderDetail";//交易详情
	public static final String USER_ENCHASHMENT = API_HOST + "/merchantApp/enchashment";//提现

	public static final String USER_OLDORDERLIST = API_HOST + "/merchantApp/oldOrderList";
	/**
	 * searchEachKindRevenue, searchRevenue, searchRevenueDetail and setBankAccount each appear
	 * under both role paths in this class; choose between them by the agentApp or merchantApp
	 * segment.
	 */
	public static final String AGENT_SEARCHEACHKINDREVENUE = API_HOST +"/agentApp/searchEachKindRevenue";
	public static final String USER_SEARCHEACHKINDREVENUE = API_HOST +"/merchantApp/searchEachKindRevenue";
	public static final String AGENT_SEARCHREVENUE = API_HOST +"/agentApp/searchRevenue";
	public static final String AGENT_AGENTYONGJINXIANGQING = API_HOST +"/agentApp/searchRevenueDetail";
	public static final String USER_FASTPAY_PRECREATE = API_HOST +"/merchantApp/fastpayPrecreate";
	public static final String USER_SETBANKACCOUNT = API_HOST +"/merchantApp/setBankAccount";
	public static final String AGENT_SETBANKACCOUNT = API_HOST +"/agentApp/setBankAccount";

	/**
	 * This entry and the next four are complete page addresses not built on API_HOST, so changing
	 * API_HOST leaves them unchanged.
	 */
	public static final String OFFORDCARD = "https://www.server.example/shoumile/bank.html"; // 极速配卡

	public static final String XYCX = "https://www.server.example/cardCaips/cardCaips.html";
	/**
	 * Already carries a query string, so any extra parameters must be added with "&".
	 */
	public static final String BMJF = "http://bjzcapp.ejiaofei.cn/index.aspx?memberId=YOUR_MEMBER_ID&openId=123123";
	public static final String INTEGRALMALL = "https://www.server.example/IntegralMall/index.html";//积分商城
	public static final String USER_XINSHOUYINDAO = "http://guide.example/k/newcomer";//新手指导
	public static final String USER_XUANZHEXINYONGKA = API_HOST +"/merchantApp/channelCardBin";//支持的信用卡列表
	public static final String USER_UPLOADIMAGE = API_HOST +"/merchantApp/uploadImage";//上传图片
	public static final String USER_CREATEREPLAYPLAN = API_HOST +"/merchantApp/createReplayPlan";//创建方案还款扫描列表
	public static final String USER_SURECREATEREPLAYPLAN = API_HOST +"/merchantApp/sureCreateReplayPlan";//确定创建方案还款扫描列表
	/**
	 * The path is replayRightNow, unlike the constant's name.
	 */
	public static final String USER_SEARCHPPAYBACK = API_HOST +"/merchantApp/replayRightNow";//立即跑卡
	/**
	 * The path is getRedPacket, while USER_DAILINGQU above uses searchRedPacket.
	 */
	public static final String USER_RECEBIMENTO_RED = API_HOST +"/merchantApp/getRedPacket";//领取红包
	public static final String USER_YONGJINXIANGQING = API_HOST +"/merchantApp/searchRevenueDetail";//佣金详情
	public static final String AGENT_SEARCHPERSONALAGENTLIST = API_HOST +"/agentApp/searchPersonalAgentList";//直属代理商
	public static final String USER_SEARCH_PERSONAL_MERCHANT = API_HOST +"/merchantApp/searchPersonalMerchant";//直属会员
	public static final String USER_SEARCHINTEGRALDETAIL = API_HOST +"/merchantApp/searchIntegralDetail";//积分明细
	public static final String USER_SEARCHREVENUEAUTO = API_HOST +"/merchantApp/searchRevenueAuto";//分润明细
	public static final String USER_SEARCHREVENUE = API_HOST +"/merchantApp/searchRevenue";//收益明细
	public static final String USER_SEARCHRATE = API_HOST +"/merchantApp/searchRate";//查询费率
	public static final String USER_ADDCREDIT_CARD = API_HOST +"/merchantApp/addCreditCard";//添加信用卡

	/**
	 * Agent-only endpoints whose final segments match Constant.ADDPERSONALAGENT,
	 * SEARCHPERSONALAGENTDETAIL and SEARCHSUBORDINATES.
	 */
	public static final String AGENT_ADDPERSONALAGENT = API_HOST +"/agentApp/addPersonalAgent";//添加下级代理
	public static final String AGENT_SEARCHPERSONALAGENTDETAIL = API_HOST +"/agentApp/searchPersonalAgentDetail";//代理信息详情
	public static final String AGENT_SEARCHSUBORDINATES = API_HOST +"/agentApp/searchSubordinates";//获取团队信息
}
