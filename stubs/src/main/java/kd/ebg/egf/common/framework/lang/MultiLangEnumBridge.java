/*
 * Stand-in for the Kingdee EBG platform class MultiLangEnumBridge: a multi-language text,
 * which here keeps the given text.
 */
package kd.ebg.egf.common.framework.lang;

public class MultiLangEnumBridge {

    private final String text;

    public MultiLangEnumBridge(String text, String key, String project) {
        this.text = text;
    }

    public String loadKDString() {
        return text;
    }
}
