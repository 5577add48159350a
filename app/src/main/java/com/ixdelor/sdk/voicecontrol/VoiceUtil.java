/*
 * Converts a run of Chinese numerals into an int. Digits come from two digit sets plus a
 * full-width O. Ten, hundred and thousand units add to the current section, while 万 and 亿 scale
 * everything read so far. A run with no unit character at all is read digit by digit instead.
 */
package com.ixdelor.sdk.voicecontrol;

public class VoiceUtil {
    private static final String DIGITS = "零一二三四五六七八九";
    private static final String FINANCIAL_DIGITS = "○壹贰叁肆伍陆柒捌玖";

    /**
     * The value of one run of Chinese numerals: "二十一" = 21, "一万二千" = 12000, "一百零五" = 105.
     * A run with no unit is read digit by digit: "二零一八" = 2018. flag changes nothing (every
     * caller passes false).
     */
    public static int cnNumericToArabic(String cn, boolean flag) {
        long total = 0;
        long wan = 0;
        long section = 0;
        int number = 0;
        boolean pending = false;
        boolean hasUnit = false;
        long plain = 0;
        for (int i = 0; i < cn.length(); i++) {
            char c = cn.charAt(i);
            int d = digit(c);
            // A digit is held until a unit uses it; plain also keeps the digit-by-digit value in
            // case no unit ever appears.
            if (d >= 0) {
                number = d;
                pending = true;
                plain = plain * 10 + d;
                continue;
            }
            hasUnit = true;
            if (c == '亿') {
                total = (total + wan + section + number) * 100000000L;
                wan = 0;
                section = 0;
            } else if (c == '万') {
                wan = (wan + section + number) * 10000L;
                section = 0;
            } else {
                // A unit with no digit before it counts once: "十五" gives 1*10, then 5, so 15.
                section += (pending ? number : 1) * unit(c);
            }
            number = 0;
            pending = false;
        }
        if (!hasUnit) {
            return (int) plain;
        }
        // Results beyond the int range wrap in this cast.
        return (int) (total + wan + section + number);
    }

    private static int digit(char c) {
        if (c == 'Ｏ') {
            return 0;
        }
        int d = DIGITS.indexOf(c);
        return d >= 0 ? d : FINANCIAL_DIGITS.indexOf(c);
    }

    private static int unit(char c) {
        if (c == '十' || c == '拾') {
            return 10;
        }
        if (c == '百' || c == '佰') {
            return 100;
        }
        // Any character that is not a digit, 万, 亿, 十/拾 or 百/佰 is taken as a thousand.
        return 1000;
    }
}
