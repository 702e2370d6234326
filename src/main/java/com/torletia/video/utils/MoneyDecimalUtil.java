package com.torletia.video.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounds scores, prices and percentages for display: round keeps at most one decimal, round2 at
 * most two, half up, without trailing zeros (85.50 -> "85.5", 90.0 -> "90").
 */
public class MoneyDecimalUtil {

    public static String round(double value) {
        return format(value, 1);
    }

    /**
     * Text that is not a number comes back unchanged, null as "".
     */
    public static String round(String value) {
        try {
            return round(Double.parseDouble(value.trim()));
        } catch (NullPointerException | NumberFormatException e) {
            return value == null ? "" : value;
        }
    }

    public static String round2(double value) {
        return format(value, 2);
    }

    /**
     * Rounds the value as written in decimal (85.55 -> 85.6, not the binary 85.5499...). NaN
     * and infinity (a percentage of an unknown size) give "0".
     */
    private static String format(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0";
        }
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
