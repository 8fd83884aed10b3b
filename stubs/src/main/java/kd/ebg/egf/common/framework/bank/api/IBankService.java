/*
 * Stand-in for the Kingdee EBG platform interface IBankService: a service of a bank plug-in.
 */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankService {

    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
