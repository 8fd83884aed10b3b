/*
 * Queries account transaction details with the bank's CBE022 request, one page at a time, counting
 * pages from zero. pack turns the inherited current-page counter into a starting record position.
 * parse reads the bank's total record count, advances the counter and sets the last-page flag, so
 * the two calls share paging state through the base class. Each row becomes a DetailInfo with
 * debit and credit amounts, balance, counterparty data and transaction time. Its receipt number
 * comes from MatchRule, keyed on the account, the transfer date and a JSON set of identifying
 * fields. match and isSupportPage tell the framework when to use this query and that it pages.
 */
package kd.ebg.aqap.banks.qdb.dc.services.detail;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.qdb.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.qdb.dc.services.Packer;
import kd.ebg.aqap.banks.qdb.dc.services.Parser;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class CBE022 extends AbstractDetailImpl implements IDetail,IHisDetail {

    /**
     * Records per page. pack sends it as the page size, and parse uses it to decide whether the
     * last page has been reached.
     */
    private static final int PAGE_SHOW_NUM = 50;

    @Override
    public String pack(BankDetailRequest bankDetailRequest) {

        String accNo = bankDetailRequest.getAcnt().getAccNo();
        Element root = Packer.createCommonHead("CBE022");
        Element ReqParam = root.getChild("opReq").getChild("ReqParam");
        JDomUtils.addChild(ReqParam, "accountNo", accNo);
        /**
         * D 活期账户 S 定期账户
         */
        JDomUtils.addChild(ReqParam, "accountType", "D");

        /**
         * 客户账账户币种： 001 人民币 D00 美元 DJP 日元 HKD 港元 D15 欧元。
         */
        JDomUtils.addChild(ReqParam, "currencyType", bankDetailRequest.getBankCurrency());
        JDomUtils.addChild(ReqParam, "beginDate", bankDetailRequest.getStartDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        JDomUtils.addChild(ReqParam, "endDate", bankDetailRequest.getEndDate().format(DateTimeFormatter.BASIC_ISO_DATE));
        // Amount bounds, query flags, search keys and the reserved fields are all sent empty, so
        // the request is limited only by account, currency and date range.
        JDomUtils.addChild(ReqParam, "beginAmount", "");
        JDomUtils.addChild(ReqParam, "endAmount", "");
        JDomUtils.addChild(ReqParam, "turnPageShowNum", PAGE_SHOW_NUM+"");
        // The position is 1-based. Page 0 starts at 0*50+1 = 1 and page 2 starts at 2*50+1 = 101.
        // Because the expression joins the int with "" after adding, the result is a whole number
        // rather than joined digits.
        int pagePos = Integer.parseInt(getCurrentPage());
        JDomUtils.addChild(ReqParam, "turnPageBeginPos", pagePos*PAGE_SHOW_NUM+1+"");
        JDomUtils.addChild(ReqParam, "queryFlag", "");
        JDomUtils.addChild(ReqParam, "moreRecInd", "");
        JDomUtils.addChild(ReqParam, "searchKeys", "");
        JDomUtils.addChild(ReqParam, "sqlInfo", "");
        JDomUtils.addChild(ReqParam, "ReqReserved1", "");
        JDomUtils.addChild(ReqParam, "ReqReserved2", "");

        String xmlMsg = JDomUtils.root2StringNoIndentLineNoSeparator(root, RequestContextUtils.getCharset());

        return Packer.createRequestMsg("CBE022", xmlMsg);
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String rspStr) {
        // Each early return below keeps this value, so paging also stops on "no records", a
        // missing opResult, or a total of zero.
        setLastPage(true);// 默认为最后一页，按总笔数再判断

        List<DetailInfo> detailList = new ArrayList<DetailInfo>(8);
        BankAcnt acnt = bankDetailRequest.getAcnt();
        BankResponse rsp = Parser.parseHeader(rspStr);
        if(!"0000".equals(rsp.getResponseCode())) {
            if("000305".equals(rsp.getResponseCode())) {// 无满足条件的记录
                return new EBBankDetailResponse(detailList);
            }

            throw EBExceiptionUtil.serviceException(
                    String.format(ResManager.loadKDString("明细查询失败 :%s。","","ebg-aqap-banks-qdb-dc",new Object[0])
                            , StringUtils.catWithSpace(rsp.getResponseCode(), rsp.getResponseMessage())));
        }
        Element root = JDomUtils.string2Root(Parser.getRespXml(rspStr), RequestContextUtils.getCharset());
        Element opResult = root.getChild("opRep").getChild("opResult");
        // With no opResult there is nothing to read, so an empty list is returned and paging ends.
        if(null == opResult) {
            return new EBBankDetailResponse(detailList);
        }

        String turnPageTotalNum = opResult.getChildTextTrim("turnPageTotalNum");
        // If turnPageTotalNum is absent, the page counter is not advanced and the last-page flag
        // stays true. Example with 120 records: page 0 becomes 1 and 120 <= 50 is false. Page 1
        // becomes 2 and 120 <= 100 is false. Page 2 becomes 3 and 120 <= 150 is true, so the third
        // reply ends paging.
        if(!StringUtils.isEmpty(turnPageTotalNum)) {
            int totalNum = Integer.parseInt(turnPageTotalNum);
            if(totalNum==0) {
                return new EBBankDetailResponse(detailList);
            }

            int pagePos = Integer.parseInt(getCurrentPage());
            pagePos = pagePos+1;
            setLastPage(totalNum <= pagePos*PAGE_SHOW_NUM);
            setCurrentPage(pagePos);

        }

        // Each row element under list is one transaction, parsed in the order the bank sends them.
        Element list = opResult.getChild("list");
        List<Element> rowList = list.getChildren("row");
        for (int i=0; i<rowList.size(); i++) {
            Element d = rowList.get(i);
            DetailInfo detailInfo = new DetailInfo();

            String oppositeAccNo = d.getChildTextTrim("oppositeAccNo");
            String oppositeAccName = d.getChildTextTrim("oppositeAccName");
            String transferAmt = d.getChildTextTrim("transferAmt");
            String onloanFlag = d.getChildTextTrim("onloanFlag");
            String ecTran = d.getChildTextTrim("ecTran");
            String orderFlowNo = d.getChildTextTrim("orderFlowNo");
            String subseq1 = d.getChildTextTrim("SUBSEQ1");
            String tellerID = d.getChildTextTrim("tellerID");
            String transferDate = d.getChildTextTrim("transferDate");
            String transferTime = d.getChildTextTrim("transferTime");
            String currencyType = d.getChildTextTrim("currencyType");
            String othbranch = d.getChildTextTrim("othbranch");
            String balance = d.getChildTextTrim("balance");
            String remark = d.getChildTextTrim("remark");

            detailInfo.setCurrency(currencyType);

            // Account number, name and bank name come from the request's account, not from the
            // row. Only the currency is taken from the reply.
            detailInfo.setAccNo(bankDetailRequest.getAcnt().getAccNo());
            detailInfo.setAccName(bankDetailRequest.getAcnt().getAccName());
            detailInfo.setBankName(bankDetailRequest.getAcnt().getBankName());

            detailInfo.setOppAccNo(oppositeAccNo);
            detailInfo.setOppAccName(oppositeAccName);
            detailInfo.setOppBankName(othbranch);

            // Any flag other than "C", including an empty one, is treated as a debit. The other
            // side is set to Parser.ZERO.
            if("C".equals(onloanFlag)) {// 贷方
                detailInfo.setDebitAmount(Parser.ZERO);
                detailInfo.setCreditAmount(new BigDecimal(transferAmt));
            } else {
                detailInfo.setDebitAmount(new BigDecimal(transferAmt));
                detailInfo.setCreditAmount(Parser.ZERO);
            }

            detailInfo.setBalance(new BigDecimal(balance));
            detailInfo.setExplanation(remark);

            LocalDateTime transDateTime;

            // transferDate is read as yyyyMMdd and transferTime as HHmmss. A missing time is
            // filled with "000000", so such rows fall at midnight.
            if(StringUtils.isEmpty(transferTime)) {
                transDateTime = LocalDateTime.parse(transferDate+"000000", DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            } else {
                transDateTime = LocalDateTime.parse(transferDate+transferTime, DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            }

            detailInfo.setTransTime(transDateTime);
            detailInfo.setTransDate(transDateTime.toLocalDate());

            // Only these fields feed the receipt number. Remark, balance and counterparty name are
            // left out, so rows that match in the listed fields get the same input to MatchRule.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("oppositeAccNo", oppositeAccNo);
            jsonObject.put("transferAmt", transferAmt);
            jsonObject.put("onloanFlag", onloanFlag);
            jsonObject.put("ecTran", ecTran);
            jsonObject.put("orderFlowNo", orderFlowNo);
            jsonObject.put("SUBSEQ1", subseq1);
            jsonObject.put("tellerID", tellerID);

            String receiptNo = MatchRule.getInstance().getReceiptNo(acnt.getAccNo(), transferDate, jsonObject.toJSONString());
            detailInfo.setReceiptNo(receiptNo);

            detailList.add(detailInfo);
        }

        return new EBBankDetailResponse(detailList);
    }

    @Override
    public String getDeveloper() {
        return "567";
    }

    @Override
    public String getBizCode() {
        return "CBE022";
    }

    @Override
    public String getBizDesc() {
        return "CBE022";
    }

    /**
     * This query is chosen only when BankBusinessConfig.is002Detail() is false.
     */
    @Override
    public boolean match(BankDetailRequest request) {
        return !BankBusinessConfig.is002Detail();
    }

    /**
     * The URI and content type come from the same Packer helpers used for the request framing.
     */
    @Override
    public void configFactory(ConnectionFactory factory) {
        factory.setUri(Packer.getUrl());
        Packer.setContentType(factory);
    }

    @Override
    public boolean isSupportPage() {
        return true;
    }

}
