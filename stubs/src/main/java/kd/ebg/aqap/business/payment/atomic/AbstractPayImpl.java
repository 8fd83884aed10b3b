/*
 * Stand-in for the Kingdee EBG platform class AbstractPayImpl: answers a payment through the shared flow.
 */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.AbstractBankServiceImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;

public abstract class AbstractPayImpl extends AbstractBankServiceImpl<BankPayRequest, EBBankPayResponse> implements IPay {

    public abstract int getBatchSize();

    public abstract Class<? extends IQueryPay> defaultQueryClass();

    public abstract boolean match(PaymentInfo paymentInfo);

    @Override
    public EBBankPayResponse pay(BankPayRequest request) {
        return doBiz(request);
    }
}
