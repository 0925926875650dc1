// Stand-in for the WeChat SDK factory (com.tencent.mm.sdk.openapi.WXAPIFactory), the share service. The api
// it makes answers that WeChat is installed when the device has the WeChat app's package (com.tencent.mm), as
// the SDK checks it; then sendReq takes the request, records it (getSentRequests) and returns true. Without that
// package sendReq returns false. No intent comes from WeChat here: handleIntent is false, with no callback.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXAPIFactory {
	private static final String WECHAT_PACKAGE = "com.tencent.mm";
	private static final List<BaseReq> sent = new CopyOnWriteArrayList<BaseReq>();

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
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
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!isWXAppInstalled()) {
					return false;
				}
				sent.add(req);
				return true;
			}
		};
	}

	/** Every request sent through an api of this factory, oldest first. */
	public static List<BaseReq> getSentRequests() {
		return new ArrayList<BaseReq>(sent);
	}
}
