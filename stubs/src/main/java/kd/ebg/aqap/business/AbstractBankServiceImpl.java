/*
 * Stand-in for the Kingdee EBG platform's service flow, shared by its balance, detail, pay and pay-query
 * bases: pack the request, connect to the front machine, send, receive, parse.
 */
package kd.ebg.aqap.business;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.framework.communication.util.IOUtils;

public abstract class AbstractBankServiceImpl<Q, R> implements IBankService {

    public abstract String pack(Q request);

    public abstract R parse(Q request, String responseStr);

    public R doBiz(Q request) {
        String requestStr = pack(request);
        IConnection conn = getConnection(getConnectionFactory());
        openConnection(conn);
        OutputStream outputStream = getOutputStream(conn);
        send(outputStream, requestStr);
        closeOutputStreamQuietly(outputStream);
        InputStream inputStream = getInputStream(conn);
        String responseStr = recv(inputStream);
        closeInputStreamQuietly(inputStream);
        return parse(request, responseStr);
    }

    public ConnectionFactory getConnectionFactory() {
        ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
        configFactory(factory);
        return factory;
    }

    public void configFactory(ConnectionFactory factory) {
    }

    public IConnection getConnection(ConnectionFactory factory) {
        return factory.createConnection();
    }

    public void openConnection(IConnection conn) {
        try {
            EBContext.getContext().setConnection(conn);
            conn.openConnection();
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    public OutputStream getOutputStream(IConnection conn) {
        try {
            return conn.getOutputStream();
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    public InputStream getInputStream(IConnection conn) {
        try {
            return conn.getInputStream();
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    public void send(OutputStream outputStream, String requestStr) {
        IOUtils.sendFully(outputStream, requestStr);
    }

    public String recv(InputStream inputStream) {
        return IOUtils.readFully(inputStream);
    }

    public void closeOutputStreamQuietly(OutputStream outputStream) {
        IOUtils.closeOutputStreamQuietly(outputStream);
    }

    public void closeInputStreamQuietly(InputStream inputStream) {
        IOUtils.closeInputStreamQuietly(inputStream);
    }
}
