/*
 * Builds the bank's CBE002 transaction-detail request, with paging driven by a search key instead
 * of a page number. The history query reuses the current-day message unchanged. The first call
 * passes an empty page tag. Later calls pass the key from the previous reply, which switches on
 * the next-page flag.
 */
package kd.ebg.aqap.banks.qdb.dc.services.detail;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;

import kd.ebg.aqap.banks.qdb.dc.services.Packer;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.datetime.DateTimeUtils;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class DetailPacker {

    /**
     * 构造历史明细报文
     *
     * @param rqst
     * @return 历史明细报文
     * @throws EBServiceException
     */
    public String packHisDetail(BankDetailRequest rqst, String pageTag) throws EBServiceException {
        // History and current-day details use the identical CBE002 message, so both date ranges
        // are sent the same way.
        return packTodayDetail(rqst, pageTag);
    }

    /**
     * 构造当日明细报文
     *
     * @param rqst
     * @throws EBServiceException
     */
    public String packTodayDetail(BankDetailRequest rqst, String pageTag) throws EBServiceException {

        Element root = Packer.createCommonHead("CBE002");
        Element ReqParam = root.getChild("opReq").getChild("ReqParam");

        JDomUtils.addChild(ReqParam, "accountNo", rqst.getAcnt().getAccNo());
        JDomUtils.addChild(ReqParam, "currencyType", rqst.getBankCurrency());

        // The date is taken to the start of the day in the system zone and formatted back as
        // yyyyMMdd. The formatted result is the request's own calendar date.
        ZonedDateTime startDate = rqst.getStartDate().atStartOfDay(ZoneId.systemDefault());
        JDomUtils.addChild(ReqParam, "beginDate", DateTimeUtils.format(Date.from(startDate.toInstant()), "yyyyMMdd"));

        ZonedDateTime endDate = rqst.getEndDate().atStartOfDay(ZoneId.systemDefault());
        JDomUtils.addChild(ReqParam, "endDate", DateTimeUtils.format(Date.from(endDate.toInstant()), "yyyyMMdd"));

        // The page size is fixed at 30 records per request.
        JDomUtils.addChild(ReqParam, "turnPageShowNum", "30");

        // An empty tag marks the first page and leaves nextPageFlag empty. Any non-empty tag sends
        // "Y" to ask for the following page.
        if (StringUtils.isEmpty(pageTag)) {
            JDomUtils.addChild(ReqParam, "nextPageFlag", "");
        } else {
            JDomUtils.addChild(ReqParam, "nextPageFlag", "Y");
        }

        // The tag is sent as given, so it is empty on the first request.
        JDomUtils.addChild(ReqParam, "nextPageSearchKey", pageTag);
        JDomUtils.addChild(ReqParam, "ReqReserved1", "");
        JDomUtils.addChild(ReqParam, "ReqReserved2", "");

        String xmlMsg = JDomUtils.root2StringNoIndentLineNoSeparator(root, RequestContextUtils.getCharset());

        return Packer.createRequestMsg("CBE002", xmlMsg);
    }

}
