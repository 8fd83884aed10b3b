/*
 * Stand-in for the Kingdee EBG platform class AbstractBalanceImpl: answers the balance query through the shared flow.
 */
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.AbstractBankServiceImpl;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;

public abstract class AbstractBalanceImpl extends AbstractBankServiceImpl<BankBalanceRequest, EBBankBalanceResponse> implements IBalance {

    @Override
    public EBBankBalanceResponse balance(BankBalanceRequest request) {
        return doBiz(request);
    }
}
