/*
 * Stand-in for the Kingdee EBG platform class BankBalanceRequest: the account and header of a balance query.
 */
package kd.ebg.aqap.business.balance.bank;

import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.model.bank.BankHeader;

public class BankBalanceRequest {

    private final BankAcnt acnt;

    private final BankHeader header;

    public BankBalanceRequest(BankAcnt acnt, BankHeader header) {
        this.acnt = acnt;
        this.header = header;
    }

    public BankAcnt getAcnt() {
        return acnt;
    }

    public BankHeader getHeader() {
        return header;
    }
}
