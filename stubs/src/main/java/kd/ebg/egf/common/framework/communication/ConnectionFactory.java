/*
 * Stand-in for the Kingdee EBG platform class ConnectionFactory: HTTP POST connections to the
 * bank's front machine, from the front-machine settings in the current EBContext.
 */
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContextUtils;

public class ConnectionFactory {

    private final Map<String, String> httpHeaders = new LinkedHashMap<>();

    private String uri = "";

    public static ConnectionFactory getInstanceAutoInit() {
        return new ConnectionFactory();
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    public IConnection createConnection() {
        return new HttpPostConnection(address("exchangeProtocol", "exchangePort") + uri);
    }

    public IConnection createSignConnection() {
        return new HttpPostConnection(address("signProtocol", "signPort"));
    }

    private static String address(String protocolKey, String portKey) {
        return RequestContextUtils.getBankParameterValue(protocolKey) + "://"
                + RequestContextUtils.getBankParameterValue("ip") + ":" + RequestContextUtils.getBankParameterValue(portKey);
    }

    private class HttpPostConnection implements IConnection {

        private final String url;

        private HttpURLConnection connection;

        HttpPostConnection(String url) {
            this.url = url;
        }

        @Override
        public void openConnection() throws IOException {
            int timeoutMillis = Integer.parseInt(RequestContextUtils.getBankParameterValue("timeout")) * 60 * 1000;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            httpHeaders.forEach(connection::setRequestProperty);
            connection.connect();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return connection.getOutputStream();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return connection.getInputStream();
        }
    }
}
