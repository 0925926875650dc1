/*
 * Supplies a fixed two-page pager: position 0 gets a shangjianewFragment and every other position
 * gets a xitongnewFragment.
 */
package com.selsalia.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.selsalia.app.custom.fragment.shangjianewFragment;
import com.selsalia.app.custom.fragment.xitongnewFragment;

/**
 * The two pages of MassegeActivity: merchant messages, then system messages.
 */
public class MassageFragmentAdapter extends FragmentPagerAdapter {

	public MassageFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Builds a new fragment on each call; FragmentPagerAdapter calls getItem only when no
		// fragment for that position is already attached.
		return position == 0 ? new shangjianewFragment() : new xitongnewFragment();
	}

	@Override
	public int getCount() {
		return 2;
	}
}
