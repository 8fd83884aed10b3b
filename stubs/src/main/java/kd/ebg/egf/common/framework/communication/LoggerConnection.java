/*
 * Stand-in for the Kingdee EBG platform class LoggerConnection: logs a message of the exchange.
 */
package kd.ebg.egf.common.framework.communication;

import kd.ebg.egf.common.log.EBGLogger;

public class LoggerConnection {

    private static final EBGLogger log = EBGLogger.getInstance().getLogger(LoggerConnection.class);

    public static void writeLogger(String type, String format, String message) {
        log.info(type + ": " + String.format(format, message));
    }
}
