/*
 * Stand-in for the Kingdee EBG platform class IOUtils: reads and writes the bank's messages in the context's charset.
 */
package kd.ebg.egf.common.framework.communication.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class IOUtils {

    public static void sendFully(OutputStream outputStream, String text) {
        try {
            outputStream.write(text.getBytes(RequestContextUtils.getCharset()));
            outputStream.flush();
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    public static String readFully(InputStream inputStream) {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = inputStream.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), RequestContextUtils.getCharset());
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    public static void closeOutputStreamQuietly(OutputStream outputStream) {
        closeQuietly(outputStream);
    }

    public static void closeInputStreamQuietly(InputStream inputStream) {
        closeQuietly(inputStream);
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
            // nothing left to do with a stream that does not close
        }
    }
}
