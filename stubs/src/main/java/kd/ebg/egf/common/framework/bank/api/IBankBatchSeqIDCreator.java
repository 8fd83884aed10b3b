/*
 * Stand-in for the Kingdee EBG platform interface IBankBatchSeqIDCreator: gives a payment its bank batch sequence.
 */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator extends IBankService {

    String getBankBatchSeqID();
}
