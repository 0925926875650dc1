package com.selsalia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsalia.app.custom.R;
import com.selsalia.app.widget.viewflow.TitleProvider;

/**
 * The two pages of the register ViewFlow (UserRegisterActivity): phone and SMS code, then
 * password and agreement. Each page is inflated once and handed out again on every request, so
 * the views that the activity finds and binds stay the ones shown.
 */
public class DiffAdapter extends BaseAdapter implements TitleProvider {
	private static final int[] LAYOUTS = { R.layout.view_register_step2, R.layout.view_register_step3 };
	private static final String[] TITLES = { "验证手机号", "设置登录密码" };
	private final View[] pages = new View[LAYOUTS.length];
	private int position;

	public DiffAdapter(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		for (int i = 0; i < LAYOUTS.length; i++) {
			pages[i] = inflater.inflate(LAYOUTS[i], null);
		}
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public Object getItem(int position) {
		return pages[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.position = position;
		return pages[position];
	}

	/** The position of the page last handed out. */
	public int getPosition() {
		return position;
	}

	@Override
	public String getTitle(int position) {
		return TITLES[position];
	}
}
