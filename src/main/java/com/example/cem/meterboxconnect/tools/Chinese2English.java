/*
 * Turns a unit code into display text through UnitHelp.getUnit, then swaps each Chinese unit word
 * in it for its symbol. null gives an empty string, and "11" gives "°C".
 */
package com.example.cem.meterboxconnect.tools;

import com.example.cem.meterboxconnect.help.UnitHelp;

/**
 * 单位显示：单位代码转为显示文字，中文单位转为英文符号
 */
public class Chinese2English {
    private static final String[][] WORDS = {
            {"摄氏度", "°C"}, {"华氏度", "°F"}, {"毫米", "mm"}, {"英寸", "in"}, {"秒", "s"}, {"重力加速度", "g"}
    };

    public static String getFormatValue(String unit) {
        if (unit == null) {
            return "";
        }
        String value = UnitHelp.getUnit(unit);
        for (String[] word : WORDS) {
            value = value.replace(word[0], word[1]);
        }
        return value;
    }
}
