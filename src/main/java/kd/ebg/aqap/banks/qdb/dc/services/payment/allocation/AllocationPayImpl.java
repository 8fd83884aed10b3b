/*
 * Builds, signs and reads CBE103 transfer requests, one payment per request. match picks payments
 * of sub-type pay_for_capital_allocation, or of sub-type pay that UseConvertor treats as a
 * transfer, where the payee is not an individual. pack turns that one PaymentInfo into XML under
 * the common head, signs the key fields and wraps the result for sending. parse maps the reply
 * header and orderState onto payment states. getConnectionFactory sends to the URL Packer
 * supplies, and any outcome parse leaves open is settled by AllocationQueryPayImpl, which
 * defaultQueryClass names.
 */
package kd.ebg.aqap.banks.qdb.dc.services.payment.allocation;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.qdb.dc.services.Packer;
import kd.ebg.aqap.banks.qdb.dc.services.Parser;
import kd.ebg.aqap.banks.qdb.dc.services.Utils;
import kd.ebg.aqap.banks.qdb.dc.services.sign.SignHelper;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.utils.UseConvertor;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.BigDecimalHelper;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class AllocationPayImpl extends AbstractPayImpl implements IPay {

    /**
     * One payment per request, which matches the single-entry check in pack.
     */
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return AllocationQueryPayImpl.class;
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
        return ResManager.loadKDString("上划下拨（CBE103）","AllocationPayImpl_0","ebg-aqap-banks-qdb-dc",new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return ("pay_for_capital_allocation".equals(paymentInfo.getSubBizType()) && !paymentInfo.is2Individual())
                || ("pay".equals(paymentInfo.getSubBizType()) && UseConvertor.isTransfer(paymentInfo) && !paymentInfo.is2Individual());
    }

    @Override
    public String pack(BankPayRequest request) {
        PaymentInfo[] paymentInfos = Utils.listToArray(request.getPaymentInfos());
        // A null array or more than one entry is rejected, so only the first payment is packed.
        if(null == paymentInfos || paymentInfos.length > 1){
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("不支持批量支付。","AllocationPayImpl_1","ebg-aqap-banks-qdb-dc",new Object[0]));
        }
        PaymentInfo payInfo = paymentInfos[0];

        // The bank batch sequence ID goes into the head here and again as the first signed field.
        // AllocationQueryPayImpl later sends the same ID as orderFlowNo to find this order.
        Element root = Packer.createCommonHead("CBE103", payInfo.getBankBatchSeqId());
        Element ReqParam = root.getChild("opReq").getChild("ReqParam");
        // transType is 0 when UseConvertor sees an upward transfer and 1 otherwise.
        JDomUtils.addChild(ReqParam,"transType", UseConvertor.isTransUp(payInfo)? "0":"1");
        JDomUtils.addChild(ReqParam,"payAccount", payInfo.getAccNo());
        JDomUtils.addChild(ReqParam,"payAccountName", payInfo.getAccName());
        JDomUtils.addChild(ReqParam,"recAccount", payInfo.getIncomeAccNo());
        JDomUtils.addChild(ReqParam,"recAccountName", payInfo.getIncomeAccName());
        JDomUtils.addChild(ReqParam,"payAmount", BigDecimalHelper.plain2(payInfo.getAmount()));
        JDomUtils.addChild(ReqParam,"currencyType", payInfo.getCurrency());
        JDomUtils.addChild(ReqParam,"payUse", payInfo.getExplanation());

        // The signed text is the batch sequence ID, payer account, payee account, currency and
        // amount, each followed by a pipe, for example B1|100|200|CNY|<amount>|. The amount comes
        // from the same plain2 call as payAmount, so the signed values equal the fields sent.
        StringBuilder signDataFieldBuffer = new StringBuilder();
        signDataFieldBuffer.append(payInfo.getBankBatchSeqId()).append("|");
        signDataFieldBuffer.append(payInfo.getAccNo()).append("|");
        signDataFieldBuffer.append(payInfo.getIncomeAccNo()).append("|");
        signDataFieldBuffer.append(payInfo.getCurrency()).append("|");
        signDataFieldBuffer.append(BigDecimalHelper.plain2(payInfo.getAmount())).append("|");
        String signData = SignHelper.sign(signDataFieldBuffer.toString());
        JDomUtils.addChild(ReqParam,"signData",signData);
        // The plain signed text is sent next to its signature so both travel in the same ReqParam.
        JDomUtils.addChild(ReqParam,"signDataField",signDataFieldBuffer.toString());

        JDomUtils.addChild(ReqParam,"ReqReserved1","");
        JDomUtils.addChild(ReqParam,"ReqReserved2","");

        // The body is serialised in the request charset without indentation or line separators
        // before Packer wraps it with the CBE103 code.
        String xmlMsg = JDomUtils.root2StringNoIndentLineNoSeparator(root, RequestContextUtils.getCharset());
        return Packer.createRequestMsg("CBE103", xmlMsg);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String rspStr) {
        PaymentInfo[] paymentInfos = Utils.listToArray(request.getPaymentInfos());
        BankResponse rsp = Parser.parseHeader(rspStr);
        // Any header code other than 0000, EBLN5004 included, marks the payment UNKNOWN rather
        // than FAIL and keeps the header code and message. Resolving these cases is left to the
        // query class.
        if ("EBLN5004".equals(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", rsp.getResponseCode(), rsp.getResponseMessage());
        } else if (!"0000".equals(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            // The body's opRep/opResult is read only after a 0000 header.
            Element root = JDomUtils.string2Root(Parser.getRespXml(rspStr), RequestContextUtils.getCharset());
            Element opResult = root.getChild("opRep").getChild("opResult");
            String orderState = opResult.getChildTextTrim("orderState");
            String responseResult = opResult.getChildTextTrim("responseResult");
            // In this reply, orderState 90 means accepted and in process (SUBMITED), and 91 means
            // FAIL. Any other value, or a missing orderState (null never equals a literal), gives
            // UNKNOWN.
            if ("90".equals(orderState)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中","AllocationPayImpl_2","ebg-aqap-banks-qdb-dc",new Object[0]), orderState, responseResult);
            } else if ("91".equals(orderState)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, "", orderState, responseResult);
            } else {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", orderState, responseResult);
            }
        }
        return new EBBankPayResponse(request.getPaymentInfos());
    }

    @Override
    public ConnectionFactory getConnectionFactory() {
        // The URL and content type both come from Packer, the same setup the query class uses.
        ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
        factory.setUri(Packer.getUrl());
        Packer.setContentType(factory);
        return factory;
    }
}
