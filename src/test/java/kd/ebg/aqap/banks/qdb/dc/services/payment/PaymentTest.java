/*
 * Pays through QdbExample against a front where account 801 holds 1000.00 and 802 holds 500.00. It
 * checks which pay service handles a same-bank payment, an other-bank payment and a sweep up, the
 * state after paying and after the status query, and the balances that follow. It also checks that
 * an overdraft fails without moving money, that two payments in one request are refused, and that
 * an unreachable signing port reports its root cause.
 */
package kd.ebg.aqap.banks.qdb.dc.services.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Throwables;

import java.math.BigDecimal;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kd.ebg.aqap.banks.qdb.dc.FrontTestSupport;
import kd.ebg.aqap.banks.qdb.dc.services.payment.allocation.AllocationPayImpl;
import kd.ebg.aqap.banks.qdb.dc.services.payment.inner.CompanyPayImpl;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBServiceException;

import org.junit.Before;
import org.junit.Test;

import qdb.example.QdbExample;

public class PaymentTest extends FrontTestSupport {

    private QdbExample example;

    /**
     * Runs before each test, so every test starts on a fresh front and ledger.
     */
    @Before
    public void startBank() throws Exception {
        example = startFront(null,
                "801,青岛甲公司,001,20261102,091500,C,1000.00,901,乙公司,货款",
                "802,青岛甲公司胶州分公司,001,20261102,091500,C,500.00,801,青岛甲公司,下拨");
    }

    /**
     * Every payment leaves 801 in currency 001 with the same CNAPS code. subBizType and sameBank
     * are what the tests vary to pick the service.
     */
    private static PaymentInfo payment(String subBizType, String payee, String amount, String use, boolean sameBank) {
        PaymentInfo info = new PaymentInfo();
        info.setSubBizType(subBizType);
        info.setAccNo("801");
        info.setAccName("青岛甲公司");
        info.setIncomeAccNo(payee);
        info.setIncomeAccName("收款方" + payee);
        info.setAmount(new BigDecimal(amount));
        info.setCurrency("001");
        info.setExplanation(use);
        info.set2SameBank(sameBank);
        info.setIncomeCnaps("313452000010");
        return info;
    }

    /**
     * Pays, checks the paying service and the state after paying, then asks and checks the state after asking.
     */
    private void payAndAsk(PaymentInfo info, Class<?> payClass, PaymentState paid, PaymentState asked) {
        // The same PaymentInfo objects go to both calls, so the states set by paying and then by
        // querying are read off info itself.
        List<PaymentInfo> infos = Collections.singletonList(info);
        AbstractPayImpl payService = example.pay(infos);
        assertEquals(payClass, payService.getClass());
        assertEquals(paid, info.getPaymentState());
        example.queryPay(payService, infos);
        assertEquals(asked, info.getPaymentState());
    }

    private BigDecimal balance(String accNo) {
        return example.balance(accNo, "001").getCurrentBalance();
    }

    @Test
    public void sameBankPaymentMovesBothBalances() {
        // 801 goes from 1000.00 to 699.75 by subtracting 300.25, and 802 goes from 500.00 to
        // 800.25 by adding it.
        payAndAsk(payment("pay", "802", "300.25", "货款", true), CompanyPayImpl.class, PaymentState.SUBMITED, PaymentState.SUCCESS);
        assertEquals(new BigDecimal("699.75"), balance("801"));
        assertEquals(new BigDecimal("800.25"), balance("802"));
    }

    @Test
    public void otherBankPaymentGoesThroughCbe004() {
        // The outer CompanyPayImpl shares its simple name with the imported inner one, so it is
        // written out in full. The payee is not in the ledger, so only 801's fall to 900.00 is
        // checked.
        payAndAsk(payment("pay", "6222000011112222", "100", "服务费", false),
                kd.ebg.aqap.banks.qdb.dc.services.payment.outer.CompanyPayImpl.class, PaymentState.SUBMITED, PaymentState.SUCCESS);
        assertEquals(new BigDecimal("900.00"), balance("801"));
    }

    @Test
    public void sweepUpGoesThroughAllocation() {
        // The sweep-up subtype goes to AllocationPayImpl, and 802 rises from 500.00 to 550.00.
        PaymentInfo info = payment("pay_for_capital_allocation", "802", "50", "上划", true);
        payAndAsk(info, AllocationPayImpl.class, PaymentState.SUBMITED, PaymentState.SUCCESS);
        assertEquals(new BigDecimal("550.00"), balance("802"));
    }

    @Test
    public void paymentOverTheBalanceFailsAndMovesNothing() {
        // 1000.01 is one cent over 801's 1000.00, so the payment fails at once and the status
        // query keeps it failed.
        payAndAsk(payment("pay", "802", "1000.01", "货款", true), CompanyPayImpl.class, PaymentState.FAIL, PaymentState.FAIL);
        assertEquals(new BigDecimal("1000.00"), balance("801"));
        assertEquals(new BigDecimal("500.00"), balance("802"));
    }

    @Test
    public void twoPaymentsInOneRequestAreRefused() {
        List<PaymentInfo> infos = Arrays.asList(payment("pay", "802", "1", "货款", true), payment("pay", "802", "2", "货款", true));
        // pay itself throws before anything moves, which is why 801 still shows 1000.00.
        EBServiceException refusal = assertThrows(EBServiceException.class, () -> example.pay(infos));
        assertTrue(refusal.getMessage(), refusal.getMessage().contains("不支持批量支付"));
        assertEquals(new BigDecimal("1000.00"), balance("801"));
    }

    @Test
    public void unreachableSigningPortEndsInItsCause() throws Exception {
        // Binding port 0 takes a free port, and closing it at the end of the try leaves a port
        // that nothing listens on.
        try (ServerSocket closed = new ServerSocket(0)) {
            // Only the signing port is moved; the business port still points at the front, so the
            // balance check below still works.
            EBContext.getContext().setBankParameterValue("signPort", String.valueOf(closed.getLocalPort()));
        }
        EBServiceException refusal = assertThrows(EBServiceException.class,
                () -> example.pay(Collections.singletonList(payment("pay", "802", "1", "货款", true))));
        // The message must contain the root cause's own message, so the underlying connection
        // error stays readable through the wrapping.
        assertTrue(refusal.getMessage(), refusal.getMessage().contains(Throwables.getRootCause(refusal).getMessage()));
        assertEquals(new BigDecimal("1000.00"), balance("801"));
    }
}
