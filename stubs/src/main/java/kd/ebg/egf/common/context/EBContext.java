/*
 * Stand-in for the Kingdee EBG platform class EBContext: the current request's context, one per thread.
 * The host fills it with the bank's setting values and property values before it calls a service.
 */
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

import kd.ebg.egf.common.framework.communication.IConnection;

public class EBContext {

    private static final ThreadLocal<EBContext> CONTEXT = ThreadLocal.withInitial(EBContext::new);

    private final Map<String, String> bankParameters = new HashMap<>();

    private final Map<String, String> propertyValues = new HashMap<>();

    private IConnection connection;

    public static EBContext getContext() {
        return CONTEXT.get();
    }

    public String getBankParameterValue(String key) {
        return bankParameters.get(key);
    }

    public void setBankParameterValue(String key, String value) {
        bankParameters.put(key, value);
    }

    public String getPropertyValue(String key) {
        return propertyValues.get(key);
    }

    public void setPropertyValue(String key, String value) {
        propertyValues.put(key, value);
    }

    public IConnection getConnection() {
        return connection;
    }

    public void setConnection(IConnection connection) {
        this.connection = connection;
    }

    /**
     * The stand-in host has no unit-test mode.
     */
    public boolean isUnitTest() {
        return false;
    }

    /**
     * The stand-in host has no SSL proxy.
     */
    public String getProxyType() {
        return null;
    }
}
