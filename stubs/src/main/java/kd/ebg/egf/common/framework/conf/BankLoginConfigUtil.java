/*
 * Stand-in for the Kingdee EBG platform class BankLoginConfigUtil: builds the settings that a bank plug-in declares.
 * The last flag of the longer forms is the platform's own; the stand-in host does not use it.
 */
package kd.ebg.egf.common.framework.conf;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge description,
            String defaultValue, boolean readOnly, boolean platformFlag) {
        return new BankLoginConfig(key, name, description, defaultValue, readOnly);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue,
            boolean readOnly, boolean platformFlag) {
        return new BankLoginConfig(key, name, name, defaultValue, readOnly);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name) {
        return new BankLoginConfig(key, name, name, "", false);
    }
}
