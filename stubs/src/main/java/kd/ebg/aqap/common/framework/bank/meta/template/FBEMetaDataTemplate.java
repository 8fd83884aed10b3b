/*
 * Stand-in for the Kingdee EBG platform class FBEMetaDataTemplate: the base-configuration and
 * version metadata that a bank plug-in sets. host and port have no default: the settings must give them.
 */
package kd.ebg.aqap.common.framework.bank.meta.template;

import java.util.List;

public abstract class FBEMetaDataTemplate {

    protected String host;

    protected String port;

    protected String protocol;

    protected boolean isProtocolReadonly;

    protected int timeout;

    protected String charset;

    private String bankName;

    private String bankVersionID;

    private String bankShortName;

    private String bankVersionName;

    private String description;

    private List<String> keyNames;

    public void setExchangeProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setTimeOut(int timeout) {
        this.timeout = timeout;
    }

    public void setCharSet(String charset) {
        this.charset = charset;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }

    public void setBankShortName(String bankShortName) {
        this.bankShortName = bankShortName;
    }

    public String getBankVersionName() {
        return bankVersionName;
    }

    public void setBankVersionName(String bankVersionName) {
        this.bankVersionName = bankVersionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setKeyNames(List<String> keyNames) {
        this.keyNames = keyNames;
    }
}
