/*
 * Sends a GET through BaseRequest and adds no behaviour of its own, so the inherited open appends
 * the encoded parameters to the URL and run delivers the reply. The three constructors only fill
 * in defaults before handing everything to the base constructor.
 */
package com.selsalia.app.net;

import com.selsalia.app.utils.RequestParameter;

import java.util.List;

/**
 * GET with the parameters in the query string (BaseRequest.open).
 */
public class AsyncHttpGet extends BaseRequest {

	private static final long serialVersionUID = 1L;

	public AsyncHttpGet(ThreadCallBack callBack, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog, String loadingDialogContent, boolean isHideCloseBtn, int resultCode) {
		// Both timeouts default to 30000 milliseconds, the same as BaseRequest's field defaults.
		super(callBack, url, parameter, isShowLoadingDialog, loadingDialogContent, isHideCloseBtn, 30000, 30000,
				resultCode);
	}

	public AsyncHttpGet(ThreadCallBack callBack, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog, int connectTimeout, int readTimeout) {
		// An empty loading text makes the base class use the loading_dialog_content string
		// resource; false is passed for isHideCloseBtn, and resultCode -1 matches the base field
		// default.
		super(callBack, url, parameter, isShowLoadingDialog, "", false, connectTimeout, readTimeout, -1);
	}

	public AsyncHttpGet(ThreadCallBack callBack, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog, String loadingDialogContent, boolean isHideCloseBtn, int connectTimeout,
			int readTimeout, int resultCode) {
		super(callBack, url, parameter, isShowLoadingDialog, loadingDialogContent, isHideCloseBtn, connectTimeout,
				readTimeout, resultCode);
	}
}
