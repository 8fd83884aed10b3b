/*
 * Example of the host's part: it loads the plug-in as the EBG platform does (QdbMetaDataImpl, baseConfigInit,
 * metaDataInit), fills the request context from the settings that the plug-in declares (each key's value is the
 * Java system property of that name where one is given, else the setting's default), finds each service among
 * getBizImplClasses() by the interface that the job calls and its match, and calls it.
 * Commands: info | balance <accNo> [bankCurrency] | detail <accNo> <beginDate> <endDate> [bankCurrency]
 *   | pay <subBizType> <accNo> <accName> <incomeAccNo> <incomeAccName> <amount> <explanation>
 *       [--sameBank] [--individual] [--urgent] [--cnaps=N] [--currency=C]
 */
package qdb.example;

import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.function.Predicate;

import kd.ebg.aqap.banks.qdb.dc.QdbMetaDataImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.model.bank.BankHeader;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * Each instance initialises the plug-in once in its constructor and then serves any number of
 * balance, detail and payment calls.
 */
public class QdbExample {

    /**
     * Put on every payment before its flags are read, and passed when balance or detail gets no
     * currency argument.
     */
    private static final String DEFAULT_CURRENCY = "001";

    private final QdbMetaDataImpl metaData = new QdbMetaDataImpl();

    /**
     * Front settings followed by login settings, kept so info can list them in the order they were
     * filled.
     */
    private final List<BankLoginConfig> settings = new ArrayList<>();

    public QdbExample(Properties values) {
        // Initialisation runs first because every getter below reads the metadata it sets up.
        metaData.baseConfigInit();
        metaData.metaDataInit();
        settings.addAll(metaData.getBankFrontConfig());
        settings.addAll(metaData.getBankLoginBanksConfig());
        EBContext context = EBContext.getContext();
        for (BankLoginConfig setting : settings) {
            // A key absent from values gets the setting's default, so a setting with a default
            // never needs a system property.
            context.setBankParameterValue(setting.getKey(), values.getProperty(setting.getKey(), setting.getDefaultValue()));
        }
        for (PropertyConfigItem item : metaData.getPropertyConfig().getAllPropertyConfigItems()) {
            // Unlike the settings, properties get no fallback here: an absent key is stored as
            // null.
            context.setPropertyValue(item.getKey(), values.getProperty(item.getKey()));
        }
        // Copies the plug-in's detail-number rule onto the MatchRule singleton before any service
        // is built.
        MatchRule.getInstance().setDetailNoRule(metaData.getDetailNoRule());
    }

    /**
     * The first service of getBizImplClasses() that is of the type and matches.
     */
    <T> T service(Class<T> type, Predicate<T> match) {
        // Classes are tried in declared order, so the earliest match wins; each call builds fresh
        // instances and keeps none.
        for (Class<? extends IBankService> serviceClass : metaData.getBizImplClasses()) {
            // Checked before instantiating, so the cast below cannot fail and classes of other
            // types are never constructed.
            if (type.isAssignableFrom(serviceClass)) {
                T service = type.cast(newInstance(serviceClass));
                // A service of the right type that fails the match is dropped and the search goes
                // on.
                if (match.test(service)) {
                    return service;
                }
            }
        }
        throw new IllegalStateException("No " + type.getSimpleName() + " service matches.");
    }

    /**
     * Any reflective failure, including an exception thrown by the no-argument constructor, comes
     * out as an unchecked IllegalStateException.
     */
    static <T> T newInstance(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns only the first balance of the response; the account carries just its number.
     */
    public BalanceInfo balance(String accNo, String bankCurrency) {
        BankBalanceRequest request = new BankBalanceRequest(new BankAcnt(accNo, null, null), new BankHeader(bankCurrency));
        // The predicate accepts anything, so the first IBalance class in getBizImplClasses() is
        // always used.
        return service(IBalance.class, balance -> true).balance(request).getBalances().get(0);
    }

    /**
     * A range that is today alone goes to an IDetail service, any other to an IHisDetail one.
     */
    public List<DetailInfo> detail(String accNo, LocalDate beginDate, LocalDate endDate, String bankCurrency) {
        BankDetailRequest request = new BankDetailRequest(new BankAcnt(accNo, null, null), bankCurrency, beginDate, endDate);
        // Example: begin and end both today go to IDetail; yesterday to today, or any other range,
        // goes to IHisDetail.
        if (beginDate.equals(LocalDate.now()) && endDate.equals(LocalDate.now())) {
            // Each candidate decides through its own match method whether it handles this request.
            return service(IDetail.class, detail -> ((AbstractDetailImpl) detail).match(request)).detail(request).getDetails();
        }
        return service(IHisDetail.class, detail -> ((AbstractDetailImpl) detail).match(request)).hisDetail(request).getDetails();
    }

    /**
     * Gives each payment a bankBatchSeqId from the declared batch-sequence service, then pays through the first
     * payment service that matches the first payment; returns that service.
     */
    public AbstractPayImpl pay(List<PaymentInfo> paymentInfos) {
        // Only the first declared batch-sequence class is used; one instance serves the whole
        // list.
        IBankBatchSeqIDCreator seqIdCreator = newInstance(metaData.getBatchSeqIDClasses().get(0));
        for (PaymentInfo paymentInfo : paymentInfos) {
            // Runs before the service is chosen, so the match already sees the sequence ids.
            paymentInfo.setBankBatchSeqId(seqIdCreator.getBankBatchSeqID());
        }
        // Only the first payment decides the service, so the list must hold at least one payment
        // and all go through it.
        AbstractPayImpl payService = (AbstractPayImpl) service(IPay.class, pay -> ((AbstractPayImpl) pay).match(paymentInfos.get(0)));
        payService.pay(new BankPayRequest(paymentInfos));
        return payService;
    }

    /**
     * Asks the status of the payments through the query service that the paying service names.
     */
    public void queryPay(AbstractPayImpl payService, List<PaymentInfo> paymentInfos) {
        // A fresh query service is built; main then reads the state again from the same
        // PaymentInfo objects.
        newInstance(payService.defaultQueryClass()).query(new BankPayRequest(paymentInfos));
    }

    /**
     * args[1] to args[7] must be present and args[6] must parse as a BigDecimal, else an unchecked
     * exception escapes main's catch.
     */
    private static PaymentInfo paymentInfo(String[] args) {
        PaymentInfo info = new PaymentInfo();
        info.setSubBizType(args[1]);
        info.setAccNo(args[2]);
        info.setAccName(args[3]);
        info.setIncomeAccNo(args[4]);
        info.setIncomeAccName(args[5]);
        info.setAmount(new BigDecimal(args[6]));
        info.setExplanation(args[7]);
        // Set before the flags are read, so a --currency option replaces it.
        info.setCurrency(DEFAULT_CURRENCY);
        // Example: pay X a A b B 10.50 rent --urgent --currency=C gives amount 10.50, only urgent
        // true, currency C; unknown words are ignored.
        for (int i = 8; i < args.length; i++) {
            // The OR keeps a flag true once any argument has set it, whatever follows.
            info.set2SameBank(info.is2SameBank() || "--sameBank".equals(args[i]));
            info.set2Individual(info.is2Individual() || "--individual".equals(args[i]));
            info.set2Urgent(info.is2Urgent() || "--urgent".equals(args[i]));
            // When an option repeats, the last --cnaps or --currency value wins.
            if (args[i].startsWith("--cnaps=")) {
                info.setIncomeCnaps(args[i].substring("--cnaps=".length()));
            } else if (args[i].startsWith("--currency=")) {
                info.setCurrency(args[i].substring("--currency=".length()));
            }
        }
        return info;
    }

    private static void printState(PrintStream out, String when, PaymentInfo info) {
        out.println(when + ": " + info.getPaymentState() + " " + info.getStateMessage() + " (bank: "
                + info.getBankCode() + " " + info.getBankMessage() + ")");
    }

    private void printDetails(PrintStream out, List<DetailInfo> details) {
        for (DetailInfo detail : details) {
            out.println(detail.getTransTime() + " debit " + detail.getDebitAmount() + " credit " + detail.getCreditAmount()
                    + " balance " + detail.getBalance() + " opposite " + detail.getOppAccNo() + " " + detail.getOppAccName()
                    + " explanation " + detail.getExplanation()
                    + (detail.getReceiptNo() == null ? "" : " receipt " + detail.getReceiptNo()));
        }
        // An empty list still prints a line, so a query with no results is visible.
        out.println(details.isEmpty() ? "No details in this range." : details.size() + " details.");
    }

    private void info(PrintStream out) {
        out.println(metaData.getBankName() + " " + metaData.getBankVersionName() + " (" + metaData.getBankVersionID() + ")");
        out.println("Settings:");
        for (BankLoginConfig setting : settings) {
            // Shows the value the constructor wrote into the context.
            out.println("  " + setting.getKey() + " (" + setting.getName().loadKDString() + ") = "
                    + EBContext.getContext().getBankParameterValue(setting.getKey()));
        }
        out.println("Services:");
        for (Class<? extends IBankService> serviceClass : metaData.getBizImplClasses()) {
            out.println("  " + serviceClass.getName() + ": " + newInstance(serviceClass).getBizDesc());
        }
        out.println("Properties:");
        for (PropertyConfigItem item : metaData.getPropertyConfig().getAllPropertyConfigItems()) {
            out.println("  " + item.getKey() + " (" + item.getMlName().loadKDString() + ") = " + item.getCurrentValue());
        }
    }

    private static String arg(String[] args, int index, String defaultValue) {
        // Example: for args balance 123 and index 2, length 2 is not above 2, so the default is
        // returned.
        return args.length > index ? args[index] : defaultValue;
    }

    public static void main(String[] args) throws UnsupportedEncodingException {
        // Auto-flushing UTF-8 stream on standard output, so non-ASCII text prints in UTF-8
        // whatever the default charset.
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
        // Settings and properties are given as -Dkey=value; the constructor runs before the
        // command is checked, even for the usage text.
        QdbExample example = new QdbExample(System.getProperties());
        String command = arg(args, 0, "info");
        try {
            if ("info".equals(command)) {
                example.info(out);
            } else if ("balance".equals(command)) {
                BalanceInfo balance = example.balance(args[1], arg(args, 2, DEFAULT_CURRENCY));
                out.println("Account " + args[1] + ": current balance " + balance.getCurrentBalance()
                        + ", available balance " + balance.getAvailableBalance());
            } else if ("detail".equals(command)) {
                // Both dates use the eight-digit yyyyMMdd form; another form throws
                // DateTimeParseException, which the catch below does not handle.
                example.printDetails(out, example.detail(args[1], LocalDate.parse(args[2], DateTimeFormatter.BASIC_ISO_DATE),
                        LocalDate.parse(args[3], DateTimeFormatter.BASIC_ISO_DATE), arg(args, 4, DEFAULT_CURRENCY)));
            } else if ("pay".equals(command)) {
                List<PaymentInfo> paymentInfos = Collections.singletonList(paymentInfo(args));
                AbstractPayImpl payService = example.pay(paymentInfos);
                out.println("Paid by " + payService.getClass().getName() + " (" + payService.getBizDesc() + ")");
                printState(out, "After paying", paymentInfos.get(0));
                // State is printed before and after the query, so any change the query makes to
                // the payment shows.
                example.queryPay(payService, paymentInfos);
                printState(out, "After asking", paymentInfos.get(0));
            } else {
                out.println("Commands: info | balance <accNo> [bankCurrency] | detail <accNo> <beginDate> <endDate> [bankCurrency]"
                        + " | pay <subBizType> <accNo> <accName> <incomeAccNo> <incomeAccName> <amount> <explanation>"
                        + " [--sameBank] [--individual] [--urgent] [--cnaps=N] [--currency=C]");
            }
        } catch (EBServiceException e) {
            // Only EBServiceException becomes a message and exit status 1; other exceptions leave
            // main uncaught.
            out.println(e.getMessage());
            System.exit(1);
        }
    }
}
