/*
 * A month-by-month date picker that starts from today. onCreate fixes the start day, the selected
 * day and a 90-day range, and builds the list of months that range touches. Each month row makes a
 * DayAdapter that turns grid positions into dates. Range checks, near-day names and the result
 * Intent all work from param.startDate. Dates are built by dayOf with their time fields cleared,
 * so equals, before and after compare whole days only.
 */
package com.selsalia.app.widget.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Picks a day: the months from the start day on, a grid of days each, the days outside the range
 * greyed out, today and the next two days and the holidays of Constants.HOLIDAYS named. The picked
 * day goes back as the Calendar extra "pickedDate", with "3date" naming it when it is one of the
 * first three days.
 */
public class CalendarActivity extends Activity {
	/**
	 * The range counts today as day one, so the last day you can pick is the start day plus 89.
	 */
	private static final int DATE_RANGE = 90;
	private static final String[] NEAR_DAYS = { "今天", "明天", "后天" };

	private DatepickerParam param;
	private final List<Calendar> months = new ArrayList<Calendar>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selcterdata);
		param = new DatepickerParam();
		// Clearing the time of day from "now" makes the start day equal to the day cells built
		// later, which matters for equals in nearName and for selectedDay.
		param.startDate = dayOf(Calendar.getInstance());
		// The start day starts out selected, so today has the highlighted background.
		param.selectedDay = param.startDate;
		param.dateRange = DATE_RANGE;

		((TextView) findViewById(R.id.title_text)).setText(param.title);
		findViewById(R.id.title_bar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Starts at the first of the start month and adds months until a first-of-month falls
		// after the last day. From a start on March 15 the last day is June 12, which gives March,
		// April, May and June, four rows.
		Calendar month = dayOf(param.startDate);
		month.set(Calendar.DAY_OF_MONTH, 1);
		Calendar last = dayAfter(param.dateRange - 1);
		while (!month.after(last)) {
			months.add((Calendar) month.clone());
			month.add(Calendar.MONTH, 1);
		}
		((ListView) findViewById(R.id.list)).setAdapter(new MonthAdapter());
	}

	/**
	 * clear() sets every field, the hour and minute included, back to its default before the date
	 * is set, so only the year, month and day are left.
	 */
	private static Calendar dayOf(Calendar c) {
		Calendar day = Calendar.getInstance();
		day.clear();
		// The calendar returned is a new one, so callers can change it without touching the
		// Calendar they passed in.
		day.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return day;
	}

	private Calendar dayAfter(int days) {
		// Builds a fresh copy each time, so param.startDate is never changed by add().
		Calendar day = dayOf(param.startDate);
		day.add(Calendar.DAY_OF_MONTH, days);
		return day;
	}

	private boolean inRange(Calendar day) {
		// Both ends are included, from the start day up to the start day plus dateRange minus 1.
		return !day.before(param.startDate) && !day.after(dayAfter(param.dateRange - 1));
	}

	/** 今天/明天/后天 for the first three days, else null. */
	private String nearName(Calendar day) {
		for (int i = 0; i < NEAR_DAYS.length; i++) {
			if (day.equals(dayAfter(i))) {
				return NEAR_DAYS[i];
			}
		}
		return null;
	}

	/**
	 * The Calendar goes into the Intent as a Serializable extra; "3date" is added only for the
	 * first three days.
	 */
	private void pick(Calendar day) {
		Intent data = new Intent();
		data.putExtra("pickedDate", day);
		if (nearName(day) != null) {
			data.putExtra("3date", nearName(day));
		}
		setResult(RESULT_OK, data);
		finish();
	}

	private class MonthAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return months.size();
		}

		@Override
		public Object getItem(int position) {
			return months.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// The row view is reused, but a new DayAdapter and a new click listener are set on
				// every call, so the grid always shows the month at this position.
				convertView = LayoutInflater.from(CalendarActivity.this).inflate(R.layout.date_pick_head, null);
			}
			Calendar month = months.get(position);
			((TextView) convertView.findViewById(R.id.tv_cal_month))
					.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
			final DayAdapter days = new DayAdapter(month);
			GridView grid = (GridView) convertView.findViewById(R.id.gridview);
			grid.setAdapter(days);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Calendar day = days.getItem(position);
					// Blank leading cells give null, and days outside the range are ignored, so
					// tapping either one returns nothing.
					if (day != null && inRange(day)) {
						pick(day);
					}
				}
			});
			return convertView;
		}
	}

	/** The cells of one month: blanks up to its first weekday, then its days. */
	private class DayAdapter extends BaseAdapter {
		private final Calendar month;
		private final int offset;

		DayAdapter(Calendar month) {
			this.month = month;
			// DAY_OF_WEEK counts from SUNDAY, which is 1, so a month that begins on a Sunday gets
			// no blanks and one that begins on a Wednesday gets 3.
			offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		}

		@Override
		public int getCount() {
			// For example, a 31-day month that begins on a Wednesday has 3 + 31 = 34 cells.
			return offset + month.getActualMaximum(Calendar.DAY_OF_MONTH);
		}

		@Override
		public Calendar getItem(int position) {
			if (position < offset) {
				return null;
			}
			Calendar day = (Calendar) month.clone();
			// Turns a position into a day of the month; with an offset of 3, position 3 is day 1
			// and position 33 is day 31.
			day.set(Calendar.DAY_OF_MONTH, position - offset + 1);
			return day;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView cell = convertView == null ? new TextView(CalendarActivity.this) : (TextView) convertView;
			cell.setGravity(Gravity.CENTER);
			// A height of 48 density-independent pixels, turned into real pixels with the screen
			// density.
			cell.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
			Calendar day = getItem(position);
			if (day == null) {
				// Reused cells may still show an old day, so the blank cell has its text and
				// background reset.
				cell.setText("");
				cell.setBackgroundColor(0);
				return cell;
			}
			String name = nearName(day);
			if (name == null) {
				// The holiday key is year-month-day with the month counted from 1 and no zero
				// padding.
				name = Constants.HOLIDAYS.get(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-"
						+ day.get(Calendar.DAY_OF_MONTH));
			}
			cell.setText(name == null ? String.valueOf(day.get(Calendar.DAY_OF_MONTH))
					: day.get(Calendar.DAY_OF_MONTH) + "\n" + name);
			// Colour order: out of range is grey first, then one of the first three days, then a
			// named holiday, and otherwise the normal day colour.
			int color = !inRange(day) ? R.color.calendar_color_gray
					: nearName(day) != null ? R.color.ToDayText : name != null ? R.color.calendar_color_orange
							: R.color.calendar_color_month_title;
			cell.setTextColor(getResources().getColor(color));
			cell.setBackgroundColor(day.equals(param.selectedDay) ? getResources().getColor(R.color.common_bg) : 0);
			return cell;
		}
	}
}
