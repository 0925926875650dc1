/*
 * Base for fragments: empty callback and click handlers for subclasses to override, and a toast
 * helper. One startHttpRequst passes every option straight to BaseRequest with this fragment as
 * the callback, and unlike BaseActivity it makes no network check.
 */
package com.selsalia.app.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.selsalia.app.net.BaseRequest;
import com.selsalia.app.net.ThreadCallBack;
import com.selsalia.app.util.StringUtil;
import com.selsalia.app.utils.RequestParameter;

import java.util.List;

/**
 * The fragments' base: requests whose replies come back to onCallBackFromThread(json, resultCode)
 * on the main thread.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, ThreadCallBack {

	private static final long serialVersionUID = 1L;

	@Override
	public void onCallBackFromThread(String resultJson, int resultCode) {
	}

	@Override
	public void onCallbackFromThread(String resultJson) {
	}

	public void showToast(String message) {
		// Skipped once the fragment is detached, when getActivity returns null and the Toast would
		// have no context.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), StringUtil.isEmpty(message) ? "数据拉取失败，请重试" : message,
					Toast.LENGTH_LONG).show();
		}
	}

	protected void startHttpRequst(String requestType, String url, List<RequestParameter> parameter,
			boolean isShowLoadingDialog, String loadingDialogContent, boolean isHideCloseBtn, int connectTimeout,
			int readTimeout, int resultCode) {
		// The caller supplies every argument, since this class has no overloads with defaults.
		BaseRequest.execute(requestType, this, url, parameter, isShowLoadingDialog, loadingDialogContent, isHideCloseBtn,
				connectTimeout, readTimeout, resultCode);
	}
}
