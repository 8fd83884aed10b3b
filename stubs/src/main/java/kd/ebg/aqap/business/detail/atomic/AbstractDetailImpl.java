/*
 * Stand-in for the Kingdee EBG platform class AbstractDetailImpl: answers the detail queries through the
 * shared flow, repeating the exchange while the service pages and the page was not the last.
 */
package kd.ebg.aqap.business.detail.atomic;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.business.AbstractBankServiceImpl;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.model.DetailInfo;

public abstract class AbstractDetailImpl extends AbstractBankServiceImpl<BankDetailRequest, EBBankDetailResponse> {

    private int currentPage;

    private boolean lastPage;

    public EBBankDetailResponse detail(BankDetailRequest request) {
        return doBiz(request);
    }

    public EBBankDetailResponse hisDetail(BankDetailRequest request) {
        return doBiz(request);
    }

    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        currentPage = 0;
        List<DetailInfo> details = new ArrayList<>();
        do {
            setDetailImpl();
            details.addAll(super.doBiz(request).getDetails());
        } while (isSupportPage() && !lastPage);
        return new EBBankDetailResponse(details);
    }

    /**
     * Platform bookkeeping of the running detail service: the stand-in keeps nothing.
     */
    public void setDetailImpl() {
    }

    public boolean match(BankDetailRequest request) {
        return true;
    }

    public boolean isSupportPage() {
        return false;
    }

    public String getCurrentPage() {
        return String.valueOf(currentPage);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
