/*
 * Builds and reads the single-payment message, transaction code CBE004, for a transfer or salary
 * payment to an account at another bank. It takes the same path as the same-bank CompanyPayImpl:
 * match, pack into signed XML, send through getConnectionFactory, and parse the reply into payment
 * states. It also sends the payee bank's CNAPS number and an urgency flag. Follow-up queries go to
 * the shared CompanyPayQueryImpl.
 */
package kd.ebg.aqap.banks.qdb.dc.services.payment.outer;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.qdb.dc.services.Packer;
import kd.ebg.aqap.banks.qdb.dc.services.Parser;
import kd.ebg.aqap.banks.qdb.dc.services.Utils;
import kd.ebg.aqap.banks.qdb.dc.services.payment.inner.CompanyPayQueryImpl;
import kd.ebg.aqap.banks.qdb.dc.services.sign.SignHelper;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.BigDecimalHelper;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class CompanyPayImpl extends AbstractPayImpl implements IPay {

    /**
     * Batch size 1 matches pack, which throws for more than one payment.
     */
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return CompanyPayQueryImpl.class;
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
        return ResManager.loadKDString("对公支付","CompanyPayImpl_0","ebg-aqap-banks-qdb-dc",new Object[0]);
    }

    /**
     * 他行的代发工资及对公支付
     */
    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // True only for sub-business type "pay_for_salary" or "pay" when is2SameBank is false, the
        // complement of the same-bank class's test for these types.
        return ("pay_for_salary".equals(paymentInfo.getSubBizType()) && !paymentInfo.is2SameBank())
                || "pay".equals(paymentInfo.getSubBizType()) && !paymentInfo.is2SameBank();
    }

    @Override
    public String pack(BankPayRequest request) {
        PaymentInfo[] paymentInfos = Utils.listToArray(request.getPaymentInfos());//从request中读取交易数据；
        // Null or more than one payment leads to the service exception below.
        if (null != paymentInfos && paymentInfos.length <= 1) {
            PaymentInfo payInfo = paymentInfos[0];
            // The batch sequence id set in the head is also the first signed field and the
            // orderFlowNo the query later sends.
            Element root = Packer.createCommonHead("CBE004",payInfo.getBankBatchSeqId());
            Element ReqParam = root.getChild("opReq").getChild("ReqParam");
            //载入报文体

            JDomUtils.addChild(ReqParam, "payAccount", payInfo.getAccNo());
            JDomUtils.addChild(ReqParam, "payAccountName", payInfo.getAccName());
            JDomUtils.addChild(ReqParam, "recAccount", payInfo.getIncomeAccNo());
            JDomUtils.addChild(ReqParam, "recAccountName", payInfo.getIncomeAccName());
            JDomUtils.addChild(ReqParam, "payAmount", BigDecimalHelper.plain2(payInfo.getAmount()));
            JDomUtils.addChild(ReqParam, "currencyType", payInfo.getCurrency());
            JDomUtils.addChild(ReqParam, "payUse", payInfo.getExplanation());
            // unionBankNo carries the payee's CNAPS number, which the same-bank request does not
            // send.
            JDomUtils.addChild(ReqParam, "unionBankNo",payInfo.getIncomeCnaps());
            JDomUtils.addChild(ReqParam, "clearingBankNo", "");
            // rmtType is "1" when is2Urgent holds and "0" otherwise.
            JDomUtils.addChild(ReqParam, "rmtType", payInfo.is2Urgent()?"1":"0");
            // The signed fields are the same as in the same-bank request: batch sequence id, payer
            // account, payee account, currency and amount, each followed by "|". The bank-number
            // and urgency fields stay outside the signature.
            StringBuilder signDataFieldBuffer = new StringBuilder();
            signDataFieldBuffer.append(payInfo.getBankBatchSeqId()).append("|");
            signDataFieldBuffer.append(payInfo.getAccNo()).append("|");
            signDataFieldBuffer.append(payInfo.getIncomeAccNo()).append("|");
            signDataFieldBuffer.append(payInfo.getCurrency()).append("|");
            signDataFieldBuffer.append(BigDecimalHelper.plain2(payInfo.getAmount())).append("|");

            String signData = SignHelper.sign(signDataFieldBuffer.toString());
            JDomUtils.addChild(ReqParam, "signData", signData);
            // The signed string itself is sent next to the signature, so both must come from this
            // one buffer.
            JDomUtils.addChild(ReqParam, "signDataField", signDataFieldBuffer.toString());
            JDomUtils.addChild(ReqParam, "ReqReserved1", "");
            JDomUtils.addChild(ReqParam, "ReqReserved2", "");

            // Serialized without indentation in the request-context charset, then wrapped by
            // Packer with CBE004.
            String xmlMsg = JDomUtils.root2StringNoIndentLineNoSeparator(root, RequestContextUtils.getCharset());
            return Packer.createRequestMsg("CBE004", xmlMsg);
        }
        throw EBExceiptionUtil.serviceException(ResManager.loadKDString("不支持批量支付。","CompanyPayImpl_1","ebg-aqap-banks-qdb-dc",new Object[0]));
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String rspStr) {
        PaymentInfo[] paymentInfos = Utils.listToArray(request.getPaymentInfos());
        BankResponse rsp = Parser.parseHeader(rspStr);

        // A header code other than "0000" marks the payment UNKNOWN with the header's code and
        // message, without reading the body.
        if (!"0000".equals(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            Element root = JDomUtils.string2Root(Parser.getRespXml(rspStr), RequestContextUtils.getCharset());
            Element opResult = root.getChild("opRep").getChild("opResult");
            String orderState = opResult.getChildTextTrim("orderState");
            String responseResult = opResult.getChildTextTrim("responseResult");
            //响应正文
            if ("90".equals(orderState)) {
                // "90" gives SUBMITED and, unlike the same-bank class, passes the localized text
                // "银行处理中" in the argument the other branches leave empty.
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中","CompanyPayImpl_2","ebg-aqap-banks-qdb-dc",new Object[0]), orderState, responseResult);
            } else if ("91".equals(orderState)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, "", orderState, responseResult);
            } else {
                // Any state other than "90" or "91", including a missing one, gives UNKNOWN.
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", orderState, responseResult);
            }
        }
        return new EBBankPayResponse(request.getPaymentInfos());
    }

    @Override
    public ConnectionFactory getConnectionFactory() {
        // A fresh factory per call, set to Packer's URL and content type as in the other two
        // classes.
        ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
        factory.setUri(Packer.getUrl());
        Packer.setContentType(factory);
        return factory;
    }
    
}
