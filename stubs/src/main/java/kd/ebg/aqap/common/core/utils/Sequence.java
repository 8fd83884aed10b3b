/*
 * Stand-in for the Kingdee EBG platform class Sequence: sequence numbers that do not repeat within the process.
 */
package kd.ebg.aqap.common.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class Sequence {

    private static final AtomicLong COUNTER = new AtomicLong();

    /**
     * yyMMddHHmmss and a six-digit counter: 18 characters.
     */
    public static String gen18Sequence() {
        return new SimpleDateFormat("yyMMddHHmmss").format(new Date())
                + String.format("%06d", COUNTER.incrementAndGet() % 1000000);
    }
}
