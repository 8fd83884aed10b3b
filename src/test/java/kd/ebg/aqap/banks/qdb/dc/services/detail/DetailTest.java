/*
 * Queries the details of account 801 against ledgers built from numbered postings. It covers
 * today's date with no interface set, a history range through 002, and one day through 022, and
 * checks count, order, amounts, running balances and receipt numbers. postings writes the ledger
 * lines and assertPostings recomputes the expected values from the same index rules, so the two
 * must change together.
 */
package kd.ebg.aqap.banks.qdb.dc.services.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.ebg.aqap.banks.qdb.dc.FrontTestSupport;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.EBContext;

import org.junit.Test;

import qdb.example.QdbExample;

public class DetailTest extends FrontTestSupport {

    /**
     * assertEquals relies on BigDecimal.equals, which compares scale, so the empty side must be
     * 0.00 and not 0.
     */
    private static final BigDecimal ZERO = new BigDecimal("0.00");

    /**
     * Postings from..to-1 of account 801 on the date: every third a debit, the amount its index + 1.
     */
    private static String[] postings(String date, int from, int to) {
        String[] lines = new String[to - from];
        for (int i = from; i < to; i++) {
            // The time is the index padded to six digits, so postings keep index order within a
            // day. For example, i = 12 gives time 000012, D, 13.00 and counterparty 9012.
            lines[i - from] = String.format("801,青岛甲公司,001,%s,%06d,%s,%d.00,90%d,对方%d,摘要%d",
                    date, i, i % 3 == 0 ? "D" : "C", i + 1, i, i, i);
        }
        return lines;
    }

    private static String[] concat(String[] first, String[] second) {
        String[] all = java.util.Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    /**
     * The details are postings from, from + 1, ... in order, each with its amount and the running balance.
     */
    private static void assertPostings(List<DetailInfo> details, int from) {
        BigDecimal balance = ZERO;
        // The balance is rebuilt from posting 0 even when from is later, because posting from's
        // balance includes all earlier ones. For from = 4: -1 +2 +3 -4 = 0, and posting 4, a
        // credit of 5, gives 5.00.
        for (int i = 0; i < from + details.size(); i++) {
            BigDecimal amount = new BigDecimal((i + 1) + ".00");
            balance = i % 3 == 0 ? balance.subtract(amount) : balance.add(amount);
            if (i >= from) {
                DetailInfo detail = details.get(i - from);
                assertEquals("对方" + i, detail.getOppAccName());
                assertEquals(i % 3 == 0 ? amount : ZERO, detail.getDebitAmount());
                assertEquals(i % 3 == 0 ? ZERO : amount, detail.getCreditAmount());
                assertEquals(balance, detail.getBalance());
                assertEquals("摘要" + i, detail.getExplanation());
            }
        }
    }

    @Test
    public void cbe002TodayPagesThroughEveryPosting() throws Exception {
        LocalDate today = LocalDate.now();
        // All 35 postings dated today must come back in order, with none dropped or repeated
        // between pages.
        QdbExample example = startFront(null, postings(today.format(DateTimeFormatter.BASIC_ISO_DATE), 0, 35));
        List<DetailInfo> details = example.detail("801", today, today, "001");
        assertEquals(35, details.size());
        assertPostings(details, 0);
    }

    @Test
    public void cbe002HistoryGivesOnlyTheRange() throws Exception {
        // The ledger holds postings 0 to 3 on 1 Nov, 4 to 8 on 10 Nov and 9 to 11 on 20 Nov. The 5
        // to 15 Nov range takes only 4 to 8, which is five postings whose balances still count 0
        // to 3.
        String[] ledger = concat(concat(postings("20261101", 0, 4), postings("20261110", 4, 9)), postings("20261120", 9, 12));
        List<DetailInfo> details = startFront("002", ledger)
                .detail("801", LocalDate.of(2026, 11, 5), LocalDate.of(2026, 11, 15), "001");
        assertEquals(5, details.size());
        assertPostings(details, 4);
        assertEquals(LocalDate.of(2026, 11, 10), details.get(0).getTransDate());
    }

    @Test
    public void cbe022PagesAndGivesReceiptNumbers() throws Exception {
        LocalDate day = LocalDate.of(2026, 11, 3);
        List<DetailInfo> details = startFront("022", postings("20261103", 0, 55)).detail("801", day, day, "001");
        assertEquals(55, details.size());
        assertPostings(details, 0);
        for (int i = 0; i < details.size(); i++) {
            // The receipt number for posting i is the amount, 1, the account, D or C, the
            // counterparty account, the amount again, an empty field, and then the date. For
            // example, i = 3 gives 4.00_1_801_D_903_4__20261103.
            String receiptNo = String.format("%d.00_1_801_%s_90%d_%d__20261103", i + 1, i % 3 == 0 ? "D" : "C", i, i + 1);
            assertEquals(receiptNo, details.get(i).getReceiptNo());
        }
    }

    @Test
    public void rangeWithoutPostingsIsEmptyEitherWay() throws Exception {
        // All postings are on 3 Nov, outside the October range asked for below.
        QdbExample example = startFront("002", postings("20261103", 0, 3));
        LocalDate begin = LocalDate.of(2026, 10, 1);
        LocalDate end = LocalDate.of(2026, 10, 31);
        assertTrue(example.detail("801", begin, end, "001").isEmpty());
        // Set on the context, the property moves the next query to 022 without a new front or
        // example.
        EBContext.getContext().setPropertyValue("qdb_dc_detail_jk", "022");
        assertTrue(example.detail("801", begin, end, "001").isEmpty());
    }
}
