package com.example.cem.meterboxconnect.help;

/**
 * Units of the meter box: the code the device and the server use (getTempHex) and the text shown
 * (getTempStr, equal to the entries of R.array.vabration_unit and R.array.temperature_unit).
 */
public enum UnitHelp {
    /**
     * Codes must stay unique, and so must texts, because both lookups below return the first
     * match.
     */
    mm("01", "mm/s"),//毫米
    In("02", "in/s"),//英寸
    Centigrade("11", "°C"),//摄氏度
    Fahrenheit("12", "°F"),//华氏度
    G("21", "g");//加速度

    private final String tempHex;
    private final String tempStr;

    UnitHelp(String tempHex, String tempStr) {
        this.tempHex = tempHex;
        this.tempStr = tempStr;
    }

    public String getTempHex() {
        return tempHex;
    }

    public String getTempStr() {
        return tempStr;
    }

    /**
     * Code to display text. An unknown code comes back unchanged and null gives "", so the result
     * can always go to setText.
     */
    public static String getUnit(String hex) {
        if (hex == null) return "";
        for (UnitHelp unit : values()) {
            // Exact and case sensitive: "02" gives "in/s", but "2" comes back as "2".
            if (unit.tempHex.equals(hex)) return unit.tempStr;
        }
        return hex;
    }

    /**
     * Display text to code. An unknown text comes back unchanged.
     */
    public static String getHex(String str) {
        // Null matches nothing and comes back as null, unlike getUnit.
        for (UnitHelp unit : values()) {
            if (unit.tempStr.equals(str)) return unit.tempHex;
        }
        return str;
    }
}
