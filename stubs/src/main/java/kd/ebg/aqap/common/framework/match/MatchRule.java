/*
 * Stand-in for the Kingdee EBG platform class MatchRule: builds a detail's receipt number by the bank's
 * detail-number rule, which the host hands over when it loads the plug-in.
 */
package kd.ebg.aqap.common.framework.match;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;

public class MatchRule {

    private static final MatchRule INSTANCE = new MatchRule();

    private Map<String, String> rule = new TreeMap<>();

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    public void setDetailNoRule(Map<String, Map<String, String>> detailNoRule) {
        rule = new TreeMap<>(detailNoRule.get("default"));
    }

    /**
     * Each rule entry names a field: accNo and transDate take the arguments, every other field the JSON's
     * value of that name; the values, in the order of the rule's keys, joined by "_".
     */
    public String getReceiptNo(String accNo, String transDate, String json) {
        JSONObject fields = JSONObject.parseObject(json);
        StringJoiner receiptNo = new StringJoiner("_");
        for (String field : rule.values()) {
            receiptNo.add("accNo".equals(field) ? accNo : "transDate".equals(field) ? transDate : fields.getString(field));
        }
        return receiptNo.toString();
    }
}
