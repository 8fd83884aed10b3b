/*
 * Stand-in for the Kingdee EBG platform class SSLConnection: the connection through an SSL proxy.
 * The stand-in host has no proxy, so nothing creates one; it only reads and writes plainly.
 */
package kd.ebg.egf.common.framework.communication;

import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.egf.common.framework.communication.util.IOUtils;

public abstract class SSLConnection implements IConnection {

    public String getResponse(InputStream inputStream) {
        return IOUtils.readFully(inputStream);
    }

    public void sendMsg(OutputStream outputStream, String msg) {
        IOUtils.sendFully(outputStream, msg);
    }
}
