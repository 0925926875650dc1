/*
 * Shares a web link to the WeChat timeline. Each call creates and registers an API instance,
 * builds a webpage message whose link is read from stored preferences, and returns whether the
 * request was sent.
 */
package com.selsalia.app.utils;

import android.content.Context;

import com.selsalia.app.common.Constants;
import com.selsalia.app.common.PreferencesUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WeiXinUtils {

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Replaced on every share call rather than reused.
	 */
	private static IWXAPI api = null;


	public static boolean share(Context context, String message){
		api = WXAPIFactory.createWXAPI(context, APP_ID, true);//通过WXAPIFactory工厂，获取IWXAPI的实例
		api.registerApp(APP_ID);//将该app注册到微信  
		boolean state = false;
		//初始化一个WXWebpageObject对象 
		WXWebpageObject webpage = new WXWebpageObject();
		// the app's download link, as the version check stored it
		webpage.webpageUrl = new PreferencesUtils(context).getString(Constants.VERSION_URL,
				Constants.NEW_SERVER_URL);

		//用WXWebpageObject对象初始化一个WXMediaMessage对象 
		WXMediaMessage msg=new WXMediaMessage(webpage);
		msg.title=message;
		msg.description=message;

		// 构造一个Req 
		SendMessageToWX.Req req = new SendMessageToWX.Req(); 
		req.transaction = buildTransaction("webpage");
		req.message = msg; 
		// 分享到朋友圈
		req.scene = SendMessageToWX.Req.WXSceneTimeline; 
		// 调用api接口发送数据到微信 
		state = api.sendReq(req); 
		return state;
	}
	
	private static String buildTransaction(final String type) {
		// The tag is the type followed by the current time in milliseconds, or only the time when
		// type is null, e.g. "webpage" plus the millisecond count, so requests made in different
		// milliseconds get different tags.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
}
