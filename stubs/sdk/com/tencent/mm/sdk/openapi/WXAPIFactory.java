// Stand-in for the WeChat SDK factory (com.tencent.mm.sdk.openapi.WXAPIFactory), the share service. The api
// it makes reports that no WeChat app is installed: isWXAppInstalled() is false, no intent comes from WeChat
// (handleIntent false, no callback), and sendReq records the request (getSentRequests) and returns false,
// since nothing receives it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {
	private static final List<BaseReq> sent = new CopyOnWriteArrayList<BaseReq>();

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				sent.add(req);
				return false;
			}
		};
	}

	/** Every request sent through an api of this factory, oldest first. */
	public static List<BaseReq> getSentRequests() {
		return new ArrayList<BaseReq>(sent);
	}
}
