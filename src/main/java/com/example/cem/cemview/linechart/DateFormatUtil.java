package com.example.cem.cemview.linechart;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Thin wrappers over Date and SimpleDateFormat; every call builds a new formatter, so no formatter
 * is shared between threads.
 */
public class DateFormatUtil {
    /**
     *  格式化为长整型
     */

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     *  格式化为日期
     */

    public static Date longToDate(long time) {
        return new Date(time);
    }

    /**
     *  格式化为日期
     */

    public static Date stringToDate(String time,String type) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(type);
        return simpleDateFormat.parse(time);
    }

    /**
     *  格式化为字符串
     */

    public static String dateToString(Date time,String type) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(type);
        return simpleDateFormat.format(time);
    }

    /**
     *  格式化为字符串
     */

    public static String longToString(long time,String type) {
        return dateToString(new Date(time),type);
    }

    /**
     *  格式化为长整型
     */

    public static long stringToLong(String time,String type) throws ParseException {
        return stringToDate(time,type).getTime();
    }

    /**
     *  long类型的一般为毫米级别，如果需要秒的格式可以转换一下得到除以1000的长整型
     * @param time Date
     * @return int 秒
     */

    public static int date2Secend(Date time) {
        return (int) (time.getTime() / 1000);
    }

    /**
     * @param secend 秒
     * @return Date
     */

    public static Date secend2Date(double secend) {
        // A double holds epoch seconds and their fraction to well below a millisecond.
        return new Date((long) (secend * 1000));
    }
}
