/*
 * Builds outgoing QDB requests. createCommonHead creates a QDBankData root with an opReq header
 * holding the transaction code, customer number, serial number and timestamp, plus an empty
 * ReqParam that callers fill with business fields. The serialized XML is then wrapped by
 * createRequestMsg as "code|#body". getUrl and setContentType supply the fixed path and HTTP
 * headers used for sending.
 */
package kd.ebg.aqap.banks.qdb.dc.services;

import java.util.Date;

import kd.ebg.aqap.banks.qdb.dc.QdbMetaDataImpl;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.datetime.DateTimeUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Desc : 报文打包类
 */
public class Packer {

    /**
     * 打包报文头
     *
     * @param tranCode 交易码
     * @return 报文头信息
     */
    public static Element createCommonHead(String tranCode) throws EBServiceException {
        // With no serial supplied, a fresh one is drawn from Sequence.gen18Sequence, the same
        // generator QDB_DC_BankBatchSeqIdCreator uses.
        String seqNo = Sequence.gen18Sequence();
        return createCommonHead(tranCode, seqNo);
    }

    /**
     * 打包报文头
     *
     * @param tranCode 交易码
     * @param seqNo    流水号
     * @return 报文头信息
     */
    public static Element createCommonHead(String tranCode, String seqNo) throws EBServiceException {
        // 构建报文根节点
        Element root = new Element("QDBankData");

        // 构建报文信息，下同
        Element opReq = JDomUtils.addChild(root, "opReq");
        JDomUtils.addChild(opReq, "bsnCode", tranCode);
        // The customer number comes from the current request's bank parameter under
        // QdbMetaDataImpl.CifNo, so this must run inside a request context that has that login
        // field set.
        JDomUtils.addChild(opReq, "cstNo", RequestContextUtils.getBankParameterValue(QdbMetaDataImpl.CifNo));
        JDomUtils.addChild(opReq, "serialNo", seqNo);
        // The timestamp is taken at packing time in yyyyMMddHHmmss form, for example 14 digits
        // ending in 140509 for 14:05:09.
        JDomUtils.addChild(opReq, "reqTime", DateTimeUtils.format(new Date(), "yyyyMMddHHmmss"));
        // ReqParam is left empty here; callers locate it under opReq and add the business fields.
        JDomUtils.addChild(opReq, "ReqParam");

        return root;
    }

    /**
     * 打包请求报文
     *
     * @param trans_code 交易编码
     * @param signData   待发送的请求报文体
     * @return 完整的请求报文
     */
    public static String createRequestMsg(String trans_code, String signData) {
        // For code "CBE001" and body "<QDBankData>…", the result is "CBE001|#<QDBankData>…".
        // Parser.getRespXml splits responses on the same "|#".
        StringBuilder buffer = new StringBuilder();
        buffer.append(trans_code); //交易码
        buffer.append("|#"); //请求报文分隔符
        buffer.append(filter(signData));
        return buffer.toString();
    }

    /**
     * 去除封包体中的控制符
     *
     * @param signData 请求报文体
     * @return 去除控制符后的报文体
     */
    private static String filter(String signData) {
        // Removes every XML carriage-return character reference from the serialized body before it
        // is sent.
        return signData.replaceAll("&#xD;", "");
    }

    /**
     * 获取请求地址
     */
    public static String getUrl() throws EBServiceException {
        // QDB是URL直接确定的，固定值 ：/corporLink/httpAccess
        return "/corporLink/httpAccess";
    }

    public static void setContentType(ConnectionFactory factory) {
        // Both headers are set on the supplied factory, so this must be called before the request
        // is sent.
        factory.setHttpHeader("Content-Type", "charset=GBK");
        factory.setHttpHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
    }

}
