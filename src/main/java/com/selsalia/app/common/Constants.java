/*
 * Holds app-wide settings as static fields: storage paths, device and location values filled in at
 * run time, preference keys, network timeouts in milliseconds, message texts, server endpoints all
 * built on one base address, broadcast action names, and a holiday-name table. The paths and the
 * holiday map are computed once when the class is first loaded. The non-final fields are shared
 * mutable state that any class can read or overwrite for the life of the process.
 */
package com.selsalia.app.common;

import android.app.Activity;
import android.os.Environment;

import com.selsalia.app.bean.GoodsAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 执行各种配置常量
 * 
 */
public class Constants {

	// 默认没有请求
	public static boolean IS_STOP_REQUEST = false;

	/**
	 * The registration result and the phone and password entered are kept as static fields, and
	 * the strings start empty rather than null.
	 */
	public static boolean IS_REGISTER_SUCCESS = false;
	public static String register_mobilePhone = "";
	public static String register_password = "";

	// 图片缓存路径
	public static final String APK_SD_PATH = new StringBuilder(
			Environment
			.getExternalStorageDirectory().getAbsolutePath())
			.append("/yuehui/")
			.toString();

	/**
	 * The internal data directory plus a data subfolder; imageCachePath_data below has the same
	 * text but is not final.
	 */
	public static final String APK_DATA_PATH = new StringBuilder(
			Environment
			.getDataDirectory().getAbsolutePath())
			.append("/data/")
			.toString();

	/**
	 * Image cache folder under the same external folder as APK_SD_PATH; it ends with a slash, so
	 * file names can be appended directly.
	 */
	public static final String imageCachePath = new StringBuilder(
			Environment
			.getExternalStorageDirectory().getAbsolutePath())
			.append("/yuehui/imageCache/")
			.toString();
	public static String imageCachePath_data = new StringBuilder(
			Environment
			.getDataDirectory().getAbsolutePath())
			.append("/data/")
			.toString();

	 /**
	  * These five fields are not assigned here, so they stay null until other code sets them.
	  */
	 public static String IMEI;// 本手持设备IMEI
	public static String CHANNEL;// 渠道
	public static String latitude;// 纬度
	public static String longitude;// 经度
	public static String address;// 地址
	public static String customer_phone = "400-1234-5678";// 客服电话

	/**
	 * Both default to 0 until assigned.
	 */
	public static int SCREEN_WIDTH;// 屏幕宽度
	public static int SCREEN_HEIGHT;// 屏幕高度

	// 系统配置的Key
	public static final String PREFERENSE_ACCOUNT_KEY = "account";
	public static final String PREFERENSE_PASSWORD_KEY = "password";
	public static final String PREFERENSE_REMEMBER_KEY = "remember_password";
	public static final String PREFERENSE_ZIDONG_KEY = "zidong_denglu";
	/**
	 * These two keys differ only by the trailing 1, so they name separate stored entries.
	 */
	public static final String PREFERENSE_USER_INFO = "user_info";
	public static final String PREFERENSE_USER_INFO1 = "user_info1";

	public static final String PREFERENSE_LASTUPDATETIME_KEY = "last_updatetime";
	public static final String PREFERENSE_LAST_ACCOUNT_KEY = "last_account";
	public static final String PREFERENSE_CITY_KEY = "last_city";
	public static final String PREFERENSE_SELCTERCITY_KEY = "selcter_city";
	public static final String PREFERENSE_STATUS_KEY = "remember_status";

	public static final String VERSION_NAME = "物流";

	// 连接超时 30秒
	public static final int CONNECTION_SHORT_TIMEOUT = 30 * 1000;
	// 连接超时10秒
	public static final int CONNECTION_MIDDLE_TIMEOUT = 10 * 1000;
	// 连接超时20秒,参数更新等不立即更新的参数
	public static final int CONNECTION_LONG_TIMEOUT = 20 * 1000;
	// 连接超时25秒,提交等立即执行动作的行为
	public static final int CONNECTION_SUPER_LONG_TIMEOUT = 25 * 1000;

	// 读数据超时
	public static final int READ_SHORT_TIMEOUT = 30 * 1000;
	// 读数据超时
	public static final int READ_MIDDLE_TIMEOUT = 30 * 1000;
	// 读数据超时20秒,参数更新等不立即更新的参数
	public static final int READ_LONG_TIMEOUT = 20 * 1000;
	// 读数据超时
	public static final int READ_SUPER_LONG_TIMEOUT = 30 * 1000;

	// 第一次进入的key
	public static final String APP_FIRST_ENTER_FLAG = "first_enter_version";

	public static final String ACTIVITY_FLAG = "activity_flag";

	public static final String VERSION_URL = "version_url";

	public static final String HTTP_POST = "POST";

	public static final String HTTP_GET = "GET";

	/**
	 * Shown on timeouts, while ERROR_MESSAGE below covers other fetch failures.
	 */
	public static final String CONNECT_TIME_OUT = "连接超时，请返回重试";
	// 数据拉取失败
	public static final String ERROR_MESSAGE = "数据拉取失败，请重试";
	// 加载中
	public static String LOADING_CONTENT = "加载中，请稍候...";

	public static String LOADING_CONTENTS = "加载中，请稍候...";

	/**
	 * Starts empty, and nothing in this class adds entries.
	 */
	public static HashMap<String, String> LOADING_CONTENT_MAP = new HashMap<String, String>();

	// 动画距离
	public static int ANIMATION_DISTANCE = 1000;

	/**
	 * Every endpoint below is this base followed by an index.php route, so changing the host or
	 * port here moves all of them.
	 */
	public static final String NEW_SERVER_URL = "http://203.0.113.10:808/";

	public static final String NEW_Version_URL = NEW_SERVER_URL + "index.php/Home/Version/index";// 版本更新接口

	public static final String NEW_LOGIN_URL = NEW_SERVER_URL + "index.php/Home/Forpublic/login";// 登录

	public static final String NEW_JUDGE_IS_REGISTER = NEW_SERVER_URL
			+ "index.php/Home/Forpublic/isRegister";// 是否已经是注册用户

	public static final String NEW_SHORTMESSAGES_URL = NEW_SERVER_URL
			+ "index.php/Home/ShortMessages/get";// 获取短信验证码

	public static final String NEW_REGISTER_URL = NEW_SERVER_URL
			+ "index.php/Home/UUsers/register";// 注册接口

	public static final String NEW_ADDLINEOFRESERVE_URL = NEW_SERVER_URL
			+ "index.php/Home/UDesks/addLineOfReserve";// 排号接口

	public static final String NEW_ALLCITYLIST_URL = NEW_SERVER_URL
			+ "index.php/Home/City/allCityList";// 获取城市列表 接口

	public static final String NEW_BUSINESS_URL = NEW_SERVER_URL
			+ "index.php/Home/UShops/business";// 获取商圈信息

	public static final String NEW_CANGETINLINE_URL = NEW_SERVER_URL
			+ "index.php/Home/UDesks/canGetInLine";// 查看网点是否排号

	public static final String NEW_CATEGORYLISTS_URL = NEW_SERVER_URL
			+ "index.php/Home/UShops/categoryLists";// 查看所有分类列表

	public static final String NEW_CHANGEPHONE_URL = NEW_SERVER_URL
			+ "index.php/Home/Forpublic/changePhone";// 修改手机号

	public static final String NEW_FEEDBACK_URL = NEW_SERVER_URL
			+ "index.php/Home/Feedback/addFeedback";// 意见反馈

	public static final String NEW_FINDPASSWORD_URL = NEW_SERVER_URL
			+ "index.php/Home/Forpublic/findPassword";// 找回密码

	public static final String NEW_GETMESSAGE_URL = NEW_SERVER_URL
			+ "index.php/Home/Message/get";// 获取网点通知信息

	public static final String NEW_GETOFFICER_URL = NEW_SERVER_URL
			+ "index.php/Home/Customer/getOfficer";// 获取客服信息

	public static final String NEW_MYINFO_URL = NEW_SERVER_URL
			+ "index.php/Home/Forpublic/myInfo";// 获取个人信息接口

	public static final String NEW_EDITMYINFO_URL = NEW_SERVER_URL
			+ "index.php/Home/Forpublic/editMyInfo";// 修改个人信息接口

	public static final String NEW_SAFEOFINFO_URL = NEW_SERVER_URL
			+ "index.php/Home/Forpublic/safeOfInfo";// 查看安全设置信息接口

	public static final String NEW_SAFEOFPWD_URL = NEW_SERVER_URL
			+ "index.php/Home/Forpublic/safeOfPwd";// 验证密保问题接口

	public static final String NEW_PAYBYAPP_URL = NEW_SERVER_URL
			+ "index.php/Home/OnlinePay/payByApp";// 在线支付

	public static final String NEW_UDESKSGETINLINE_URL = NEW_SERVER_URL
			+ "index.php/Home/UDesks/getInLine";// 获取我的排号

	public static final String NEW_UDESKSRESERVE_URL = NEW_SERVER_URL
			+ "index.php/Home/UDesks/reserve";// 预约

	public static final String NEW_UDESKLISTS_URL = NEW_SERVER_URL
			+ "index.php/Home/UDesks/lists";// 获取网点列表

	public static final String NEW_FIXUPPASSWORD_URL = NEW_SERVER_URL
			+ "index.php/Home/Forpublic/upPassword";// 修改密码接口

	public static final String NEW_UMESSAGENOREAD_URL = NEW_SERVER_URL
			+ "index.php/Home/UMessage/noRead";// 获取是否有新消息

	/**
	 * Order detail and its goods list are two separate routes under the same UOrder controller.
	 */
	public static final String NEW_UORDERDETAIL_URL = NEW_SERVER_URL
			+ "index.php/Home/UOrder/detail";

	public static final String NEW_UORDERDETAILGOODS_URL = NEW_SERVER_URL
			+ "index.php/Home/UOrder/detailGoods";

	public static final String NEW_UGOODSLISTS_URL = NEW_SERVER_URL
			+ "index.php/Home/UProducts/lists";

	public static final String NEW_UGOODSDETAIL_URL = NEW_SERVER_URL
			+ "index.php/Home/UProducts/detail";

	/**
	 * These shop routes share the UShops controller with the business and categoryLists routes
	 * above.
	 */
	public static final String NEW_USHOPSLISTS_URL = NEW_SERVER_URL
			+ "index.php/Home/UShops/lists";

	public static final String NEW_USHOPSDETAIL_URL = NEW_SERVER_URL
			+ "index.php/Home/UShops/detail";

	public static final String NEW_USHOPSCOMMENT_URL = NEW_SERVER_URL
			+ "index.php/Home/UShops/comment";

	public static final String NEW_USHOPScommentLists_URL = NEW_SERVER_URL
			+ "index.php/Home/UShops/commentLists";

	public static final String NEW_USHOPShotSearchs_URL = NEW_SERVER_URL
			+ "index.php/Home/UShops/hotSearchs";

	public static final String NEW_advert_URL = NEW_SERVER_URL
			+ "index.php/Home/UIndex/advert";

	public static final String NEW_GuessYouLike_URL = NEW_SERVER_URL
			+ "index.php/Home/UIndex/GuessYouLike";

	public static final String NEW_USHOPSSTAR_URL = NEW_SERVER_URL
			+ "index.php/Home/UShops/star";

	/**
	 * These routes and the other UYuemei ones below all go to one controller and differ only by
	 * action name.
	 */
	public static final String NEW_UYuemeilists_URL = NEW_SERVER_URL
			+ "index.php/Home/UYuemei/lists";

	public static final String NEW_UYuemeimake_URL = NEW_SERVER_URL
			+ "index.php/Home/UYuemei/make";

	public static final String NEW_UYuemeidetail_URL = NEW_SERVER_URL
			+ "index.php/Home/UYuemei/detail";

	public static final String NEW_UYuemeicomment_URL = NEW_SERVER_URL
			+ "index.php/Home/UYuemei/comment";

	public static final String NEW_UYuemeicommentLists_URL = NEW_SERVER_URL
			+ "index.php/Home/UYuemei/commentLists";

	public static final String NEW_UYuemeidel_URL = NEW_SERVER_URL
			+ "index.php/Home/UYuemei/del";

	/**
	 * Friend routes share the UFriends controller, and the search, messages and setStatus routes
	 * below belong to it too.
	 */
	public static final String NEW_delFriend_URL = NEW_SERVER_URL
			+ "index.php/Home/UFriends/delFriend";

	public static final String NEW_myFriendsLists_URL = NEW_SERVER_URL
			+ "index.php/Home/UFriends/myFriendsLists";

	public static final String NEW_UYuemeiaccusation_URL = NEW_SERVER_URL
			+ "index.php/Home/UYuemei/accusation";

	public static final String NEW_UYuemeisign_URL = NEW_SERVER_URL
			+ "index.php/Home/UYuemei/sign";

	public static final String NEW_makeFriends_URL = NEW_SERVER_URL
			+ "index.php/Home/UFriends/makeFriends";

	public static final String NEW_makeOrder_URL = NEW_SERVER_URL
			+ "index.php/Home/UOrder/makeOrder";

	public static final String NEW_resetOrder_URL = NEW_SERVER_URL
			+ "index.php/Home/UOrder/resetOrder";

	public static final String NEW_UFriendssearch_URL = NEW_SERVER_URL
			+ "index.php/Home/UFriends/search";

	public static final String NEW_SinglePagegywm_URL = NEW_SERVER_URL
			+ "index.php/Home/SinglePage/gywm";

	public static final String NEW_SinglePagelxwm_URL = NEW_SERVER_URL
			+ "index.php/Home/SinglePage/lxwm";

	public static final String NEW_UCollectlists_URL = NEW_SERVER_URL
			+ "index.php/Home/UCollect/lists";

	public static final String NEW_UDESKSTIMELISTS_URL = NEW_SERVER_URL
			+ "index.php/Home/UDesks/timeLists";

	public static final String NEW_UCollectdel_URL = NEW_SERVER_URL
			+ "index.php/Home/UCollect/del";

	public static final String NEW_UCollectadd_URL = NEW_SERVER_URL
			+ "index.php/Home/UCollect/add";

	public static final String NEW_UFriendsmessages_URL = NEW_SERVER_URL
			+ "index.php/Home/UFriends/messages";

	public static final String NEW_UFriendssetStatus_URL = NEW_SERVER_URL
			+ "index.php/Home/UFriends/setStatus";
	/**
	 * Uses the Index controller, while NEW_FIXUPPASSWORD_URL goes to Forpublic, so they are
	 * separate server routes.
	 */
	public static final String NEW_UPPASSWORD_URL = NEW_SERVER_URL
			+ "index.php/Home/Index/upPassword";

	public static final String NEW_SETREGISTERID_URL = NEW_SERVER_URL
			+ "index.php/Home/JPush/setRegisterId";// 推送注册ID

	public static final String NEW_UPLOAD_URL = NEW_SERVER_URL
			+ "index.php/Home/Upload/index";// 多图片上传

	public static final String NEW_REFUND_URL = NEW_SERVER_URL
			+ "index.php/Home/UMoney/refund";// 退款

	public static final String NEW_MYORDERS_URL = NEW_SERVER_URL
			+ "index.php/Home/UOrder/myOrders";// 我的订单列表

	public static final String NEW_MESSAGELISTS_URL = NEW_SERVER_URL
			+ "index.php/Home/UMessage/lists";// 个人中心消息列表

	public static final String NEW_MESSAGEdetail_URL = NEW_SERVER_URL
			+ "index.php/Home/UMessage/detail";// 个人中心消息详情

	public static final String NEW_MESSAGEdel_URL = NEW_SERVER_URL
			+ "index.php/Home/UMessage/del";// 删除个人中心消息列表
	
	public static final String NEW_DELORDER_URL = NEW_SERVER_URL
			+ "index.php/Home/UOrder/delOrder";// 删除订单
	
	public static final String NEW_NOREADNUMS_URL = NEW_SERVER_URL
			+ "index.php/Home/UOrder/noReadNums";// 未读订单数量

	/**
	 * Receivers only match these strings exactly, so a sender and its IntentFilter must use the
	 * same constant.
	 */
	public static final String BROADCASE_CATEGORY = "com.toxun.broadcast.mycategory";

	/*************************** 地图模块部分 **************************/
	public static final String BROADCAST_GET_ADDRESS_ACTION = "com.toxun.broadcast.getaddress";

	public static final String BROADCAST_GET_DRIVING_ROUTE_ACTION = "com.toxun.broadcast.drivingroute";

	public static final String BROADCAST_GET_POI_RESULT_ACTION = "com.toxun.broadcast.getpoiresult";

	/**
	 * Placed between image paths joined into one string; none of its characters is special in Java
	 * regex, so String.split on it splits literally.
	 */
	public static final String IMAGE_SEPARATOR = "#@#";// 图片分割符
	/**
	 * Mutable switch, true by default, that any class can change at run time.
	 */
	public static boolean isGzip = true;

	/**
	 * Holds strong references to the activities added, which stay reachable until they are
	 * removed.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	public static List<GoodsAppInfo> GoodsApp = new ArrayList<GoodsAppInfo>();
	
	/**
	 * Keys write month and day without leading zeros, so a lookup key must use the same unpadded
	 * form or it misses.
	 */
	public static  HashMap<String, String> HOLIDAYS = new HashMap<String, String>();
	static {
		
		// Every entry is in the same year, so a date from any other year finds no holiday.
		HOLIDAYS.put("2015-1-1", "元旦");
		HOLIDAYS.put("2015-2-14", "情人节");
		HOLIDAYS.put("2015-2-18", "除夕");
		HOLIDAYS.put("2015-2-19", "春节");
		HOLIDAYS.put("2015-3-5", "元宵节");
		HOLIDAYS.put("2015-3-8", "妇女节");
		HOLIDAYS.put("2015-4-1", "愚人节");
		HOLIDAYS.put("2015-4-5", "清明节");
		HOLIDAYS.put("2015-5-1", "劳动节");
		HOLIDAYS.put("2015-6-1", "儿童节");
		HOLIDAYS.put("2015-6-20", "端午节");
		HOLIDAYS.put("2015-8-20", "七夕");
		HOLIDAYS.put("2015-9-10", "教师节");
		HOLIDAYS.put("2015-9-27", "中秋节");
		HOLIDAYS.put("2015-10-1", "国庆节");
		HOLIDAYS.put("2015-10-21", "重阳节");
		HOLIDAYS.put("2015-11-11", "光棍节");
		HOLIDAYS.put("2015-12-24", "平安夜");
		HOLIDAYS.put("2015-12-25", "圣诞节");
	}

}
