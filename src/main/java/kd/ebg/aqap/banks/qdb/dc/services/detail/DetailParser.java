/*
 * Turns a bank detail-query response string into DetailInfo records. Parser.parseHeader reads the
 * response code first, and the XML body is read through Parser.getRespXml only when that code is
 * "0000". The body is walked as opRep/opResult/list/row, with one DetailInfo per row. Account
 * number, account name, bank name and currency come from the request. Amounts, counterparty,
 * balance, purpose and date/time come from each row. The history and today entry points share one
 * code path, so both queries rely on the same response layout.
 */
package kd.ebg.aqap.banks.qdb.dc.services.detail;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.qdb.dc.services.Parser;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class DetailParser {
    private EBGLogger log = EBGLogger.getInstance().getLogger(DetailParser.class);

    /**
     * History responses are parsed exactly as today's, since the call is passed straight to
     * parseTodayDetail.
     */
    public List<DetailInfo> parseHisDetail(BankDetailRequest rqst, String rspStr) throws EBServiceException {
        return parseTodayDetail(rqst, rspStr);
    }

    /**
     * Returns an empty list, not an error, for code "000305", a missing opResult, a
     * turnPageTotalNum of 0 or a list with no row elements; any other non-"0000" code throws a
     * service exception carrying the code and message.
     */
    public  List<DetailInfo> parseTodayDetail(BankDetailRequest rqst, String rspStr) throws EBServiceException{
        List<DetailInfo> detailList = new ArrayList<>(16);

        BankResponse rsp = Parser.parseHeader(rspStr);
        // Any code other than "0000" stops parsing before the XML body is read; "000305" alone is
        // let through as an empty result.
        if(!"0000".equals(rsp.getResponseCode())){
            if("000305".equals(rsp.getResponseCode())){
                return detailList;
            } else {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("明细查询失败 :%s。", "DetailParser_4", "ebg-aqap-banks-qdb-dc", new Object[0]), StringUtils.catWithSpace(rsp.getResponseCode(), rsp.getResponseMessage())));
            }
        }

        Element root = JDomUtils.string2Root(Parser.getRespXml(rspStr), RequestContextUtils.getCharset());
        Element opResult = root.getChild("opRep").getChild("opResult");
        if(null == opResult) return detailList;
        String turnPageTotalNum = opResult.getChildTextTrim("turnPageTotalNum");
        // An empty turnPageTotalNum is not treated as zero, so parsing goes on to the row list; a
        // non-numeric value makes Integer.parseInt throw.
        if(!StringUtils.isEmpty(turnPageTotalNum) && Integer.parseInt(turnPageTotalNum) == 0)
            return detailList;
        Element list = opResult.getChild("list");
        List<Element> rowList = list.getChildren("row");
        if(rowList == null || rowList.size() == 0) return detailList;
        for(int i = 0; i < rowList.size(); i++){
            Element row = rowList.get(i);
            String oppositeAccNo = row.getChildTextTrim("oppositeAccNo");	// 对方帐号
            String out_oppositeAccNo = row.getChildTextTrim("out_oppositeAccNo");	// 对方帐号
            String oppositeAccName = row.getChildTextTrim("oppositeAccName");	// 对方名称
            String cd_flag = row.getChildTextTrim("onloanFlag");	// 借贷标志
            String creditAmt = row.getChildTextTrim("creditAmount");	// 发生额(贷方)
            String debitAmt = row.getChildTextTrim("debitAmount");	// 发生额(借方)
            String tran_date = row.getChildTextTrim("transferDate");	// 交易日期
            String tran_time = row.getChildTextTrim("transferTime");	// 交易时间
            String balance = row.getChildTextTrim("balance");	// 余额
            String purpose = row.getChildTextTrim("purpose");	// 用途

            final DetailInfo detail = new DetailInfo();

            detail.setCurrency(rqst.getBankCurrency());
            detail.setAccNo(rqst.getAcnt().getAccNo());
            detail.setAccName(rqst.getAcnt().getAccName());
            detail.setBankName(rqst.getAcnt().getBankName());

            // The primary counterparty account is used unless it is empty or the literal "0", in
            // which case out_oppositeAccNo is taken even if it is empty too.
            if(!StringUtils.isEmpty(oppositeAccNo) && !"0".equalsIgnoreCase(oppositeAccNo))
                detail.setOppAccNo(oppositeAccNo);
            else
                detail.setOppAccNo(out_oppositeAccNo);
            detail.setOppAccName(oppositeAccName);
            detail.setOppBankName("");	//返回交易中无对手银行信息

            // onloanFlag decides which amount field is read: "C" fills the credit side from
            // creditAmount and zeros the debit side, and "D" does the reverse. Any other value,
            // including a missing flag, fails the whole page.
            if("C".equals(cd_flag)){
                detail.setDebitAmount(Parser.ZERO);
                detail.setCreditAmount(new BigDecimal(creditAmt));
            } else if("D".equals(cd_flag)){
                detail.setDebitAmount(new BigDecimal(debitAmt));
                detail.setCreditAmount(Parser.ZERO);
            } else {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("银行返回的借贷方向<CR_DR_MAINT_IND>为%s,无法确定交易的借贷方向", "DetailParser_5", "ebg-aqap-banks-qdb-dc", new Object[0]),
                        cd_flag));
            }
            // Balance stays unset when the bank sends none.
            if(!StringUtils.isEmpty(balance)){
                detail.setBalance(new BigDecimal(balance));
            }
            detail.setExplanation(purpose);
            // A row without transferDate aborts parsing, since both the date and the timestamp
            // below are built from it.
            if(StringUtils.isEmpty(tran_date)) throw EBExceiptionUtil.serviceException(ResManager.loadKDString("明细查询失败：银行返回的交易日期<transferDate>为空.请咨询银行处理.", "DetailParser_3", "ebg-aqap-banks-qdb-dc", new Object[0]));
            LocalDateTime transTime = null;
            // transferDate is read as yyyyMMdd and transferTime as HHmmss, and a missing time is
            // padded to midnight. A time of "093015" gives 09:30:15, while an empty one gives
            // 00:00:00 on the same day.
            if(StringUtils.isEmpty(tran_time)) {
                transTime = LocalDateTime.parse(tran_date + "000000", DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            } else {
                transTime = LocalDateTime.parse(tran_date + tran_time, DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
            }
            detail.setTransDate(LocalDate.parse(tran_date, DateTimeFormatter.ofPattern("yyyyMMdd")));
            detail.setTransTime(transTime);

            detailList.add(detail);
        }

        return detailList;
    }
}
