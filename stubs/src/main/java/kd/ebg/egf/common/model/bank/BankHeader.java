/*
 * Stand-in for the Kingdee EBG platform's request header: the bank's currency code of the request.
 */
package kd.ebg.egf.common.model.bank;

public class BankHeader {

    private final String bankCurrency;

    public BankHeader(String bankCurrency) {
        this.bankCurrency = bankCurrency;
    }

    public String getBankCurrency() {
        return bankCurrency;
    }
}
