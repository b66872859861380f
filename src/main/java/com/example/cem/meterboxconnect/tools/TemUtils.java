/*
 * Collects static helpers for temperature work: Fahrenheit/Celsius conversion rounded to one
 * decimal, mapping a body temperature to a status code or label, checking mobile numbers and
 * e-mail addresses, and formatting GMT offsets. The conversions build a one-decimal string in
 * flotToStringTwo and parse it back, so each converted float is already rounded. The GMT
 * formatters share appendNumber for zero padding. The only mutable shared state is TempUnit_2.
 */
package com.example.cem.meterboxconnect.tools;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemUtils {

    // 温度单位
    public enum TempUnit {
        /**
         * Each constant carries its display symbol, returned by getUnitName.
         */
        FUnit("℉"), CUnit("℃");

        private final String mName;

        TempUnit(String name) {
            mName = name;
        }

        public String getUnitName() {
            return mName;
        }

    }

    /**
     * Public, static and not final, so any caller can change it; it starts as Fahrenheit.
     */
    public static TempUnit TempUnit_2 = TempUnit.FUnit;

    /**
     * 校验手机号
     */
    public static boolean isValidMobile(String mobiles) {
        // Compiled on every call; matches() needs the whole string to be eleven digits whose first
        // three digits fit one of the listed groups, and the 15 group rejects a 4 in third place.
        Pattern p = Pattern.compile("^((13[0-9])|(14[0-9])|(16[0-9])|(17[0-9])|(15[^4,\\D])|(18[0-9]|19[89]))\\d{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static boolean isValidEmail(String email) {
        Pattern p = Pattern
                .compile("[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?");
        Matcher m = p.matcher(email);
        return m.matches();
    }

    // 得到当前时区
    public static String getTimeZone() {
        Calendar cal = Calendar.getInstance();
        TimeZone timeZone = cal.getTimeZone();
        // Only a ":00" suffix is removed: "GMT+08:00" becomes "GMT+08", while "GMT+05:30" is left
        // as it is.
        return timeZone.getDisplayName(false, TimeZone.SHORT).replace(":00", "");
    }

    public static final double highAlarm = 37.5;

    /**
     * getOffset(long) gives the default zone's offset at this instant, with daylight saving
     * included.
     */
    public static String getCurrentTimeZone() {
        // Hours and minutes, so half-hour zones keep their minutes: +5:30 gives "GMT+05:30".
        return createGmtOffsetString(true, true, TimeZone.getDefault().getOffset(System.currentTimeMillis()));
    }

    /**
     * Takes whole hours, not millis: -5 with prefix gives "GMT-05"; values of 100 or more print
     * all their digits.
     */
    public static String creatGmtString(boolean prefix, boolean colon,
                                        int offsetHour) {
        int offset = offsetHour;

        char sign = '+';
        if (offset < 0) {
            offset = -offset;
            sign = '-';
        }
        StringBuilder builder = new StringBuilder(9);
        if (prefix) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendNumber(builder, 2, offset);
        return builder.toString();
    }

    /**
     * Creates a String representing the GMT offset of a given time zone
     * (<code>GMT[+|-]hh[:]mm</code>).
     *
     * @param prefix  if true, the String "GMT" is inserted before the sign
     * @param colon   if true, a colon is inserted between the hours and minutes
     *                offsets
     * @param offsetMillis the offset to format
     * @return a string with GMT + formatted offset
     */
    public static String createGmtOffsetString(boolean prefix, boolean colon,
                                               int offsetMillis) {
        // Integer division truncates toward zero, so seconds are dropped; 19800000 ms becomes 330
        // minutes.
        int offset = offsetMillis / 60000;

        char sign = '+';
        if (offset < 0) {
            offset = -offset;
            sign = '-';
        }
        StringBuilder builder = new StringBuilder(9);
        if (prefix) {
            builder.append("GMT");
        }
        builder.append(sign);
        // For 330 minutes, 330 / 60 = 5 and 330 % 60 = 30, giving "GMT+05:30" with prefix and
        // colon.
        appendNumber(builder, 2, offset / 60);
        if (colon) {
            builder.append(':');
        }
        appendNumber(builder, 2, offset % 60);
        return builder.toString();
    }

    /**
     * Left-pads with zeros up to count digits and never truncates: with count 2, 7 gives "07" and
     * 123 stays "123".
     */
    private static void appendNumber(StringBuilder buffer, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); i++) {
            buffer.append('0');
        }
        buffer.append(string);
    }


    /**
     * 最新温度公式：
     * 华氏温度和摄氏温度的关系如下：℃=5/9×（℉-32）。
     */

    /**
     * 华氏转摄氏
     * 摄氏度=5/9*（华氏度-32）
     */
    public static float fToC(final double Fuint) {
        // Example: 98.6 gives (98.6 - 32) / 1.8 ≈ 37.0, which is rounded to "37.0" and parsed back
        // as 37.0f.
        return Float.valueOf(flotToStringTwo(
                Double.valueOf((Fuint - 32) / 1.8), 1));
    }

    /**
     * 摄氏转华氏
     * 华氏度=1.8*摄氏度+32
     */
    public static float cToF(final double Cuint) {
        // Example: 37 gives 1.8 * 37 + 32 = 98.6, returned as 98.6f.
        return Float.valueOf(flotToStringTwo(
                Double.valueOf(1.8 * Cuint + 32), 1));
    }

    /**
     * Rounds through BigDecimal and then formats with String.format with a decimal point, as
     * Float.valueOf reads it; returns "" for null, which Float.valueOf would reject.
     */
    protected static String flotToStringTwo(Double number, int decimalNum) {

        if (null != number) {
            // new BigDecimal(double) takes the exact binary value, so 0.15, stored just below one
            // half of a step, rounds to 0.1 even with HALF_UP.
            float value = (new BigDecimal(number)).setScale(decimalNum,
                    BigDecimal.ROUND_HALF_UP).floatValue();

            String strFloat = "%." + decimalNum + "f";

            if (strFloat != null)
                return String.format(java.util.Locale.US, strFloat, value);
        }

        return "";
    }

    /**
     * 华氏转摄氏
     * 摄氏度=5/9*（华氏度-32）
     */
    public static float fToC(final float Fuint) {
        // The subtraction runs in float and only the division by 1.8 widens to double, so an input
        // such as 98.6f carries float error into the result.
        return Float.valueOf(flotToStringTwo(
                Double.valueOf((Fuint - 32f) / 1.8), 1));
    }

    /**
     * 摄氏转华氏
     */
    public static float cToF(final float Cuint) {
        return Float.valueOf(flotToStringTwo(
                Double.valueOf(Cuint * 1.8 + 32), 1));
    }

    // 体温判断
    public static String getFeverStatus(double temperature) {
        String result;
        // Bands: below 35 gives "99", 35 up to 37.3 gives "2", 37.3 up to 38 gives "4", 38 up to
        // 38.5 gives "5", 38.5 to 42 inclusive gives "6", and anything else gives "3". NaN fails
        // every comparison and so also gives "3".
        if (temperature < 35) {
            // 35度以下过低体温
            result = "99";
        } else if ((temperature >= 35) && (temperature < 37.3)) {
            // 35度到37.3度正常
            result = "2";
        } else if ((temperature >= 37.3) && (temperature < 38)) {
            // 37.3度到38度低烧
            result = "4";
        } else if ((temperature >= 38) && (temperature < 38.5)) {
            // 38度到38.5度中烧
            result = "5";
        }
        //超高烧 发烧
        else if (((temperature >= 38.5) && (temperature < 40.5)) || ((temperature >= 40.5) && (temperature <= 42))) {
            // 38.5度到40.5度高烧
            // 40.5度到42度超高烧
            result = "6";
        } else {
            // 42度以上过高体温
            result = "3";
        }
        return result;
    }

    /**
     * Uses the same thresholds as getFeverStatus band for band, so for any input the label matches
     * that code; for example, 37.3 falls in the low-fever band in both methods.
     */
    public static String getFeverStatusStr(double temperature) {
        String result;
        if (temperature < 35) {
            // 35度以下过低体温
            result = "温度过低";
        } else if ((temperature >= 35) && (temperature < 37.3)) {
            // 35度到37.3度正常
            result = "正常";
        } else if ((temperature >= 37.3) && (temperature < 38)) {
            // 37.3度到38度低烧
            result = "低烧";
        } else if ((temperature >= 38) && (temperature < 38.5)) {
            // 38度到38.5度中烧
            result = "中烧";
        }
        //超高烧 发烧
        else if (((temperature >= 38.5) && (temperature < 40.5)) || ((temperature >= 40.5) && (temperature <= 42))) {
            // 38.5度到40.5度高烧
            // 40.5度到42度超高烧
            result = "高烧";
        } else {
            // 42度以上过高体温
            result = "温度过高";
        }
        return result;
    }


}
