/*
 * Builds the bank's CBE001 current-day balance request for one account and turns its reply into a
 * single-entry balance response. pack fills the shared request header from Packer with the account
 * number, the bank currency and a fixed account type, then wraps the XML. parse checks the reply
 * header before it reads the body. The current balance is required, while the free balance is
 * optional. The connection factory takes its URL and content type from Packer, so requests and
 * replies share the same framing helpers.
 */
package kd.ebg.aqap.banks.qdb.dc.services.balance;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.qdb.dc.services.Packer;
import kd.ebg.aqap.banks.qdb.dc.services.Parser;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * @Description  当日余额查询
 */
public class BalanceImpl extends AbstractBalanceImpl implements IBalance {

    /**
     * The account type is always "D", and the two reserved elements are added with no text. The
     * XML is serialised with the request-context charset, so it is encoded the same way as the
     * reply that parse later decodes.
     */
    @Override
    public String pack(BankBalanceRequest rqst) {
        Element root = Packer.createCommonHead("CBE001");
        Element ReqParam = root.getChild("opReq").getChild("ReqParam");

        JDomUtils.addChild(ReqParam, "accountNo", rqst.getAcnt().getAccNo());
        JDomUtils.addChild(ReqParam, "currencyType", rqst.getHeader().getBankCurrency());
        JDomUtils.addChild(ReqParam, "accountType", "D");
        JDomUtils.addChild(ReqParam, "ReqReserved1");
        JDomUtils.addChild(ReqParam, "ReqReserved2");

        String xmlMsg = JDomUtils.root2StringNoIndentLineNoSeparator(root, RequestContextUtils.getCharset());

        // The same transaction code passed to createCommonHead is repeated here. Packer wraps the
        // XML body into the framed message the bank expects.
        return Packer.createRequestMsg("CBE001", xmlMsg);
    }

    /**
     * Only response code "0000" counts as success. Any other code throws a service exception whose
     * text joins the code and the bank's message. The body is read only after this check.
     */
    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest rqst, String rspStr) {
        BankResponse rsp = Parser.parseHeader(rspStr);
        if (!"0000".equals(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(
                    String.format(ResManager.loadKDString("余额查询失败 :%s。","BalanceImpl_3","ebg-aqap-banks-qdb-dc",new Object[0])
                            , StringUtils.catWithSpace(rsp.getResponseCode(), rsp.getResponseMessage())));
        }
        Element root = JDomUtils.string2Root(Parser.getRespXml(rspStr), RequestContextUtils.getCharset());
        Element opResult = root.getChild("opRep").getChild("opResult");

        String currentBalance = opResult.getChildTextTrim("CurrentBalance");
        String freeBalance = opResult.getChildTextTrim("FreeBalance");

        // A missing or empty CurrentBalance stops parsing with an error. Non-numeric text would
        // instead fail in the BigDecimal constructor below.
        if (StringUtils.isEmpty(currentBalance)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行返回的当前余额为空。","BalanceImpl_1","ebg-aqap-banks-qdb-dc",new Object[0]));
        }

        BalanceInfo balInfo = new BalanceInfo();
        balInfo.setBankAcnt(rqst.getAcnt());
        balInfo.setBankCurrency(rqst.getHeader().getBankCurrency());
        // The reply carries no query time, so the balance is stamped with the server's local time
        // at the moment of parsing.
        balInfo.setBalanceDateTime(LocalDateTime.now());
        balInfo.setCurrentBalance(new BigDecimal(currentBalance));
        // When FreeBalance is empty, the available balance is simply left unset rather than set to
        // zero.
        if (!StringUtils.isEmpty(freeBalance)) {
            balInfo.setAvailableBalance(new BigDecimal(freeBalance));
        }

        List<BalanceInfo> balanceInfoList = new ArrayList<>();
        balanceInfoList.add(balInfo);
        return new EBBankBalanceResponse(balanceInfoList);
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("查询当日余额","BalanceImpl_2","ebg-aqap-banks-qdb-dc",new Object[0]);
    }

    /**
     * Each call fetches an auto-initialised factory and sets its URI and content type from Packer.
     */
    @Override
    public ConnectionFactory getConnectionFactory() {
        ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
        factory.setUri(Packer.getUrl());
        Packer.setContentType(factory);
        return factory;
    }
}
