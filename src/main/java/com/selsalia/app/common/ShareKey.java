/*
 * Holds four fixed share-action labels as one public static string array.
 */
package com.selsalia.app.common;

public final class ShareKey {

	public static final String setKey[] = { "分享到微博", "发邮件", "发短信", "分享到微信"};
}
