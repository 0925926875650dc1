/*
 * Base list adapter that keeps its rows in dataList and tracks a display state: loading, has data,
 * or empty. updateType recomputes that state on every notifyDataSetChanged. addFirst, addFirstRe
 * and addLast end the loading phase and close the loading dialog that loadData opens; clear ends
 * the loading phase without touching the dialog. getCount adds loadRow to the data size, so an
 * empty list with a title gets one placeholder row, which getView builds and sizes to the
 * ListView. Other threads can send UPDATE_ADAPTER to handler to refresh the list and close the
 * dialog on the handler's thread.
 */
package com.selsalia.app.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsalia.app.custom.R;
import com.selsalia.app.util.LogUtil;
import com.selsalia.app.util.StringUtil;
import com.selsalia.app.widget.dialog.CustomLoadingDialog;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * ListView基类，封装了列表的加载状态（各种异常状态下给出提示）
 * 
 */
public abstract class YBaseAdapter extends BaseAdapter {
	protected Context context;
	protected LayoutInflater mInflater;
	/**
	 * Self-reference that lets the anonymous handler call notifyDataSetChanged on this adapter.
	 */
	protected YBaseAdapter adapter = this;

	/**
	 * Only its height is read, to size the empty-state row in getView.
	 */
	protected ListView listView;

	protected ImageManager imageManager;
	protected ImageTagFactory imageTagFactory;

	/**
	 * CURRENT_TYPE holds one of these three codes; updateType, setTypeLoading and setTypeIsNull
	 * set it.
	 */
	protected static final int TYPE_LOADING = 1;// 加载
	protected static final int TYPE_SHOW_DATA = 2;// 有数据
	protected static final int TYPE_IS_NULL = 3;// 数据为空

	public static final int UPDATE_ADAPTER = 1;// 更新适配器

	protected int CURRENT_TYPE;
	public CustomLoadingDialog loadingDialog;

	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the adapter, so the
	 * refresh runs on that thread.
	 */
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_ADAPTER:
				adapter.notifyDataSetChanged();
				dismissLoadingDialog();
				break;

			default:
				break;
			}
		};
	};
	/**
	 * Raw list of row objects; subclasses cast items to their own types.
	 */
	protected List dataList = new ArrayList();// 数据
	private String title = null;
	/**
	 * Stays true until addFirst, addFirstRe, addLast or clear runs, and while true updateType
	 * reports loading even if rows exist.
	 */
	private boolean isLoading = true;

	/**
	 * Extra rows counted by getCount beyond the data: 1 for the empty placeholder, otherwise 0.
	 */
	protected int loadRow = 0;

	public YBaseAdapter(Context context, ListView listView, String title, ImageTagFactory imageTagFactory,
			ImageManager imageManager) {
		CURRENT_TYPE = TYPE_LOADING;
		this.title = title;
		this.context = context;
		this.listView = listView;
		this.imageManager = imageManager;
		this.imageTagFactory = imageTagFactory;

		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The dialog is created here but only shown by loadData or showLoadingDialog.
		initLoadingDialog();
		this.isLoading = true;
	}

	private void initLoadingDialog() {
		loadingDialog = new CustomLoadingDialog(context, R.string.loading_dialog_content, true);
	}

	public void showLoadingDialog() {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Only opens the dialog and fetches nothing itself.
	 */
	public void loadData() {
		showLoadingDialog();
	}

	// 第一次加载
	public void addFirst(List list) {
		isLoading = false;
		dismissLoadingDialog();
		if (list != null) {
			// Prepends in order: data [C] plus list [A, B] gives [A, B, C]; the caller's list is
			// then emptied, so its items are gone from it.
			dataList.addAll(0, list);
			list.clear();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Recorded by addFirstRe; nothing in this class reads it.
	 */
	protected boolean flag1;

	/**
	 * Same as addFirst, except the caller's list is left intact and the flag is stored in flag1.
	 */
	public void addFirstRe(List list, boolean flag) {
		this.flag1 = flag;
		isLoading = false;
		dismissLoadingDialog();
		if (list != null) {
			dataList.addAll(0, list);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * A null object is ignored; isLoading is not changed, so while still loading the state stays
	 * TYPE_LOADING.
	 */
	public void addItem(Object object) {
		if (object != null) {
			dataList.add(object);
			notifyDataSetChanged();
		}

	}

	public boolean remove(int location) {
		// Returns false without removing when location is at or past the end; neither remove
		// refreshes the list, so the caller must call notifyDataSetChanged.
		boolean result = dataList != null && dataList.size() > location;
		if (result)
			dataList.remove(location);
		return result;
	}

	public boolean remove(Object object) {
		boolean result = false;
		if (dataList != null && object != null) {
			// Removes only the first element equal to object by equals.
			result = dataList.remove(object);
		}
		return result;
	}

	// 刷新
	public void addLast(List list) {
		isLoading = false;
		dismissLoadingDialog();
		if (list != null) {
			dataList.addAll(list);
			list.clear();
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Leaves the loading phase, so with no rows updateType switches to the empty state.
	 */
	public void clear() {
		isLoading = false;
		dataList.clear();
		this.notifyDataSetChanged();
	}

	public Object getItem(int position) {
		Object obj = 0;
		// Positions outside the data, including the placeholder row, return null.
		if (position >= 0 && position < this.dataList.size()) {
			obj = this.dataList.get(position);
		} else {
			obj = null;
		}
		return obj;
	}

	public void setTypeLoading() {
		this.CURRENT_TYPE = TYPE_LOADING;
	}

	/**
	 * Acts only with no rows, and the next notifyDataSetChanged recomputes the state through
	 * updateType.
	 */
	public void setTypeIsNull() {
		if (dataList.size() == 0) {
			this.CURRENT_TYPE = TYPE_IS_NULL;
			loadRow = 1;
		}

	}

	// 是否加载需要更改
	public int updateType() {
		// Priority is loading, then empty, then data; when empty with a null title, loadRow keeps
		// its previous value.
		if (isLoading) {
			this.CURRENT_TYPE = TYPE_LOADING;
			loadRow = 0;
		} else if (dataList.size() == 0) {
			this.CURRENT_TYPE = TYPE_IS_NULL;
			if (title != null) {
				loadRow = 1;
			}
		} else {
			this.CURRENT_TYPE = TYPE_SHOW_DATA;
			loadRow = 0;
		}
		return CURRENT_TYPE;
	}

	@Override
	public void notifyDataSetChanged() {
		// The state is recomputed before the base notify, so getCount and getView see the new
		// loadRow.
		updateType();
		super.notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		// Empty with a title: 0 + 1 = 1 placeholder row; loading: 0 rows.
		return (dataList.size() + loadRow);
	}

	/**
	 * Data rows only, never counting the placeholder.
	 */
	public int getSize() {
		return (dataList == null) ? 0 : dataList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Builds only the empty-state row and returns null in every other state; convertView is
		// not reused.
		View view = null;
		if (CURRENT_TYPE == TYPE_IS_NULL) {
			view = mInflater.inflate(R.layout.list_is_null, null);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Matches the ListView's current height; before layout this is 0.
			params.height = listView.getHeight();
			view.setLayoutParams(params);

			TextView nullText = (TextView) view.findViewById(R.id.null_text);
			nullText.setText(context.getString(R.string.list_is_null_text, title));
		}
		return view;
	}

	protected void loadImage(ImageView imageView, String url) {
		if (imageView != null && StringUtil.isNotEmpty(url)) {
			// The tag is built from the url first, because the loader reads it from the view.
			imageView.setTag(imageTagFactory.build(url, context));
			imageManager.getLoader().load(imageView);
		} else {
			LogUtil.d("LoadImage", "ImageView or url is null");
		}
	}

	public void setTextColor(int start, int end, TextView textView) {
		// Colors the range [start, end) of the current text in text_blue2; end must not exceed the
		// text length.
		if (start < end) {
			SpannableString msp = new SpannableString(textView.getText());
			msp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_blue2)), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(msp);
		}
	}

	/**
	 * 将秒数转化成 分:秒 格式（分钟按60取模）
	 * 
	 * @param diffSec 秒数
	 * @return mm:ss
	 */
	protected String getDiffTimeString(long diffSec) {
		// Hours are dropped: 3725 gives 3725 % 60 = 5 seconds and 62 % 60 = 2 minutes, so "02:05".
		int diffSecs = (int) (diffSec % 60);
		int diffMin = (int) (diffSec / 60 % 60);

		// "00" pads each part to two digits.
		DecimalFormat decimalFormat = new DecimalFormat("00");

		return new StringBuilder(decimalFormat.format(diffMin)).append(":").append(decimalFormat.format(diffSecs))
				.toString();
	}

	public void showToast(String errorMsg) {
		// This fallback text matches Constants.ERROR_MESSAGE but is a separate literal, so
		// changing one leaves the other as it was.
		Toast toast = Toast.makeText(context, StringUtil.isEmpty(errorMsg) ? "数据拉取失败，请重试" : errorMsg,
				Toast.LENGTH_LONG);
		toast.show();
	}

}
