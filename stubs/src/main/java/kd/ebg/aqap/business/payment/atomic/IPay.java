/*
 * Stand-in for the Kingdee EBG platform interface IPay: a payment, as the platform calls it.
 */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IPay extends IBankService {

    EBBankPayResponse pay(BankPayRequest request);
}
