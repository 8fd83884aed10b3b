/*
 * Describes the QDB_DC bank version to the framework. It sets the transport defaults (HTTP,
 * timeout 3, GB18030) and the version names. It defines the front-machine fields plus one
 * per-login field, CifNo. It registers nine service classes, one batch sequence creator and no
 * detail sequence creators. It supplies BankBusinessConfig as the property config and one
 * detail-number rule set.
 */
package kd.ebg.aqap.banks.qdb.dc;

import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.qdb.dc.services.QDB_DC_BankBatchSeqIdCreator;
import kd.ebg.aqap.banks.qdb.dc.services.balance.BalanceImpl;
import kd.ebg.aqap.banks.qdb.dc.services.detail.CBE022;
import kd.ebg.aqap.banks.qdb.dc.services.detail.HistoryDetailImpl;
import kd.ebg.aqap.banks.qdb.dc.services.detail.TodayDetailImpl;
import kd.ebg.aqap.banks.qdb.dc.services.payment.allocation.AllocationPayImpl;
import kd.ebg.aqap.banks.qdb.dc.services.payment.allocation.AllocationQueryPayImpl;
import kd.ebg.aqap.banks.qdb.dc.services.payment.inner.CompanyPayImpl;
import kd.ebg.aqap.banks.qdb.dc.services.payment.inner.CompanyPayQueryImpl;
import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.aqap.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/** 
 * 银企互联统一接口元数据解析。<br>
 * 1) 基础信息配置：getBankFrontConfig()/getBankLoginBanksConfig()<br>
 * 2) 版本基本信息元数据配置：metaDataInit()<br>
 * 3) 基础环境配置：baseConfigInit()<br> 
 * 4) 开发者重点关注：相关类的适配解析
 */
public class QdbMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
    
    /**
     * CifNo is the key of the only per-login field. Packer reads it back through
     * RequestContextUtils.getBankParameterValue to fill the cstNo element of every request header.
     */
    public static final String CifNo = "CifNo";  
  
    @Override
    public void baseConfigInit() {   
    	setExchangeProtocol("HTTP");
        // The front-config timeout field shown to users is labelled in minutes.
        setTimeOut(3);
        setCharSet("GB18030");
    }

    @Override
    public void metaDataInit() {
        setBankName(ResManager.loadKDString("青岛银行", "QdbMetaDataImpl_0", "ebg-aqap-banks-qdb-dc", new Object[0]));
        // "QDB_DC" must equal BankBusinessConfig.getBankVersionID so the version and its
        // properties line up.
        setBankVersionID("QDB_DC");
        setBankShortName("QDB");
        setBankVersionName(ResManager.loadKDString("青岛银行直联版", "QdbMetaDataImpl_1", "ebg-aqap-banks-qdb-dc", new Object[0]));
        setDescription(ResManager.loadKDString("青岛银行", "QdbMetaDataImpl_0", "ebg-aqap-banks-qdb-dc", new Object[0]));
        // No key names are declared, so an empty list is set rather than null.
        setKeyNames(Lists.newArrayList());
    }

    @Override
    public List<BankLoginConfig> getBankFrontConfig() {
        // Seven front fields are built, in display order. The port is an integer capped at 65535
        // and the timeout is also an integer. signPort has no default and signProtocol defaults to
        // "HTTP". The protocol passes isProtocolReadonly in the position where charset passes
        // true, so charset is always read-only.
        return Lists.newArrayList(
        		BankLoginConfigUtil.getMlBankLoginConfig("ip",
                        new MultiLangEnumBridge("前置机IP地址", "QdbMetaDataImpl_2", "ebg-aqap-banks-qdb-dc"),
                        new MultiLangEnumBridge("安装银行前置机软件的服务器IP", "QdbMetaDataImpl_3", "ebg-aqap-banks-qdb-dc"),
                        host, false, false),
                BankLoginConfigUtil.getMlBankLoginConfig("exchangePort",
                        new MultiLangEnumBridge("端口号", "QdbMetaDataImpl_4", "ebg-aqap-banks-qdb-dc"),
                        new MultiLangEnumBridge("银行前置机启动的监听端口号", "QdbMetaDataImpl_5", "ebg-aqap-banks-qdb-dc"),
                        port, false, false).set2Integer().set2MaxValueNum(65535),
                BankLoginConfigUtil.getMlBankLoginConfig("exchangeProtocol",
                        new MultiLangEnumBridge("通讯协议", "QdbMetaDataImpl_6", "ebg-aqap-banks-qdb-dc"),
                        protocol, isProtocolReadonly, false),
                BankLoginConfigUtil.getMlBankLoginConfig("signPort",
                        new MultiLangEnumBridge("前置机签名端口号", "QdbMetaDataImpl_7", "ebg-aqap-banks-qdb-dc"),
                        "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig("signProtocol",
                        new MultiLangEnumBridge("签名协议", "QdbMetaDataImpl_8", "ebg-aqap-banks-qdb-dc"),
                        "HTTP", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig("timeout",
                        new MultiLangEnumBridge("超时设置（单位：分钟）", "QdbMetaDataImpl_9", "ebg-aqap-banks-qdb-dc"),
                        String.valueOf(timeout), false, false).set2Integer(),
                BankLoginConfigUtil.getMlBankLoginConfig("charset",
                        new MultiLangEnumBridge("字符集", "QdbMetaDataImpl_10", "ebg-aqap-banks-qdb-dc"),
                        charset, true, false));
    }

    @Override
    public List<BankLoginConfig> getBankLoginBanksConfig() {
        // Only the customer number is collected per bank login. Its key is the CifNo constant,
        // which keeps the stored value and Packer's lookup on the same name.
        return Lists.newArrayList(BankLoginConfigUtil.getMlBankLoginConfig(CifNo,
                        new MultiLangEnumBridge("客户号", "QdbMetaDataImpl_13", "ebg-aqap-banks-qdb-dc")));
    }
    
    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        // Two classes share the simple name CompanyPayImpl. The inner-payment one is imported, so
        // the outer-payment one has to be written fully qualified. Both detail variants,
        // HistoryDetailImpl and CBE022, are registered together; the detail-interface property
        // chooses between 002 and 022.
        return Lists.newArrayList(
        		BalanceImpl.class,
                TodayDetailImpl.class,
                HistoryDetailImpl.class,
                CBE022.class,
                AllocationPayImpl.class,
                AllocationQueryPayImpl.class,
                CompanyPayImpl.class,
                kd.ebg.aqap.banks.qdb.dc.services.payment.outer.CompanyPayImpl.class,
                CompanyPayQueryImpl.class
        );
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        return Lists.newArrayList(QDB_DC_BankBatchSeqIdCreator.class);
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        // The list is intentionally empty, not null, so no detail sequence creator is registered
        // for this version.
        return Lists.newArrayList(
        );
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // A new BankBusinessConfig is returned on each call. Its config item is static, however,
        // so every instance shares the same current value.
        return new BankBusinessConfig();
    }

    @Override
    public boolean isDetailSupportMultiCurrency() {
        return true;
    }

    @Override
    public Map<String, Map<String, String>> getDetailNoRule() {
        // Produces a single rule named "default" that maps eight keys to detail field names. For
        // example, serialNo is taken from orderFlowNo, Amount from transferAmt, cdFlag from
        // onloanFlag and oppAccNo from oppositeAccNo. SUBSEQ1 and tellerID map to themselves.
        Map<String, Map<String, String>> result = new HashMap<>(16);
        Map<String, String> ruleMap = new HashMap<>(16);
        ruleMap.put("accNo", "accNo");
        ruleMap.put("oppAccNo", "oppositeAccNo");
        ruleMap.put("transDate", "transDate");
        ruleMap.put("Amount","transferAmt");
        ruleMap.put("cdFlag","onloanFlag");
        ruleMap.put("serialNo","orderFlowNo");
        ruleMap.put("SUBSEQ1","SUBSEQ1");
        ruleMap.put("tellerID","tellerID");
        result.put("default", ruleMap);
        return result;
    }
}
