/*
 * Stand-in for the Kingdee EBG platform class EBGBusinessUtils: sets the state of payments.
 */
package kd.ebg.aqap.business.payment.utils;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {

    public static void setPaymentState(PaymentInfo[] infos, PaymentState state, String message, String bankCode, String bankMessage) {
        for (PaymentInfo info : infos) {
            info.setPaymentState(state, message, bankCode, bankMessage);
        }
    }
}
