/*
 * Stand-in for the Kingdee EBG platform class BigDecimalHelper.
 */
package kd.ebg.aqap.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalHelper {

    /**
     * Two decimals, as a plain string.
     */
    public static String plain2(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
