/*
 * Serializable holder of date picker options: the chosen day, the start date, the count of valid
 * days from the start, and the bar title.
 */
package com.selsalia.app.widget.calendar;

import java.io.Serializable;
import java.util.Calendar;

public class DatepickerParam implements Serializable {

	/**
	 * 已选中的日期
	 */
	public Calendar selectedDay = null;

	/**
	 * 开始日期
	 */
	public Calendar startDate = null;

	/**
	 * 天数范围 对于始日期的有效天数
	 */
	public int dateRange = 0;

	/**
	 * 顶栏标题
	 */
	public String title = "出发日期";
}
