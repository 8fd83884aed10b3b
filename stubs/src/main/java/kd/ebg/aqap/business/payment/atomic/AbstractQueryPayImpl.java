/*
 * Stand-in for the Kingdee EBG platform class AbstractQueryPayImpl: answers a status query through the shared flow.
 */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.AbstractBankServiceImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;

public abstract class AbstractQueryPayImpl extends AbstractBankServiceImpl<BankPayRequest, EBBankPayResponse> implements IQueryPay {

    public abstract int getBatchSize();

    public boolean match(PaymentInfo paymentInfo) {
        return true;
    }

    @Override
    public EBBankPayResponse query(BankPayRequest request) {
        return doBiz(request);
    }
}
