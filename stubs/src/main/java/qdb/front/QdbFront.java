/*
 * Stand-in for the Qingdao Bank front machine (前置机) software, which can't be had: a small working
 * replacement that serves on 127.0.0.1 the business port (path /corporLink/httpAccess) and the signing port.
 * Its accounts come from a CSV ledger loaded at start and are kept in memory while it runs, one posting a line:
 * accNo,accName,currency,yyyyMMdd,HHmmss,C|D,amount,oppAccNo,oppAccName,remark
 * An account is an account number in one currency: the accNo and currency columns together name it, and each
 * keeps its own postings, in the ledger's time order, and its balance, their running sum (C adds, D takes away);
 * the name column is not kept. Requests find accounts by account number and currencyType, and refuse a pair
 * that the ledger doesn't hold. A payment within the bank (CBE003, CBE103) needs the payee's pair too; for
 * CBE004 a payee that the ledger doesn't hold is another bank's, and only the payer is debited.
 * A request is "CODE|#<xml>" in GB18030; the answer is "respCode||respMsg|#<xml>", or "respCode||respMsg" for a refusal.
 * Payments are posted at once and kept, by the head's serialNo, with their orderState (90 done, 91 refused).
 */
package qdb.front;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class QdbFront {

    private static final Charset GB18030 = Charset.forName("GB18030");

    private final Map<String, Account> accounts = new LinkedHashMap<>();

    private final Map<String, String[]> orders = new LinkedHashMap<>();

    private final HttpServer businessServer;

    private final HttpServer signServer;

    private QdbFront(Path ledger, int businessPort, int signPort) throws IOException {
        List<String> lines = Files.readAllLines(ledger, Charset.forName("UTF-8"));
        for (int i = 0; i < lines.size(); i++) {
            String[] f = lines.get(i).split(",", -1);
            if (f.length == 10) {
                Account account = accounts.computeIfAbsent(f[0] + "," + f[2], key -> new Account(f[2]));
                account.post(f[3], f[4], f[5], new BigDecimal(f[6]), f[7], f[8], f[9], String.valueOf(i + 1), "1", "");
            }
        }
        businessServer = serve(businessPort, "/corporLink/httpAccess", this::business);
        signServer = serve(signPort, "/", QdbFront::sign);
    }

    /**
     * Starts the front on the ledger; a port of 0 takes a free one.
     */
    public static QdbFront start(Path ledger, int businessPort, int signPort) throws IOException {
        return new QdbFront(ledger, businessPort, signPort);
    }

    public int getBusinessPort() {
        return businessServer.getAddress().getPort();
    }

    public int getSignPort() {
        return signServer.getAddress().getPort();
    }

    public void stop() {
        businessServer.stop(0);
        signServer.stop(0);
    }

    /**
     * Arguments: ledger file, business port, signing port.
     */
    public static void main(String[] args) throws IOException {
        QdbFront front = start(Paths.get(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
        System.out.println("QDB front machine stand-in: business port " + front.getBusinessPort()
                + ", signing port " + front.getSignPort() + ", " + front.accounts.size() + " accounts");
    }

    private static HttpServer serve(int port, String path, Function<String, String> handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(path, exchange -> answer(exchange, handler));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Function<String, String> handler) throws IOException {
        try (InputStream in = exchange.getRequestBody(); OutputStream out = exchange.getResponseBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                body.write(chunk, 0, n);
            }
            byte[] reply = handler.apply(new String(body.toByteArray(), GB18030)).getBytes(GB18030);
            exchange.sendResponseHeaders(200, reply.length);
            out.write(reply);
        }
    }

    /**
     * The signing port: the signature of a text is the SHA-256 digest of its GB18030 bytes, in hex.
     */
    private static String sign(String text) {
        return "<result>0</result><sign>" + signature(text) + "</sign>";
    }

    private static String signature(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(GB18030))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized String business(String request) {
        int separator = request.indexOf("|#");
        if (separator < 0) {
            return "E0001||请求报文格式不对，缺少|#分隔符";
        }
        Element opReq;
        try {
            opReq = new SAXBuilder().build(new StringReader(request.substring(separator + 2)))
                    .getRootElement().getChild("opReq");
        } catch (Exception e) {
            return "E0002||请求报文XML无法解析：" + e.getMessage();
        }
        Element param = opReq.getChild("ReqParam");
        String code = request.substring(0, separator);
        switch (code) {
            case "CBE001":
                return balance(param);
            case "CBE002":
                return details(param, false);
            case "CBE022":
                return details(param, true);
            case "CBE003":
            case "CBE004":
            case "CBE103":
                return pay(code, opReq.getChildTextTrim("serialNo"), param);
            case "CBE005":
                return payState(param.getChildTextTrim("orderFlowNo"));
            default:
                return "E0003||不支持的交易码：" + code;
        }
    }

    private String balance(Element param) {
        Account account = account(param.getChildTextTrim("accountNo"), param);
        if (account == null) {
            return refuseAccount(param.getChildTextTrim("accountNo"));
        }
        Element opResult = new Element("opResult");
        add(opResult, "CurrentBalance", account.balance.toPlainString());
        add(opResult, "FreeBalance", account.balance.toPlainString());
        return success("0000", "交易成功", opResult);
    }

    /**
     * CBE002 pages by nextPageSearchKey, CBE022 by the 1-based turnPageBeginPos; both give the account's
     * postings dated from beginDate to endDate, oldest first.
     */
    private String details(Element param, boolean cbe022) {
        String accNo = param.getChildTextTrim("accountNo");
        Account account = account(accNo, param);
        if (account == null) {
            return refuseAccount(accNo);
        }
        List<Posting> postings = new ArrayList<>();
        for (Posting posting : account.postings) {
            if (posting.date.compareTo(param.getChildTextTrim("beginDate")) >= 0
                    && posting.date.compareTo(param.getChildTextTrim("endDate")) <= 0) {
                postings.add(posting);
            }
        }
        if (postings.isEmpty()) {
            return success("000305", "无满足条件的记录", null);
        }
        int start;
        if (cbe022) {
            start = Integer.parseInt(param.getChildTextTrim("turnPageBeginPos")) - 1;
        } else {
            start = param.getChildTextTrim("nextPageFlag").isEmpty() ? 0 : Integer.parseInt(param.getChildTextTrim("nextPageSearchKey"));
        }
        int end = Math.min(postings.size(), start + Integer.parseInt(param.getChildTextTrim("turnPageShowNum")));
        Element opResult = new Element("opResult");
        add(opResult, "turnPageTotalNum", String.valueOf(postings.size()));
        if (!cbe022) {
            add(opResult, "nextPageFlag", end < postings.size() ? "Y" : "N");
            add(opResult, "nextPageSearchKey", end < postings.size() ? String.valueOf(end) : "");
        }
        Element list = add(opResult, "list", null);
        for (Posting posting : postings.subList(start, end)) {
            Element row = add(list, "row", null);
            add(row, "oppositeAccNo", posting.oppAccNo);
            add(row, "oppositeAccName", posting.oppAccName);
            add(row, "onloanFlag", posting.cdFlag);
            add(row, "transferDate", posting.date);
            add(row, "transferTime", posting.time);
            add(row, "balance", posting.balance.toPlainString());
            if (cbe022) {
                add(row, "transferAmt", posting.amount.toPlainString());
                add(row, "ecTran", posting.ecTran);
                add(row, "orderFlowNo", posting.orderFlowNo);
                add(row, "SUBSEQ1", posting.subSeq);
                add(row, "tellerID", "");
                add(row, "currencyType", account.currency);
                add(row, "othbranch", "");
                add(row, "remark", posting.remark);
            } else {
                add(row, "C".equals(posting.cdFlag) ? "creditAmount" : "debitAmount", posting.amount.toPlainString());
                add(row, "purpose", posting.remark);
            }
        }
        return success("0000", "交易成功", opResult);
    }

    private String pay(String code, String serialNo, Element param) {
        Account payer = account(param.getChildTextTrim("payAccount"), param);
        Account payee = account(param.getChildTextTrim("recAccount"), param);
        BigDecimal amount = new BigDecimal(param.getChildTextTrim("payAmount"));
        String refusal = null;
        if (!signature(param.getChildText("signDataField")).equals(param.getChildTextTrim("signData"))) {
            refusal = "签名验证失败";
        } else if (payer == null) {
            refusal = "付款账户不存在";
        } else if (payee == null && !"CBE004".equals(code)) {
            refusal = "收款账户不存在";
        } else if (payer.balance.compareTo(amount) < 0) {
            refusal = "付款账户余额不足";
        } else {
            String[] now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd HHmmss")).split(" ");
            String remark = param.getChildTextTrim("payUse");
            payer.post(now[0], now[1], "D", amount, param.getChildTextTrim("recAccount"),
                    param.getChildTextTrim("recAccountName"), remark, serialNo, "1", code);
            if (payee != null) {
                payee.post(now[0], now[1], "C", amount, param.getChildTextTrim("payAccount"),
                        param.getChildTextTrim("payAccountName"), remark, serialNo, "2", code);
            }
        }
        orders.put(serialNo, refusal == null ? new String[] {"90", "交易成功"} : new String[] {"91", refusal});
        return payState(serialNo);
    }

    private String payState(String orderFlowNo) {
        String[] order = orders.get(orderFlowNo);
        if (order == null) {
            return "E2001||交易不存在：" + orderFlowNo;
        }
        Element opResult = new Element("opResult");
        add(opResult, "orderState", order[0]);
        add(opResult, "responseResult", order[1]);
        return success("0000", "交易成功", opResult);
    }

    private Account account(String accNo, Element param) {
        return accounts.get(accNo + "," + param.getChildTextTrim("currencyType"));
    }

    private static Element add(Element parent, String name, String text) {
        Element child = new Element(name).setText(text);
        parent.addContent(child);
        return child;
    }

    private static String refuseAccount(String accNo) {
        return "E1001||账户不存在：" + accNo;
    }

    /**
     * An answer with its XML; opResult may be null.
     */
    private static String success(String code, String message, Element opResult) {
        Element opRep = new Element("opRep");
        if (opResult != null) {
            opRep.addContent(opResult);
        }
        Element root = new Element("QDBankData").addContent(opRep);
        Format format = Format.getRawFormat().setEncoding("GB18030").setLineSeparator("");
        return code + "||" + message + "|#" + new XMLOutputter(format).outputString(new Document(root));
    }

    private static final class Posting {
        final String date;
        final String time;
        final String cdFlag;
        final BigDecimal amount;
        final String oppAccNo;
        final String oppAccName;
        final String remark;
        final BigDecimal balance;
        final String orderFlowNo;
        final String subSeq;
        final String ecTran;

        Posting(String date, String time, String cdFlag, BigDecimal amount, String oppAccNo, String oppAccName,
                String remark, BigDecimal balance, String orderFlowNo, String subSeq, String ecTran) {
            this.date = date;
            this.time = time;
            this.cdFlag = cdFlag;
            this.amount = amount;
            this.oppAccNo = oppAccNo;
            this.oppAccName = oppAccName;
            this.remark = remark;
            this.balance = balance;
            this.orderFlowNo = orderFlowNo;
            this.subSeq = subSeq;
            this.ecTran = ecTran;
        }
    }

    private static final class Account {
        final String currency;
        final List<Posting> postings = new ArrayList<>();
        BigDecimal balance = BigDecimal.ZERO;

        Account(String currency) {
            this.currency = currency;
        }

        void post(String date, String time, String cdFlag, BigDecimal amount, String oppAccNo, String oppAccName,
                  String remark, String orderFlowNo, String subSeq, String ecTran) {
            balance = "C".equals(cdFlag) ? balance.add(amount) : balance.subtract(amount);
            postings.add(new Posting(date, time, cdFlag, amount, oppAccNo, oppAccName, remark, balance, orderFlowNo, subSeq, ecTran));
        }
    }
}
