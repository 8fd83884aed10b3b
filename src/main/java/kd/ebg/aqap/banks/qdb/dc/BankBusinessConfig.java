/*
 * Declares the QDB_DC bank property configuration, whose one bank-specific item picks the
 * transaction-detail interface: "002" (the default) or "022", with a required value. is002Detail
 * reads the item's current value statically, so callers can branch without holding an instance.
 * getAllPropertyConfigItems builds the common additional items first and then appends this item.
 */
package kd.ebg.aqap.banks.qdb.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

/**
 * Desc : 企业版新增配置项 
 */
public class BankBusinessConfig extends BankPropertyConfig {

    /**
     * Must match the version ID set in QdbMetaDataImpl.metaDataInit so that this config attaches
     * to the same bank version.
     */
    @Override
    public String getBankVersionID() {
        return "QDB_DC";
    }


    /**
     * 【交易明细接口选择】配置：002 或 022，电子回单需使用022
     */
    private final static PropertyConfigItem QDB_DC_DETAIL_JK = PropertyConfigItem.builder()
            .key("qdb_dc_detail_jk")
            .mlName(new MultiLangEnumBridge("交易明细接口选择", "BankBusinessConfig_1", "ebg-aqap-banks-qdb-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("电子回单下载需要CBE022接口，但切换交易明细接口可能会对已下载的历史明细数据造成重复，建议设置【回单明细限制查询日期】限制查询日期。", "BankBusinessConfig_2", "ebg-aqap-banks-qdb-dc")
            ))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("CBE002", "BankBusinessConfig_3", "ebg-aqap-banks-qdb-dc"),
                    new MultiLangEnumBridge("CBE022", "BankBusinessConfig_4", "ebg-aqap-banks-qdb-dc")
            ))
            .sourceValues(Lists.newArrayList("002", "022"))
            .defaultValues(Lists.newArrayList("002"))
            .mustInput(true)
            .build();

    /**
     * The comparison ignores case, so "002" or "002" in any letter case gives true; "022", any
     * other value, or a null current value gives false.
     */
    public static boolean is002Detail() {
        return "002".equalsIgnoreCase(QDB_DC_DETAIL_JK.getCurrentValue());
    }


    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // The detail item is added after the base items, so it is listed last, and addAll requires
        // the returned list to be mutable.
        List<PropertyConfigItem> bankProperty = this.getBankAddtionalPropertyConfigItems(true, false, false);
        bankProperty.addAll(Lists.newArrayList(QDB_DC_DETAIL_JK));
        return bankProperty;
    }
}
