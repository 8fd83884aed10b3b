/*
 * Stand-in for the Kingdee EBG platform interface IBankDetailSeqIDCreator: gives a detail its sequence.
 */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator extends IBankService {
}
