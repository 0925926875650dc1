/*
 * Sends a POST through BaseRequest: open replaces the base version, leaving the URL unchanged and
 * writing the encoded parameters as a form body instead. The constructors only fill in defaults,
 * the same as AsyncHttpGet's, before handing everything to the base constructor.
 */
package com.selsalia.app.net;

import com.selsalia.app.utils.RequestParameter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * POST with the parameters as a form body.
 */
public class AsyncHttpPost extends BaseRequest {

	private static final long serialVersionUID = 1L;

	public AsyncHttpPost(ThreadCallBack callBack, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog, String loadingDialogContent, boolean isHideCloseBtn, int resultCode) {
		// Both timeouts default to 30000 milliseconds.
		super(callBack, url, parameter, isShowLoadingDialog, loadingDialogContent, isHideCloseBtn, 30000, 30000,
				resultCode);
	}

	public AsyncHttpPost(ThreadCallBack callBack, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog, int connectTimeout, int readTimeout) {
		// An empty loading text falls back to the string resource in the base constructor, and
		// resultCode -1 matches the base default.
		super(callBack, url, parameter, isShowLoadingDialog, "", false, connectTimeout, readTimeout, -1);
	}

	public AsyncHttpPost(ThreadCallBack callBack, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog, String loadingDialogContent, boolean isHideCloseBtn, int connectTimeout,
			int readTimeout, int resultCode) {
		super(callBack, url, parameter, isShowLoadingDialog, loadingDialogContent, isHideCloseBtn, connectTimeout,
				readTimeout, resultCode);
	}

	@Override
	protected HttpURLConnection open(String url, String query) throws Exception {
		// The query is not appended to the URL; the same text goes into the body, so a request
		// with no parameters still sends an empty form.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(connectTimeout);
		connection.setReadTimeout(readTimeout);
		connection.setRequestMethod("POST");
		// write opens the output stream, which connects, so the timeouts and method above must be
		// set before this call.
		write(connection, query);
		return connection;
	}
}
