/*
 * Formatting helpers for timer screens: dates by pattern, a repeat bitmask as readable day names,
 * a chosen hour and minute as the next epoch time in seconds, and hour and minute as zero-padded
 * HH:mm text. Each method is static and independent, and the ones taking a Context use it only to
 * read localized strings.
 */
package com.ixdelor.ismartandroid2.utils;

import android.content.Context;

import com.evsabex.ismartandroid2.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtil {
	public static String formatDate(Date date, String pattern) {
		// A new SimpleDateFormat is built per call, so concurrent callers share no formatter
		// state; output follows the default locale.
		DateFormat df = new SimpleDateFormat(pattern, Locale.getDefault());
		return df.format(date);
	}
	
	public static String getWeeklyInfo(Context context, byte repeat, byte weekly) {
		String weeklyRepeat = "";

		int weeklyRepeatTemp[] = { R.string.sunday_temp,
				R.string.monday_temp, R.string.tuesday_temp,
				R.string.wednesday_temp, R.string.thursday_temp,
				R.string.friday_temp, R.string.saturday_temp, };
		// Bit i of weekly marks day i, with bit 0 as Sunday, matching weeklyRepeatTemp; repeat
		// 0x01 or an empty mask means a one-shot timer.
		if (repeat == 0x01 || weekly == 0) {
			weeklyRepeat = context.getResources().getString(R.string.once_timming);
		} else if (weekly != 0) {
			if ((weekly & 0x7f) == 0x7f || (weekly & 0xff) == 0xff) {
				weeklyRepeat = context.getResources().getString(R.string.everyday);
			} else if ((weekly & 0xff) == 190 || weekly == 62) {
				weeklyRepeat = context.getResources().getString(R.string.working_day);
			} else {
				// Lists each set day in order, each followed by a space; for example, weekly 0x41
				// sets bits 0 and 6 and yields the Sunday then Saturday strings.
				for (int i = 0; i < 7; i++) {
					if (((weekly >> i) & 0x01) != 0) {
						weeklyRepeat += context.getResources().getString(
								weeklyRepeatTemp[i])
								+ " ";
					}
				}
			}
		}
		return weeklyRepeat;
	}

	/**
	 * 根据用户选择时间，与0时区时间进行换算
	 * 
	 * @param h
	 *            小时
	 * @param m
	 *            分钟
	 */
	public static long getZeroZoneTime(int h, int m) {
		GLog.v("LZP", "hour:" + h + " minus:" + m);
		long currentTimeUTC = System.currentTimeMillis();
		GLog.v("LZP", "currentTimeUTC" + currentTimeUTC);
		Date data = new Date(currentTimeUTC);
		GregorianCalendar cl = new GregorianCalendar();
		cl.setTime(data);
		int year = cl.get(Calendar.YEAR);
		// Today's date in the default time zone at h:m, with seconds and milliseconds zero.
		GregorianCalendar clTemp = new GregorianCalendar(year, cl.
				get(Calendar.MONTH), cl.get(Calendar.DAY_OF_MONTH), h, m, 0);
		GLog.v("LZP",
				"cl " + cl.get(Calendar.YEAR) + " "
						+ cl.get(Calendar.MONTH) + " "
						+ cl.get(Calendar.DAY_OF_MONTH) + " "
						+ cl.get(Calendar.HOUR_OF_DAY) + " "
						+ cl.get(Calendar.MINUTE) + " "
						+ cl.get(Calendar.SECOND));
		GLog.v("LZP", "clTemp " + clTemp.get(Calendar.YEAR) + " "
				+ clTemp.get(Calendar.MONTH) + " "
				+ clTemp.get(Calendar.DAY_OF_MONTH) + " "
				+ clTemp.get(Calendar.HOUR_OF_DAY) + " "
				+ clTemp.get(Calendar.MINUTE) + " "
				+ clTemp.get(Calendar.SECOND));
		Date dateTemp = new Date();
		dateTemp.setDate(clTemp.getTime().getDate());
		dateTemp.setHours(h);
		dateTemp.setMinutes(m);
		GLog.v("LZP",
				"data " + data.getYear() + " " + data.getMonth() + " "
						+ data.getDay() + " " + data.getHours() + " "
						+ data.getMinutes() + " " + 0);
		GLog.v("LZP",
				"dateTemp " + dateTemp.getYear() + " " + dateTemp.getMonth()
						+ " " + dateTemp.getDay() + " " + dateTemp.getHours()
						+ " " + dateTemp.getMinutes() + " " + 0);
		long answerGMT  = clTemp.getTime().getTime();
		GLog.v("LZP", "currentTimeGMT:" + currentTimeUTC + " answer:" + answerGMT );
		// A moment already past today rolls forward 24 hours. For example, at 15:00 a request for
		// 9:30 becomes 9:30 tomorrow, while 16:00 stays today; the result is in whole seconds.
		if (answerGMT < currentTimeUTC) {
			//今日已经过了松开的时间，需要到明天的时间
			answerGMT = answerGMT + 24 * 60 * 60 * 1000;
		}
		GLog.v("LZP", "answerGMT/1000" + answerGMT/1000);
		return answerGMT / 1000;
	}
	
	public static String timeConversion(int hour, int min) {
		String time = "";
		// hour / 10 == 0 holds for 0 to 9, which get a leading zero, and likewise for minutes; so
		// (7, 5) gives 07:05 and (12, 30) gives 12:30.
		if (hour / 10 == 0) {
			if (min / 10 == 0) {
				time = "0" + Integer.toString(hour) + ":0" + Integer.toString(min);
			} else {
				time = "0" + Integer.toString(hour) + ":" + Integer.toString(min);
			}
		} else {
			if (min / 10 == 0) {
				time = Integer.toString(hour) + ":0" + Integer.toString(min);
			} else {
				time = Integer.toString(hour) + ":" + Integer.toString(min);
			}
		}
		return time;
	}
}
