/*
 * Stand-in for the Kingdee EBG platform class RequestContextUtils: reads the current EBContext.
 */
package kd.ebg.egf.common.context;

public class RequestContextUtils {

    public static String getBankParameterValue(String key) {
        return EBContext.getContext().getBankParameterValue(key);
    }

    public static String getCharset() {
        return getBankParameterValue("charset");
    }
}
