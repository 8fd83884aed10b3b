/*
 * Stand-in for the Kingdee EBG platform interface IHisDetail: history details, as the platform calls them.
 */
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface IHisDetail extends IBankService {

    EBBankDetailResponse hisDetail(BankDetailRequest request);
}
