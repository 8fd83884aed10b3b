/*
 * Stand-in for the Kingdee EBG platform interface IQueryPay: a payment's status query, as the platform calls it.
 */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IQueryPay extends IBankService {

    EBBankPayResponse query(BankPayRequest request);
}
