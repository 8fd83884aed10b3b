/*
 * Turns a payment list into an array in list order, passing null straight through.
 */
package kd.ebg.aqap.banks.qdb.dc.services;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

/**
 * Desc : 工具类
 */
public class Utils {

    /**
     * 支付信息列表转数组
     *
     * @param paymentInfos 支付信息列表
     * @return 支付信息数组，列表为null时返回null
     */
    public static PaymentInfo[] listToArray(List<PaymentInfo> paymentInfos) {
        if (null == paymentInfos) {
            return null;
        }
        // An empty list yields an empty array.
        return paymentInfos.toArray(new PaymentInfo[0]);
    }
}
