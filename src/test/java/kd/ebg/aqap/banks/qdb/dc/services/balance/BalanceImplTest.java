/*
 * Queries balances against a three-line ledger. Checks that the current and available balances
 * match the ledger, and that an unknown account ends in an exception carrying the bank's own code
 * and text.
 */
package kd.ebg.aqap.banks.qdb.dc.services.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import kd.ebg.aqap.banks.qdb.dc.FrontTestSupport;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.egf.common.exception.EBServiceException;

import org.junit.Test;

import qdb.example.QdbExample;

public class BalanceImplTest extends FrontTestSupport {

    /**
     * For account 801, credit 1000.00 less debit 250.40 gives 749.60. The third line belongs to
     * account 802 and names 801 only as counterparty, so it leaves 801's balance alone.
     */
    private static final String[] LEDGER = {
        "801,青岛甲公司,001,20261102,091500,C,1000.00,901,乙公司,货款",
        "801,青岛甲公司,001,20261103,101500,D,250.40,902,丙公司,运费",
        "802,青岛丁公司,001,20261103,101500,C,7.00,801,青岛甲公司,利息"
    };

    @Test
    public void balanceIsTheLedgerBalance() throws Exception {
        BalanceInfo balance = startFront(null, LEDGER).balance("801", "001");
        assertEquals(new BigDecimal("749.60"), balance.getCurrentBalance());
        assertEquals(new BigDecimal("749.60"), balance.getAvailableBalance());
        assertEquals("801", balance.getBankAcnt().getAccNo());
    }

    @Test
    public void unknownAccountEndsInTheBanksMessage() throws Exception {
        QdbExample example = startFront(null, LEDGER);
        EBServiceException refusal = assertThrows(EBServiceException.class, () -> example.balance("999", "001"));
        // E1001 and its text come from the front, so this checks that the bank's message passes
        // through unchanged.
        assertTrue(refusal.getMessage(), refusal.getMessage().contains("E1001 账户不存在：999"));
    }
}
