/*
 * Stand-in for the Kingdee EBG platform class PropertyConfigItem: one property of a bank version, whose
 * current value is the context's value for its key, else its first default value.
 * builder() hands out the item itself, which keeps what the stand-in reads and build() returns.
 */
package kd.ebg.aqap.common.framework.properties;

import java.util.List;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class PropertyConfigItem {

    private String key;

    private MultiLangEnumBridge mlName;

    private List<String> defaultValues;

    public static PropertyConfigItem builder() {
        return new PropertyConfigItem();
    }

    public PropertyConfigItem key(String key) {
        this.key = key;
        return this;
    }

    public PropertyConfigItem mlName(MultiLangEnumBridge mlName) {
        this.mlName = mlName;
        return this;
    }

    public PropertyConfigItem mlDesc(List<MultiLangEnumBridge> mlDesc) {
        return this;
    }

    public PropertyConfigItem mlSourceNames(List<MultiLangEnumBridge> mlSourceNames) {
        return this;
    }

    public PropertyConfigItem sourceValues(List<String> sourceValues) {
        return this;
    }

    public PropertyConfigItem defaultValues(List<String> defaultValues) {
        this.defaultValues = defaultValues;
        return this;
    }

    public PropertyConfigItem mustInput(boolean mustInput) {
        return this;
    }

    public PropertyConfigItem build() {
        return this;
    }

    public String getKey() {
        return key;
    }

    public MultiLangEnumBridge getMlName() {
        return mlName;
    }

    public String getCurrentValue() {
        String value = EBContext.getContext().getPropertyValue(key);
        return value != null ? value : defaultValues.get(0);
    }
}
