/*
 * Gives the framework batch sequence IDs for QDB_DC by returning a fresh value from
 * Sequence.gen18Sequence on each call. Developer, business code and description are all returned
 * as null.
 */
package kd.ebg.aqap.banks.qdb.dc.services;

import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;

public class QDB_DC_BankBatchSeqIdCreator implements IBankBatchSeqIDCreator {
    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public String getBankBatchSeqID() {
        return Sequence.gen18Sequence();
    }
}
