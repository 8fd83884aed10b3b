/*
 * Stand-in for the Kingdee EBG platform class BankLoginConfig: one setting that a bank plug-in declares.
 */
package kd.ebg.egf.common.model.bank.login;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class BankLoginConfig {

    private final String key;

    private final MultiLangEnumBridge name;

    private final MultiLangEnumBridge description;

    private final String defaultValue;

    private final boolean readOnly;

    public BankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge description, String defaultValue, boolean readOnly) {
        this.key = key;
        this.name = name;
        this.description = description;
        this.defaultValue = defaultValue;
        this.readOnly = readOnly;
    }

    public String getKey() {
        return key;
    }

    public MultiLangEnumBridge getName() {
        return name;
    }

    public MultiLangEnumBridge getDescription() {
        return description;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * The stand-in host checks no value types.
     */
    public BankLoginConfig set2Integer() {
        return this;
    }

    /**
     * The stand-in host checks no value ranges.
     */
    public BankLoginConfig set2MaxValueNum(int maxValue) {
        return this;
    }
}
