/*
 * Formats and parses dates with a new SimpleDateFormat on each call, since that class is not
 * thread-safe. Locale.US keeps the digits and month handling the same on every device.
 */
package com.example.cem.meterboxconnect.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与字符串转换
 */
public class DateUtils {
    public static final String simple2 = "yyyy-MM-dd";

    private static final String[] TIME_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss"};

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * 字符串转毫秒时间，无法解析时返回 0
     */
    public static long stringToLong(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // 0 is the epoch, so callers cannot tell a failure apart from that instant.
            return 0;
        }
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss" 或 "yyyy/MM/dd HH:mm:ss"；都无法解析时返回当前时间，不返回 null
     */
    public static Date String2Date(String text) {
        if (text != null) {
            // Patterns are tried in order and the first that parses wins; null text skips straight
            // to the current time.
            for (String pattern : TIME_PATTERNS) {
                try {
                    return new SimpleDateFormat(pattern, Locale.US).parse(text);
                } catch (ParseException e) {
                    // 试下一个格式
                }
            }
        }
        return new Date();
    }
}
