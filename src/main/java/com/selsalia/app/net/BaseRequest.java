/*
 * Runs one HTTP request on a pool thread and hands its reply text to a callback on the main
 * thread. A subclass picks the method through open. run encodes the parameters, rewrites the URL's
 * server with toServer, reads the whole reply as UTF-8 and posts it back, dismissing any loading
 * dialog the constructor showed. The constructor must run on the main thread for that dialog to
 * appear, and execute builds and queues a request in one call.
 */
package com.selsalia.app.net;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.selsalia.app.LeDianDianApplication;
import com.selsalia.app.custom.R;
import com.selsalia.app.util.LogUtil;
import com.selsalia.app.utils.RequestParameter;
import com.selsalia.app.widget.dialog.CustomLoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * A request run on the thread pool; its reply (an empty string when it fails) goes back to
 * onCallBackFromThread(result, resultCode) on the main thread.
 */
public abstract class BaseRequest implements Runnable, Serializable {

	private static final long serialVersionUID = 1L;

	/** Takes the place of the scheme, host and port of every URL; null: the manifest's server_url. */
	public static String serverUrl;

	/**
	 * These fields are transient, so a deserialized request has no callback, parameters or dialog;
	 * run would then send no parameters and deliver its reply to nobody.
	 */
	protected transient ThreadCallBack callBack;
	protected String url;
	protected transient List<RequestParameter> parameter;
	protected int connectTimeout = 30000;
	protected int readTimeout = 30000;
	protected int resultCode = -1;
	private transient CustomLoadingDialog loadingDialog;

	protected BaseRequest() {
	}

	protected BaseRequest(ThreadCallBack callBack, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog, String loadingDialogContent, boolean isHideCloseBtn, int connectTimeout,
			int readTimeout, int resultCode) {
		this.callBack = callBack;
		this.url = url;
		this.parameter = parameter;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.resultCode = resultCode;
		// Only an Activity, or a Fragment's activity, can host the dialog. Any other callback gets
		// no dialog, and neither does a Fragment whose getActivity is null.
		Context context = callBack instanceof Activity ? (Activity) callBack
				: callBack instanceof Fragment ? ((Fragment) callBack).getActivity() : null;
		// A request built off the main thread skips the dialog without any error.
		if (isShowLoadingDialog && context != null && Looper.myLooper() == Looper.getMainLooper()) {
			loadingDialog = loadingDialogContent == null || loadingDialogContent.length() == 0
					? new CustomLoadingDialog(context, R.string.loading_dialog_content, !isHideCloseBtn)
					: new CustomLoadingDialog(context, loadingDialogContent, !isHideCloseBtn);
			loadingDialog.show();
		}
	}

	/** Runs a POST (or, for any other type, a GET) on the thread pool. */
	public static void execute(String requestType, ThreadCallBack callBack, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog, String loadingDialogContent, boolean isHideCloseBtn, int connectTimeout,
			int readTimeout, int resultCode) {
		// The type is matched case-insensitively: "post" is a POST, and anything else, null
		// included, is a GET.
		DefaultThreadPool.getInstance().execute("POST".equalsIgnoreCase(requestType)
				? new AsyncHttpPost(callBack, url, parameter, isShowLoadingDialog, loadingDialogContent, isHideCloseBtn,
						connectTimeout, readTimeout, resultCode)
				: new AsyncHttpGet(callBack, url, parameter, isShowLoadingDialog, loadingDialogContent, isHideCloseBtn,
						connectTimeout, readTimeout, resultCode));
	}

	/** The URL with the configured server in place of its scheme, host and port. */
	public static String toServer(String url) {
		// serverUrl is loaded once from the manifest meta-data. If the key is missing it stays
		// null; if the meta-data block is missing, the exception is printed and the value also
		// stays null. In both cases the lookup is retried on the next call.
		if (serverUrl == null && LeDianDianApplication.getInstance() != null) {
			try {
				LeDianDianApplication app = LeDianDianApplication.getInstance();
				ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
						PackageManager.GET_META_DATA);
				serverUrl = info.metaData.getString("server_url");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return serverUrl == null ? url : url.replaceFirst("^https?://[^/]+", serverUrl);
	}

	/** A GET with the parameters in the query string; AsyncHttpPost sends them as a form body. */
	protected HttpURLConnection open(String url, String query) throws Exception {
		// An empty query leaves the URL untouched. Otherwise it is joined with & when the URL
		// already has a query, so x?a=1 plus b=2 gives x?a=1&b=2.
		if (query.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(connectTimeout);
		connection.setReadTimeout(readTimeout);
		return connection;
	}

	/**
	 * Builds name=value pairs joined by &, with each side URL-encoded as UTF-8. A null list gives
	 * "" and a null value gives an empty value, so name k with value "a b" gives k=a+b.
	 */
	protected String encode(List<RequestParameter> parameter) throws Exception {
		StringBuilder body = new StringBuilder();
		if (parameter != null) {
			for (RequestParameter p : parameter) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
		}
		return body.toString();
	}

	@Override
	public void run() {
		// Stays "" on any failure, so the callback cannot tell an error from an empty reply.
		String result = "";
		HttpURLConnection connection = null;
		try {
			// The server is resolved at run time, so a serverUrl set after the request was built
			// still applies.
			connection = open(toServer(url), encode(parameter));
			// For an HTTP error status getInputStream throws, so the error body is never read and
			// the callback gets "".
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The bytes are decoded as UTF-8 whatever charset the reply declares.
			result = out.toString("UTF-8");
		} catch (Exception e) {
			LogUtil.i("BaseRequest", url + " failed: " + e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		final String reply = result;
		// This is posted after a failure too, so the callback, when set, runs once per request on
		// the main thread, where it may touch views.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					try {
						loadingDialog.dismiss();
					} catch (RuntimeException e) {
						// its screen is already gone
					}
				}
				if (callBack != null) {
					callBack.onCallBackFromThread(reply, resultCode);
				}
			}
		});
	}

	/**
	 * Marks the connection for output and sends the body as a UTF-8 form. getOutputStream
	 * connects, so every request property must be set before this call.
	 */
	protected static void write(HttpURLConnection connection, String body) throws Exception {
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
	}
}
