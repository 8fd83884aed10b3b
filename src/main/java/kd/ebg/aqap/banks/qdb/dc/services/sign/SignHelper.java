/*
 * Obtains a signature for an outgoing message by posting it to a signing service and extracting
 * the signature from the reply. sign drives the flow: doSign sets the length and content-type
 * headers, opens a sign connection from ConnectionFactory, writes the message and reads the reply.
 * getSignedData then requires the <result> node to be 0 and returns the text of the <sign> node.
 * send and recv use the context's proxy type to choose between SSLConnection handling and plain
 * IOUtils streaming, and the proxy branch reads the connection that openConnection stored in the
 * EBContext. Failures surface as EBServiceException.
 */
package kd.ebg.aqap.banks.qdb.dc.services.sign;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.framework.communication.LoggerConnection;
import kd.ebg.egf.common.framework.communication.SSLConnection;
import kd.ebg.egf.common.framework.communication.util.IOUtils;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

public class SignHelper {
    private static EBGLogger log = EBGLogger.getInstance().getLogger(SignHelper.class);

    public static String sign(String orgMsg) throws EBServiceException {
        //签名请求报文
        log.info("签名原始内容:" + orgMsg);

        String signRspMsg = "";
        try {

            // In unit-test mode no connection is made, and a fixed reply whose result is 0 is
            // parsed instead, so the parsing path still runs.
            if (EBContext.getContext().isUnitTest()) {
                signRspMsg = "<result>0</result><sign>BT7274</sign>";

            } else {// 发送请求
                signRspMsg = doSign(orgMsg);
            }
            //日志记录
            LoggerConnection.writeLogger("response", ResManager.loadKDString("签名响应报文:%s", "SignHelper_13",
                    "ebg-aqap-banks-qdb-dc", new Object[0]), signRspMsg);
            String signedData = getSignedData(signRspMsg);
            log.info("签名成功.");
            return signedData;
        } catch (Exception e) {
            // Any failure is wrapped again with the signing-failure message, including an
            // EBServiceException raised while sending or parsing.
            throw EBExceiptionUtil.serviceException(
                String.format(ResManager.loadKDString("签名失败:%s。", "SignHelper_10", "ebg-aqap-banks-qdb-dc", new Object[0]),
                    e.getMessage()),
                e);
        }
    }

    private static String getSignedData(String signedContent) throws EBServiceException {
        log.info("准备解析返回的节点<sign>数据.");
        String signData = "";
        try {
            if (StringUtils.isEmpty(signedContent)) {
                throw EBExceiptionUtil
                    .serviceException(ResManager.loadKDString("签名失败, 签名时银行返回报文为空.", "SignHelper_1", "ebg-aqap-banks-qdb-dc", new Object[0]));
            }

            // Only the first occurrence of each tag is used, found by plain string search rather
            // than by XML parsing.
            int start = signedContent.indexOf("<result>");
            int end = signedContent.indexOf("</result>");

            if ((-1 == start) || (-1 == end)) {
                throw EBExceiptionUtil
                    .serviceException(ResManager.loadKDString("签名失败，签名返回报文中不包含<result></result>节点。", "SignHelper_2", "ebg-aqap-banks-qdb-dc", new Object[0]));
            }

            // The value starts just past the opening tag, where "result".length() + 2 adds the two
            // angle brackets. For <result>0</result> at index 0, the substring runs from 8 to 9
            // and gives "0". If the closing tag comes first, substring throws and the generic
            // handler below reports it.
            String ret = signedContent.substring(start + "result".length() + 2, end);
            // Any value other than exactly "0", including "0" with surrounding whitespace, is
            // treated as a signing failure.
            if (!"0".equals(ret)) {
                throw EBExceiptionUtil
                    .serviceException(String.format(ResManager.loadKDString("签名失败，<result>返回值：%s。", "SignHelper_11", "ebg-aqap-banks-qdb-dc", new Object[0]), ret));
            }

            start = signedContent.indexOf("<sign>");
            end = signedContent.indexOf("</sign>");

            if ((-1 == start) || (-1 == end)) {
                throw EBExceiptionUtil
                    .serviceException(ResManager.loadKDString("签名失败， 签名放回报文中不包含<sign></sign>节点。", "SignHelper_4", "ebg-aqap-banks-qdb-dc", new Object[0]));
            }

            // Same offset rule as for result: "<sign>" is 4 + 2 = 6 characters, so the text starts
            // 6 past its index.
            signData = signedContent.substring(start + "sign".length() + 2, end);

        } catch (EBServiceException e) {
            // Errors from the checks above pass through unchanged, so the generic parse-error
            // wrapper below does not hide their specific messages.
            throw e;
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(
                String.format(ResManager.loadKDString("签名失败, 解析签名报文异常:%s", "SignHelper_12", "ebg-aqap-banks-qdb-dc", new Object[0]),
                    e.getMessage()),
                e);
        }
        // An empty <sign></sign> node gives an empty string, which is rejected here after the try
        // block.
        if (StringUtils.isEmpty(signData)) {
            throw EBExceiptionUtil.serviceException(
                ResManager.loadKDString("签名失败, 签名时银行返回 签名数据<sign>为空.", "SignHelper_6", "ebg-aqap-banks-qdb-dc", new Object[0]));
        }

        return signData;
    }

    private static String doSign(String signMsg) throws EBServiceException {

        try {
            ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();

            // The message is encoded with the request charset so that Content-Length counts bytes,
            // not characters.
            byte[] bytes = encode(signMsg, RequestContextUtils.getCharset());
            // Headers are set on the factory before the sign connection is created from it.
            factory.setHttpHeader("Content-Length", Integer.toString(bytes.length));
            factory.setHttpHeader("Content-Type", "INFOSEC_SIGN/1.0");
            //创建用于签名的连接
            IConnection conn = factory.createSignConnection();
            // Opening also stores the connection in the EBContext, which the proxy branches of
            // send and recv read back.
            openConnection(conn);

            try (OutputStream outputStream = conn.getOutputStream()) {
                // 发报文
                send(outputStream, signMsg);

                // The output stream is closed before the response is read, and the
                // try-with-resources closes it again on exit.
                IOUtils.closeOutputStreamQuietly(outputStream);

                // 收报文
                try (InputStream inputStream = conn.getInputStream()) {

                    String rspStr = recv(inputStream);

                    IOUtils.closeInputStreamQuietly(inputStream);

                    return rspStr;
                }

            }
        } catch (Throwable e) {
            // Any Throwable, Errors included, is converted to an EBServiceException.
            throw  EBExceiptionUtil.serviceException(e);
        }

    }

    private static byte[] encode(String str, String encoding) throws EBServiceException {
        byte[] bytes = new byte[0];
        try {
            bytes = str.getBytes(encoding);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("编码失败:%s", "SignHelper_7", "ebg-aqap-banks-qdb-dc", new Object[0]), e.getMessage()), e);
        }
        return bytes;
    }

    public static void openConnection(IConnection connection) {
        try {
            // The connection is stored in the context before it is opened, so it is registered
            // even if opening throws.
            EBContext.getContext().setConnection(connection);
            connection.openConnection();
        } catch (IOException e) {
            throw EBExceiptionUtil
                .serviceException(String.format(ResManager.loadKDString("打开连接异常：%s", "SignHelper_8", "ebg-aqap-banks-qdb-dc", new Object[0]), e.getMessage()), e);
        }

    }

    public static String recv(InputStream inputStream) {
        if (isSSLProxyConnection()) {
            // 获取输入流.
            try {
                // The cast assumes openConnection stored an SSLConnection, and it fails for any
                // other connection type.
                SSLConnection connection = (SSLConnection) EBContext.getContext().getConnection();
                return connection.getResponse(inputStream);
            } catch (Exception e) {
                // An exception without a message is reported with a generic input-stream error. An
                // EBServiceException keeps its error code when it is wrapped again.
                if (StringUtils.isEmpty(e.getMessage())) {
                    throw EBExceiptionUtil
                        .serviceException(ResManager.loadKDString("获取输入流异常。", "SignHelper_9", "ebg-aqap-banks-qdb-dc", new Object[0]), e);
                } else {
                    if (e instanceof EBServiceException) {
                        throw EBExceiptionUtil.serviceException(e.getMessage(), ((EBServiceException) e).getErrorCode(), e);
                    }
                    throw EBExceiptionUtil.serviceException(e.getMessage(), e);
                }
            }
        } else {
            return IOUtils.readFully(inputStream);
        }
    }

    public static boolean isSSLProxyConnection() {
        // Any non-null proxy type counts as SSL proxying, and the type's value itself is not
        // examined.
        return EBContext.getContext().getProxyType() != null;
    }

    public static void send(OutputStream outputStream, String requestStr) {
        if (isSSLProxyConnection()) {
            SSLConnection connection = (SSLConnection) EBContext.getContext().getConnection();
            connection.sendMsg(outputStream, requestStr);
        } else {
            IOUtils.sendFully(outputStream, requestStr);
        }
    }

}
