/*
 * Shared constants: numeric result, source and request codes, string keys, picture bounds, and the
 * server method names that form the final path segments of the URLs in ApiUrls. Nothing here is
 * computed; callers compare against or pass these values, so changing a field changes it for every
 * caller that refers to it.
 */
package lmx.dingdongtianshi.com.jobo;

/**
 * 常量类
 * 
 */
public class Constant {
	public static final int WATTINGTIME = 1500;
	public static final String NETERROR = "网络异常";
	public static final int COUNTDOWNTIME = 60;
	public static final int PASSWORD_MIN_LENGTH = 6;
	/**
	 * RESULT_ERROR, RESULT_FAILED, RESULT_OK, AGENTLOGIN and AGENTOTHER take the distinct values 0
	 * to 4, so each can be told apart within one int.
	 */
	public static final int RESULT_OK = 2;
	public static final int RESULT_FAILED = 1;
	public static final int RESULT_ERROR = 0;
	public static final int AGENTLOGIN = 3;
	public static final int AGENTOTHER = 4;

	/**
	 * 接口版本
	 */
	public static final int APIVERSION = 1;
	public static final int AGENCYID = 353018;
	/*
	 * 忘记密码GET_CONFIRM_CODE常量值
	 */
	/**
	 * 用户忘记密码验证码MERCHANT
	 */
	public static final int FROMUSERFORGETPASSWORDCHECKCODE = 1;
	/**
	 * 其他来源
	 */
	public static final int FROMOTHER = 2;
	/**
	 * 本地数据
	 */
	public static final int NODATA_STATE = 0;

	public static final String SIGN_MD5_KEY_STRING = "YOUR_SIGN_KEY"; //签名key


	public static final String USER_LOCATION = "user_location";
	public static final String WRITE_LOCATION = "write_location";


	/**
	 * 填写差书日期时标志
	 */
	public static final int REQUEST_CODE1 = 100;
	/**
	 * 我的---选择学校标志
	 */
	public static final int REQUEST_CODE_LOCALTION = 200;
	/**
	 * 特惠日历选书标志
	 */
	public static final int REQUEST_CODE_TOPIC = 300;

	public static final String MAIN_PATH_DIR = "/jlb/campus/stu";
	/**
	 * Each string key from here through SET_TOPIC_BAR equals its field name in lower case, so
	 * these keys are all distinct from one another.
	 */
	public static final String SEND_TEXT = "send_text";//广播
	public static final String HAS_WRITE_LOCAL = "has_write_local";//广播
	public static final String SELECT_STATE = "select_state";//选择器存文件的

	public static final String PHOTO_PATH = "photo_path";//删除图片
	public static final String SELECT_PHOTO_BEGIN = "select_photo_begin";//选择图片跳转
	public static final String SELECT_PHOTO = "select_photo";//图片压缩转成二进制
	public static final String SELECT_TOPIC = "select_topic";//选择加入到想买的专题
	public static final String IS_COMPRESS = "is_compress";//压缩图片判断
	public static final String SET_TOPIC_BAR = "set_topic_bar";// 选择加入到想买的专题通知广播
	/**
	 * With 500x500 as PhotoHelper's requested size, a 1000x800 photo gets sample factor 2 and
	 * decodes to 500x400.
	 */
	public static final int PIC_WIDTH = 500;// 定义传回的照片的宽高
	public static final int PIC_HEIGHT = 500;// 定义传回的照片的宽高

	/**
	 * This is a String, unlike the int RESULT_ codes above, so it is matched with equals rather
	 * than ==.
	 */
	public static final String RESULT_CODE = "000000";//请求接口返回的值===

	/**
	 * MODIFYPASSWORD and USERMODIFYPASSWORD hold the same text, which is also the final segment of
	 * both password-change URLs in ApiUrls.
	 */
	public static final String MODIFYPASSWORD="modifyPassword";//修改登录密码
	public static final String USERMODIFYPASSWORD="modifyPassword";//用户修改登录密码
	/**
	 * setBankAccount, searchSubordinates, searchRevenue and searchEachKindRevenue each appear
	 * twice in this class, once under an AGENT name and once without it, so the string alone does
	 * not tell the role apart.
	 */
	public static final String AGENTSETBANKACCOUNT = "setBankAccount";//代理商绑定银行卡
	public static final String AGENTSEARCHSUBORDINATES = "searchSubordinates";//代理商团队
	public static final String AGENTSEARCHREVENUE = "searchRevenue";//代理商收益明细
	public static final String AGENTSEARCHEACHKINDREVENUE = "searchEachKindRevenue";//代理商佣金面版
	public static final String AGENTTXNSTATISTICS = "agentTxnStatistics";//代理商主页
	public static final String AGENTTXNORDER = "agentTxnOrder";//代理商交易列表
	public static final String AGENTYONGJINXIANGQING = "searchRevenueDetail";//代理商获取佣金详情
	public static final String PERSONALMERCHANTREGISTER = "personalMerchantRegister";//注册
	public static final String SEARCHPLANSCURRNET = "searchPlansCurrnet";//查询出可选签的最新一期的计划
	public static final String SEARCHPLANSHISTORY = "searchPlansHistory";//查询出的专题记录
	public static final String SEARCHPLANDETAIL = "searchPlanDetail";//专题详情
	public static final String SEARCHEACHKINDREVENUE = "searchEachKindRevenue";//获取我的超导资产

	public static final String SEARCHPERSONALAGENTLIST = "searchPersonalAgentList";//搜管商户直属代理商
	public static final String SEARCHPERSONALAGENTDETAIL = "searchPersonalAgentDetail";//代理商户信息详情

	public static final String SEARCHINTEGRALDETAIL = "searchIntegralDetail";//积分明细
	public static final String SEARCHREVENUEAUTO = "searchRevenueAuto";//分润明细
	public static final String SEARCHREVENUE = "searchRevenue";//收益明细
	public static final String SEARCHRATE = "searchRate";//查询费率
	/**
	 * Matches the final segment of ApiUrls.USER_FASTPAY_PRECREATE.
	 */
	public static final String FASTPAYPRECREATE = "fastpayPrecreate";//添加代理银行卡

	public static final String SEARCHSUBORDINATES = "searchSubordinates";//获取团队信息
	public static final String ADDCREDITCARD = "addCreditCard";//添加信用卡
	public static final String CREDITCARDLIST = "creditCardList";//信用卡列表
	public static final String ORDERDETAIL = "orderDetail";//交易详情
	public static final String ORDERLISTMONTHLY = "orderListMonthly";//月度交易列表
	public static final String ENCHASHMENT = "enchashment";//提现
	public static final String OLDORDERLIST = "oldOrderList";
	public static final String SEARCHPERSONALMERCHANT = "searchPersonalMerchant";//直属会员
	public static final String ADDPERSONALAGENT = "addPersonalAgent";//添加下级代理
	public static final String GETGENERALUUID = "getGeneralUUID";//提交订单之前,先获取订单号,通用
	public static final String UPLOADIMAGE = "uploadImage";//上传图片
	public static final String CREATEREPLAYPLAN = "createReplayPlan";//创建方案还款扫描列表
	public static final String SURECREATEREPLAYPLAN = "sureCreateReplayPlan";//确定创建方案还款扫描列表
	public static final String LOGINBYPERSONALMERCHANT = "loginByPersonalMerchant";//登录
	public static final String LOGINBYPERSONALAGENT = "loginByPersonalAgent";//登录
	public static final String REALNAMEAUTHENTICATION = "realNameAuthentication";//实名认证审核
	public static final String SETBANKACCOUNT = "setBankAccount";//绑定银行卡
	public static final String PROMOTELEVEL = "promoteLevel";//晋升等级
	public static final String SENDCHECKCODE = "sendCheckCode";//注册验证码
	/**
	 * Keeps the lower-case c of its ApiUrls path segment, personalForgetPasswordCheckcode.
	 */
	public static final String PERSONALFORGETPASSWORDCHECKCODE = "personalForgetPasswordCheckcode";//忘记密码GET_CONFIRM_CODE
	/**
	 * Starts with "&", so it is appended after a first parameter that follows the "?" at the end
	 * of ApiUrls.BANNER_HOST.
	 */
	public static final String BANNERPATH = "&filePrefix=/oss/shared/appPictures/banner/";
}
