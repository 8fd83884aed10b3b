package kd.ebg.aqap.banks.qdb.dc.services;

/** 
 * Desc : 青岛银行直联版常量定义
 */
public class QDB_DC_Contants {
    /**
     * 明细分页大小
     */
    public static final String DetailPageSize = "16";
    /**
     * 查询余额
     */
    public static final String balanceCode = "CBE001";
    /**
     * 查询明细
     */
    public static final String detailCode = "CBE002";
    /**
     * 查询明细2
     */
    public static final String detailCode2 = "CBE022";
    /**
     * 本行转账
     */
    public static final String innerPayCode = "CBE003";
    /**
     * 跨行转账
     */
    public static final String outerPayCode = "CBE004";
    /**
     * 查询支付状态
     */
    public static final String queryPayCode = "CBE005";
    /**
     * 调拨支付
     */
    public static final String allocationPay = "CBE103";
}
