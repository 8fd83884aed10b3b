/*
 * Fetches historical account details page by page and merges them into one EBBankDetailResponse.
 * DetailPacker builds each page's request, and the inherited connection helpers send it to the URL
 * taken from Packer. DetailParser turns each reply into DetailInfo records, while DetailPage
 * supplies and advances the paging tag. This class and the today query both match on the same
 * BankBusinessConfig.is002Detail switch.
 */
package kd.ebg.aqap.banks.qdb.dc.services.detail;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.banks.qdb.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.qdb.dc.services.Packer;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;

public class HistoryDetailImpl extends AbstractDetailImpl implements IHisDetail {

    @Override
    public String pack(BankDetailRequest request) {
        return null;
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String responseStr) {
        return null;
    }

    @Override
    public EBBankDetailResponse hisDetail(BankDetailRequest request) {
        return doBiz(request);
    }

    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        List<DetailInfo> detailList = new ArrayList<>();

        try {
            DetailPage page = new DetailPage();
            String pageTag = page.getFirstPageTag();
            String rspStr = null;
            DetailPacker detailPacker = new DetailPacker();
            DetailParser detailParser = new DetailParser();
            do {
                String rqstStr = detailPacker.packHisDetail(request, pageTag);
                super.setDetailImpl();
                ConnectionFactory factory = this.getConnectionFactory();
                IConnection conn = this.getConnection(factory);
                this.openConnection(conn);
                try (OutputStream os = this.getOutputStream(conn)) {
                    this.send(os, rqstStr);
                    closeOutputStreamQuietly(os);
                    try (InputStream is = this.getInputStream(conn)) {
                        rspStr = this.recv(is);
                        closeInputStreamQuietly(is);
                        detailList.addAll(detailParser.parseHisDetail(request, rspStr));
                    }
                }
                // The next tag is derived from this page's response and the current tag, and the
                // loop stops once DetailPage reports the last page for that pair.
                pageTag = page.getNextPageTag(rspStr, pageTag);
            } while (!page.isLastPage(rspStr, pageTag));

            return new EBBankDetailResponse(detailList);
        } catch (Exception ex) {
            // Any failure ends the whole query, whether it is a parser service exception or a bad
            // number in a row, so rows already collected from earlier pages are not returned.
            throw EBExceiptionUtil.serviceException(ex);
        }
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
        return "";
    }


    @Override
    public ConnectionFactory getConnectionFactory() {
        ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
        factory.setUri(Packer.getUrl());
        Packer.setContentType(factory);
        return factory;
    }


    @Override
    public boolean match(BankDetailRequest request) {
        return BankBusinessConfig.is002Detail();
    }

}
