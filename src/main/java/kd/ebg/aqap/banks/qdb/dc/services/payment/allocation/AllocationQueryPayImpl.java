/*
 * Asks the bank for the outcome of one CBE103 transfer with a CBE005 request and maps the answer
 * onto payment states. pack looks the order up by its bank batch sequence ID, the value
 * AllocationPayImpl puts in the CBE103 head and signature. parse first checks the header code and
 * then reads orderState from the body. Unlike the payment reply, orderState 90 here counts as
 * final success, and 95 as still pending.
 */
package kd.ebg.aqap.banks.qdb.dc.services.payment.allocation;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.qdb.dc.services.Packer;
import kd.ebg.aqap.banks.qdb.dc.services.Parser;
import kd.ebg.aqap.banks.qdb.dc.services.Utils;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class AllocationQueryPayImpl extends AbstractQueryPayImpl implements IQueryPay {
    /**
     * One query per request, which matches the single-entry check in pack.
     */
    @Override
    public int getBatchSize() {
        return 1;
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
        return ResManager.loadKDString("上划下拨（CBE103）","AllocationQueryPayImpl_0","ebg-aqap-banks-qdb-dc",new Object[0]);
    }


    @Override
    public String pack(BankPayRequest request) {
        PaymentInfo[] paymentInfos = Utils.listToArray(request.getPaymentInfos());
        // A null array or more than one entry is rejected, so only the first payment is queried.
        if(null == paymentInfos || paymentInfos.length > 1){
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("不支持批量同步。","AllocationQueryPayImpl_1","ebg-aqap-banks-qdb-dc",new Object[0]));
        }

        // Unlike CBE103, the head is built without a sequence ID. The order is named only by the
        // orderFlowNo field below.
        Element root = Packer.createCommonHead("CBE005");
        Element ReqParam = root.getChild("opReq").getChild("ReqParam");
        JDomUtils.addChild(ReqParam, "orderFlowNo", paymentInfos[0].getBankBatchSeqId());
        JDomUtils.addChild(ReqParam,"ReqReserved1","");
        JDomUtils.addChild(ReqParam,"ReqReserved2","");
        // The body is serialised in the request charset without indentation or line separators
        // before Packer wraps it with the CBE005 code.
        String xmlMsg = JDomUtils.root2StringNoIndentLineNoSeparator(root, RequestContextUtils.getCharset());
        return Packer.createRequestMsg("CBE005", xmlMsg);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String rspStr) {
        PaymentInfo[] paymentInfos = Utils.listToArray(request.getPaymentInfos());
        BankResponse rsp = Parser.parseHeader(rspStr);
        // Here EBLN5004 leaves the payment SUBMITED, while AllocationPayImpl maps the same code to
        // UNKNOWN. Any other header code except 0000 gives UNKNOWN.
        if ("EBLN5004".equals(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", rsp.getResponseCode(), rsp.getResponseMessage());
        } else if (!"0000".equals(rsp.getResponseCode())) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", rsp.getResponseCode(), rsp.getResponseMessage());
        } else {
            Element root = JDomUtils.string2Root(Parser.getRespXml(rspStr), RequestContextUtils.getCharset());
            Element opResult = root.getChild("opRep").getChild("opResult");
            String orderState = opResult.getChildTextTrim("orderState");
            String responseResult = opResult.getChildTextTrim("responseResult");
            // orderState 90 is SUCCESS, and its message is a fixed success text in place of
            // responseResult. 91 is FAIL and keeps the bank's text.
            if ("90".equals(orderState)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUCCESS, "", orderState, ResManager.loadKDString("交易成功","AllocationQueryPayImpl_2","ebg-aqap-banks-qdb-dc",new Object[0]));
            } else if ("91".equals(orderState)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, "", orderState, responseResult);
            } else if ("95".equals(orderState)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", orderState, String.format(ResManager.loadKDString("银行已受理，%s。","AllocationQueryPayImpl_4","ebg-aqap-banks-qdb-dc",new Object[0]), responseResult));
            }
            else {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", orderState, responseResult);
            }
        }
        return new EBBankPayResponse(request.getPaymentInfos());
    }

    @Override
    public ConnectionFactory getConnectionFactory() {
        // The URL and content type come from the same Packer calls as in the payment class.
        ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
        factory.setUri(Packer.getUrl());
        Packer.setContentType(factory);
        return factory;
    }
}
