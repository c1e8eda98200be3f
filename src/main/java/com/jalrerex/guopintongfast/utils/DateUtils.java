/*
 * Parses date text with a given pattern and measures minutes between two times, wrapping across
 * midnight.
 */
package com.jalrerex.guopintongfast.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

    //按格式把文字转成日期，格式不符时返回 null
    public static Date stringToDate(String text, String pattern) {
        try {
            // A new formatter is created on each call, and text that does not match the pattern
            // yields null.
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    //两个时刻之间的分钟数；结束早于开始时算到第二天（22:00 到 07:00 为 540 分钟）
    public static double compareMin(Date begin, Date end) {
        if (begin == null || end == null) {
            // A null date, for example from a failed stringToDate, counts as zero minutes.
            return 0;
        }
        double min = (end.getTime() - begin.getTime()) / 60000d;
        // Only one day is added, so the result stays negative when end is more than a day before
        // begin.
        return min < 0 ? min + 24 * 60 : min;
    }
}
