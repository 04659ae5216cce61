/*
 * Formats dates for display in the default locale, chiefly turning a past time into a relative
 * label by its distance from now.
 */
package com.solmefen.yiddcustomer.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private DateUtil() {
        throw new AssertionError();
    }

    /**
     * @return 今天的日期，如 2016-05-20
     */
    public static String getNowDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * 友好的时间显示：刚刚、5分钟前、3小时前、昨天、前天、6天前，一个月以前的显示日期
     *
     * @param time 时间
     */
    public static String friendlyTime(Date time) {
        if (time == null) {
            return "未知";
        }
        long now = System.currentTimeMillis();
        long diff = now - time.getTime();
        // Thresholds apply in order to the millisecond difference: 30 minutes gives "30分钟前" and 5
        // hours gives "5小时前"; the hour count is floored, so 23h59m gives 23.
        if (diff < MINUTE) {
            // 含服务器时间略快于本机的情况
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < 24 * HOUR) {
            return diff / HOUR + "小时前";
        }
        // From 24 hours on, calendar days count instead of elapsed time: yesterday at 10:00 seen
        // today at 11:00 is 1 day and gives 昨天, while 35 days gives the plain date.
        int days = daysBetween(time, new Date(now));
        if (days <= 1) {
            return "昨天";
        }
        if (days == 2) {
            return "前天";
        }
        if (days <= 30) {
            return days + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(time);
    }

    /** 两个时间相隔的日历天数 */
    private static int daysBetween(Date from, Date to) {
        Calendar start = startOfDay(from);
        Calendar end = startOfDay(to);
        int days = 0;
        // Stepping one day at a time is capped: once the count passes 31 it stops at 32, which
        // friendlyTime shows as a date anyway.
        while (start.before(end)) {
            start.add(Calendar.DAY_OF_MONTH, 1);
            days++;
            if (days > 31) {
                break;
            }
        }
        return days;
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
