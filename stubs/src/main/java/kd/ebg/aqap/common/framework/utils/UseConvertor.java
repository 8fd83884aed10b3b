/*
 * Stand-in for the Kingdee EBG platform class UseConvertor: reads a payment's use, its explanation:
 * 上划 (sweep up to the parent account) and 下拨 (allocate down) are transfers, and 上划 is the one that goes up.
 */
package kd.ebg.aqap.common.framework.utils;

import kd.ebg.aqap.common.model.PaymentInfo;

public class UseConvertor {

    public static boolean isTransfer(PaymentInfo info) {
        return isTransUp(info) || info.getExplanation() != null && info.getExplanation().contains("下拨");
    }

    public static boolean isTransUp(PaymentInfo info) {
        return info.getExplanation() != null && info.getExplanation().contains("上划");
    }
}
