/*
 * Stand-in for the Kingdee EBG platform class StringUtils.
 */
package kd.ebg.egf.common.utils.string;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * The non-empty parts joined by a space.
     */
    public static String catWithSpace(String... parts) {
        StringBuilder buffer = new StringBuilder();
        for (String part : parts) {
            if (!isEmpty(part)) {
                buffer.append(buffer.length() == 0 ? "" : " ").append(part);
            }
        }
        return buffer.toString();
    }

    /**
     * Splits around every whole occurrence of the separator and drops the empty pieces.
     */
    public static String[] split(String str, String separator) {
        if (str == null) {
            return null;
        }
        List<String> pieces = new ArrayList<>();
        int start = 0;
        for (int end; (end = str.indexOf(separator, start)) >= 0; start = end + separator.length()) {
            if (end > start) {
                pieces.add(str.substring(start, end));
            }
        }
        if (start < str.length()) {
            pieces.add(str.substring(start));
        }
        return pieces.toArray(new String[0]);
    }
}
