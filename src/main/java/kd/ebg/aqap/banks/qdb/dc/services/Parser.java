/*
 * Reads QDB responses. parseHeader splits the raw reply on "||" and takes the first two tokens as
 * the response code and message. getRespXml splits the reply on "|#" and returns the second token
 * as the XML body. Each method throws a service exception when fewer than two tokens come back.
 * ZERO offers a two-decimal zero amount.
 */
package kd.ebg.aqap.banks.qdb.dc.services;

import java.math.BigDecimal;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.string.StringUtils;

/** 
 * QDB模块解析器
 */
public class Parser {

    /**
     * 金额零值
     */
    public static final BigDecimal ZERO = new BigDecimal("0.00");

    /**
     * 解析返回报文头，判断通讯是否成功
     *
     * @param revMsg 银行响应报文
     * @return 响应码及响应信息
     */
    public static BankResponse parseHeader(String revMsg) throws EBServiceException {
        BankResponse rsp = new BankResponse();

        try {
            String[] strs = StringUtils.split(revMsg, "||");
            // A null split result or fewer than two tokens means the reply has no code/message
            // pair. Extra tokens are ignored.
            if (null == strs || strs.length < 2) {
                throw EBExceiptionUtil.serviceException(String.format(
                        ResManager.loadKDString("银行返回响应信息异常, 银行响应报文格式不对：%s",
                                "Parser_0", "ebg-aqap-banks-qdb-dc", new Object[0]), revMsg));
            }
            String respCode = strs[0];
            String respMsg = strs[1];

            rsp.setResponseCode(respCode);
            rsp.setResponseMessage(respMsg);
        } catch (Exception e) {
            // Any failure, including the format exception thrown just above, is caught here and
            // rethrown under the header-parse message, with the original as its cause.
            throw EBExceiptionUtil.serviceException(String.format(
                    ResManager.loadKDString("解析报文头出现异常:%s",
                            "Parser_1", "ebg-aqap-banks-qdb-dc", new Object[0]), e.getMessage()), e);
        }
        return rsp;
    }

    /**
     * 去除报文头，获取结果信息
     *
     * @param revMsg 银行响应报文
     * @return XML报文
     */
    public static String getRespXml(String revMsg) throws EBServiceException {
        String[] strs = StringUtils.split(revMsg, "|#");
        if (null == strs || strs.length < 2) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("银行返回响应信息异常，无XML报文。",
                    "Parser_2", "ebg-aqap-banks-qdb-dc", new Object[0]));
        }
        // Only the second token is returned. For "CBE001|#<xml>" the result is "<xml>".
        return strs[1];
    }
}
